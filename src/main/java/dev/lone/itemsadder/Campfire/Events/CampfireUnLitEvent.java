/*
 * Defines a cancellable Bukkit event that wraps the campfire being put out, with one static
 * handler list shared across instances. Besides exposing the campfire, it offers lit and unlit.
 * Each reads the block's campfire block data, changes its flags, then writes the data back so the
 * world block changes.
 */
package dev.lone.itemsadder.Campfire.Events;

import org.bukkit.block.Campfire;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CampfireUnLitEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean isCancelled;
    Campfire campfire;

    public CampfireUnLitEvent(Campfire campfire) {
        this.campfire = campfire;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        isCancelled = b;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Campfire getCampfire() {
        return campfire;
    }

    public void setCampfire(Campfire campfire) {
        this.campfire = campfire;
    }

    public void unlit() {
        // The cast expects the block to still be a campfire and throws ClassCastException
        // otherwise. Flag edits only reach the world through the setBlockData call that follows.
        org.bukkit.block.data.type.Campfire data = (org.bukkit.block.data.type.Campfire) campfire.getBlock().getBlockData();
        // The signal-fire flag is cleared together with lit.
        data.setSignalFire(false);
        data.setLit(false);
        campfire.getBlock().setBlockData(data);
    }

    public void lit() {
        org.bukkit.block.data.type.Campfire data = (org.bukkit.block.data.type.Campfire) campfire.getBlock().getBlockData();
        // Only lit is set here, so a signal-fire flag cleared earlier by unlit stays off.
        data.setLit(true);
        campfire.getBlock().setBlockData(data);
    }
}
