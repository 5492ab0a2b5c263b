/*
 * A synchronous Bukkit event describing a player acting on a placed custom block. It bundles the
 * player, the block, its SpawnEntry and the RegionCache holding its data. Handlers can cancel it
 * or turn off drops, and breakCustomBlock reads both flags.
 */
package ia.command;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockActionEvent extends Event implements Cancellable {
    Player player;
    Block block;
    SpawnEntry customBlock;
    final RegionCache manager;
    /**
     * Bukkit looks up handlers through the static getHandlerList, so both accessors return this
     * one shared list.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean isCancelled;
    /**
     * Defaults to true; breakCustomBlock drops the block's item only while this stays true.
     */
    private boolean dropItems = true;

    public BlockActionEvent(final Player player, final Block block, final SpawnEntry tripwireBlock, final RegionCache manager) {
        // Passing false marks the event as synchronous, so it must be fired on the main thread.
        super(false);
        this.player = player;
        this.block = block;
        this.customBlock = tripwireBlock;
        this.isCancelled = false;
        this.manager = manager;
    }

    public boolean isCancelled() {
        return this.isCancelled;
    }

    public void setCancelled(final boolean b) {
        this.isCancelled = b;
    }

    public HandlerList getHandlers() {
        return BlockActionEvent.handlers;
    }

    public static HandlerList getHandlerList() {
        return BlockActionEvent.handlers;
    }

    public Player getPlayer() {
        return this.player;
    }

    public void setPlayer(final Player player) {
        this.player = player;
    }

    public Block getBlock() {
        return this.block;
    }

    public void setBlock(final Block block) {
        this.block = block;
    }

    public SpawnEntry getCustomBlock() {
        return this.customBlock;
    }

    public void setCustomBlock(final SpawnEntry customBlock) {
        this.customBlock = customBlock;
    }

    public RegionCache getManager() {
        return this.manager;
    }

    public void setDropItems(final boolean dropItems) {
        this.dropItems = dropItems;
    }

    public boolean shouldDropItems() {
        return this.dropItems;
    }
}
