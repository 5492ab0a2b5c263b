package ia.command;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * A custom seed: planted, it grows as its crop block, and a grown crop drops its harvest.
 */
public class CropItem extends CustomItem {
    private final Material cropBlock;
    private final ConfigurationSection drops;

    public CropItem(String namespace, String id, Material material, String displayName, ConfigurationSection crop) {
        super(namespace, id, material, displayName);
        // A missing or unknown name falls back to WHEAT. matchMaterial ignores case.
        Material block = Material.matchMaterial(crop.getString("block", "WHEAT"));
        this.cropBlock = block == null ? Material.WHEAT : block;
        this.drops = crop.getConfigurationSection("drops");
    }

    /**
     * Whether the block is a plant that grows through ages.
     */
    public static boolean isCropBlock(Block block) {
        // Any block whose data has an age counts, not only crops planted from a CropItem.
        return block.getBlockData() instanceof Ageable;
    }

    /**
     * The planted block becomes the seed's crop, at its first age.
     */
    public void place(Block block) {
        // setType gives the block its default data, which starts an ageable crop at age 0.
        block.setType(cropBlock);
    }

    /**
     * Drops the harvest: each item of the drops (custom id or material) by its amount.
     */
    public void harvestAt(Location location) {
        if (drops == null) {
            return;
        }
        for (String name : drops.getKeys(false)) {
            // Keys are custom ids or material names. An unknown one is logged and skipped, and the
            // other drops still fall.
            ItemStack drop = RecipeRegistry.ingredient(name);
            if (drop == null) {
                ConsoleLogger.error("Unknown drop '" + name + "' of crop " + getNamespacedID());
                continue;
            }
            // A value that is not a number counts as 1.
            drop.setAmount(drops.getInt(name, 1));
            LocationUtils.dropItem(location, drop);
        }
    }
}
