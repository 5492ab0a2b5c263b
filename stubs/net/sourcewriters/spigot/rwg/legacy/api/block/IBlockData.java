// Stand-in for Realistic World Generator's block data: a block named by namespace and id.
package net.sourcewriters.spigot.rwg.legacy.api.block;

public interface IBlockData {
    String getNamespace();

    String getId();
}
