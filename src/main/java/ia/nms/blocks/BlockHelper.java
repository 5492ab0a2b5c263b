/*
 * Gives block queries one static entry point: most methods fetch a lazily created singleton and
 * forward to its version-specific BlockBackend, while isTagged, isTallPlant and isInteractable
 * answer from Bukkit data alone and never create it. Construction also fills nmsMaterials, the
 * category-to-constant map that a backend reads in isMaterial. It is filled either by letting the
 * backend register the constants, or by reading static fields of the backend's material class
 * whose names equal the category names.
 */
package ia.nms.blocks;

import ia.nms.reflect.ReflectUtil;
import ia.nms.support.ServerSupport;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.block.Block;

public final class BlockHelper {
    private final BlockBackend backend;
    private static BlockHelper instance;
    /**
     * Keyed by BlockCategory; a category without an entry has no constant for isMaterial to
     * compare against.
     */
    public HashMap nmsMaterials = new HashMap<>();

    BlockHelper() {
        // ReflectUtil builds the backend with this helper passed in, which is how the backend
        // later reaches nmsMaterials; a null result makes the constructor return with the map left
        // empty.
        this.backend = (BlockBackend) ReflectUtil.instantiate(BlockBackend.class, this);
        if (backend == null) return;
        // When the ServerSupport flag is set the backend fills the map itself; otherwise constants
        // are looked up by each category's enum name.
        if (ServerSupport.obfuscatedNms) {
            this.backend.registerMaterials(this);
        } else {
            // Read the NMS material constants whose field names match the category names
            for (BlockCategory category: BlockCategory.values()) {
                // The true flag lets FieldUtils return non-public fields, searching superclasses
                // as well; it returns null when no field has that name, and the next check skips
                // that category.
                Field materialField = FieldUtils.getField(backend.getMaterialClass(), category.name(), true);
                if (materialField != null) {
                    try {
                        // A field that cannot be read leaves its category out of the map instead
                        // of stopping the loop.
                        nmsMaterials.put(category, FieldUtils.readStaticField(materialField));
                    } catch (IllegalAccessException e) {

                    }
                }
            }
        }
    }

    public static BlockBackend getBackend() {
        return getInstance().backend;
    }

    /**
     * Created on the first call to getBackend or any forwarding method and reused afterwards, so
     * the reflection and map filling in the constructor run once.
     */
    private static BlockHelper getInstance() {
        if (instance == null) {
            instance = new BlockHelper();
        }
        return instance;
    }

    public static boolean isMaterial(Block block, BlockCategory category) {
        return getInstance().backend.isMaterial(block, category);
    }

    public static boolean isTagged(Block block, Tag tag) {
        return tag.isTagged(block.getType());
    }

    public static boolean isRaining(Block block) {
        return getInstance().backend.isRaining(block);
    }
    
    public static boolean isTileEntityType(Material material) {
        return getInstance().backend.isTileEntityType(material);
    }
    
    public static boolean isTileEntity(Block block) {
        return getInstance().backend.isTileEntity(block);
    }

    public static boolean isReplaceable(Block block) {
        return getInstance().backend.isReplaceable(block);
    }

    /**
     * Compares only the Bukkit type, so this check never creates the backend.
     */
    public static boolean isTallPlant(Block block) {
        return block.getType() == Material.TALL_GRASS || block.getType() == Material.LARGE_FERN;
    }

    public static boolean isLiquid(Block block) {
        return getInstance().backend.isLiquid(block);
    }

    /**
     * Starts from Bukkit's own interactable flag, then forces false for the listed fences, stairs,
     * pumpkin, redstone wire and ore, and moving piston; an OAK_FENCE that reaches the switch
     * returns false, while any unlisted type that passed the first check returns true.
     */
    public static boolean isInteractable(Block block) {
        Material type = block.getType();
        if (!type.isInteractable()) {
            return false;
        } else {
            switch (type) {
                case OAK_FENCE:
                case SPRUCE_FENCE:
                case BIRCH_FENCE:
                case DARK_OAK_FENCE:
                case ACACIA_FENCE:
                case JUNGLE_FENCE:
                case NETHER_BRICK_FENCE:
                case CRIMSON_FENCE:
                case WARPED_FENCE:

                case OAK_STAIRS:
                case SPRUCE_STAIRS:
                case BIRCH_STAIRS:
                case DARK_OAK_STAIRS:
                case ACACIA_STAIRS:
                case JUNGLE_STAIRS:
                case STONE_STAIRS:
                case COBBLESTONE_STAIRS:
                case MOSSY_COBBLESTONE_STAIRS:
                case STONE_BRICK_STAIRS:
                case MOSSY_STONE_BRICK_STAIRS:
                case GRANITE_STAIRS:
                case DIORITE_STAIRS:
                case ANDESITE_STAIRS:
                case POLISHED_GRANITE_STAIRS:
                case POLISHED_DIORITE_STAIRS:
                case POLISHED_ANDESITE_STAIRS:
                case BRICK_STAIRS:
                case NETHER_BRICK_STAIRS:
                case SANDSTONE_STAIRS:
                case SMOOTH_SANDSTONE_STAIRS:
                case RED_SANDSTONE_STAIRS:
                case SMOOTH_RED_SANDSTONE_STAIRS:
                case QUARTZ_STAIRS:
                case SMOOTH_QUARTZ_STAIRS:
                case WARPED_STAIRS:
                case CRIMSON_STAIRS:
                case BLACKSTONE_STAIRS:
                case POLISHED_BLACKSTONE_STAIRS:
                case POLISHED_BLACKSTONE_BRICK_STAIRS:
                case PURPUR_STAIRS:
                case PRISMARINE_STAIRS:
                case PRISMARINE_BRICK_STAIRS:
                case DARK_PRISMARINE_STAIRS:

                case RED_NETHER_BRICK_STAIRS:
                case END_STONE_BRICK_STAIRS:

                case PUMPKIN:

                case REDSTONE_WIRE:
                case REDSTONE_ORE:

                case MOVING_PISTON:
                    return false;
                default:
                    return true;
            }
        }
    }

    public static boolean isAirBelow(Block block) { return getInstance().backend.isAirBelow(block); }

    public static int getHighestBlockY(Chunk chunk, int x, int z, HeightMap heightmap) {
        return getInstance().backend.getHighestBlockY(chunk, x, z, heightmap);
    }
}
