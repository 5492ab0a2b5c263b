package ia.command;

import org.bukkit.Material;

/**
 * A custom block: the block definition with its settings, behaviour and display.
 */
public class SpawnEntry extends BlockDefinition {
    public SpawnEntry(String namespace, String id, Material material, String displayName, BlockType blockType) {
        super(namespace, id, material, displayName, blockType);
    }

    public int getCustomModelData() {
        return 0;
    }
}
