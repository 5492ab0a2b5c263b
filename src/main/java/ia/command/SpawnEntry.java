package ia.command;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A custom block: the block definition with its mining and explosion values, settings, behaviour
 * and display.
 */
public class SpawnEntry extends BlockDefinition {
    /**
     * Set.of is immutable, so this list only changes here.
     */
    private static final Set<Material> SUPPORTED = Set.of(Material.NOTE_BLOCK, Material.BROWN_MUSHROOM_BLOCK,
            Material.RED_MUSHROOM_BLOCK, Material.MUSHROOM_STEM, Material.CHORUS_PLANT, Material.TRIPWIRE, Material.FIRE);
    public final String name;
    /**
     * Hardness starts at 1; every other value starts at zero or false.
     */
    public float hardness = 1;
    public float blastResistance;
    public boolean explosionImmune;
    public boolean noDrop;
    public boolean silkTouch;
    public int customModelData;
    public final BlockBehaviour blockBehaviour = new BlockBehaviour(this);
    public final BlockSettings settings = new BlockSettings();
    public final BlockDisplay display = new BlockDisplay();

    public SpawnEntry(String namespace, String id, Material material, String displayName, BlockType blockType) {
        super(namespace, id, material, displayName, blockType);
        // The name is always the id.
        this.name = id;
    }

    /**
     * Whether custom blocks show as this material once placed.
     */
    public static boolean isSupportedType(Material material) {
        return SUPPORTED.contains(material);
    }

    public static boolean mayBeCustomBlock(Block block) {
        return isSupportedType(block.getType());
    }

    /**
     * Materials whose state changes when their neighbours change.
     */
    public static boolean isPhysicsType(Material material) {
        // Every supported type except FIRE.
        return isMushroomMaterial(material) || material == Material.CHORUS_PLANT || material == Material.TRIPWIRE || material == Material.NOTE_BLOCK;
    }

    public static boolean isNoteBlockType(Material material) {
        return material == Material.NOTE_BLOCK;
    }

    public static boolean isChorusType(Material material) {
        return material == Material.CHORUS_PLANT;
    }

    public static boolean isMushroomMaterial(Material material) {
        return material == Material.BROWN_MUSHROOM_BLOCK || material == Material.RED_MUSHROOM_BLOCK || material == Material.MUSHROOM_STEM;
    }

    public static boolean isTripwireMaterial(Material material) {
        return material == Material.TRIPWIRE;
    }

    /**
     * Whether an item of this material can be the pick-block stack of a custom block.
     */
    public static boolean isBlockItemType(Material material) {
        // Fire and tripwire can show custom blocks but are never taken as their item.
        return isSupportedType(material) && material != Material.FIRE && material != Material.TRIPWIRE;
    }

    public static boolean matches(ItemStack stack, CustomItem item) {
        return item.isSimilar(stack);
    }

    public float getBlastResistance() {
        return blastResistance;
    }

    public boolean requiresSilkTouch() {
        return silkTouch;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    /**
     * Places the block at the location. Inside a vanilla place event the state is set without
     * physics, since the server is still placing the vanilla block there.
     */
    public boolean place(Player player, Location location, boolean track, boolean inPlaceEvent) {
        Block block = location.getBlock();
        // The second argument is the physics flag: physics runs only outside a place event.
        if (!placeAt(block, !inPlaceEvent)) {
            return false;
        }
        if (track) {
            // The tracker is updated only after a successful placement.
            CustomRegistry.getInstance().blockTracker.update(location, true);
        }
        return true;
    }

    public boolean place(Block block) {
        // No player; the block is tracked and placed with physics.
        return place(null, block.getLocation(), true, false);
    }
}
