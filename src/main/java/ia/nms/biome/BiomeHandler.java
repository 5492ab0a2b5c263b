package ia.nms.biome;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;

/**
 * Reads and sets the biome of a block by its key, custom biomes included.
 */
public class BiomeHandler {
    private static final BiomeHandler instance = new BiomeHandler();

    public static BiomeHandler getInstance() {
        return instance;
    }

    /**
     * The biome's key, as "namespace:key".
     */
    public String getBiomeName(Block block) {
        // Goes through Bukkit's unsafe API, so custom biomes keep their key.
        // NamespacedKey.toString gives "namespace:key".
        return Bukkit.getUnsafe().getBiomeKey(block.getWorld(), block.getX(), block.getY(), block.getZ()).toString();
    }

    public void setBiome(Block block, String namespace, String key) {
        // NamespacedKey rejects characters that keys don't allow.
        Bukkit.getUnsafe().setBiomeKey(block.getWorld(), block.getX(), block.getY(), block.getZ(), new NamespacedKey(namespace, key));
    }
}
