// Stand-in for MythicMobs' MythicDropLoadEvent: a drop line names a drop that another plug-in may supply.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.api.drops.IItemDrop;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MythicDropLoadEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final String dropName;
    private final MythicLineConfig config;
    private IItemDrop drop;

    public MythicDropLoadEvent(String dropName, MythicLineConfig config) {
        this.dropName = dropName;
        this.config = config;
    }

    public String getDropName() {
        return dropName;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public void register(IItemDrop drop) {
        this.drop = drop;
    }

    public IItemDrop getDrop() {
        return drop;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
