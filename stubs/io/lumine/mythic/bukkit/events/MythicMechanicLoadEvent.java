// Stand-in for MythicMobs' MythicMechanicLoadEvent: a skill line names a mechanic that another plug-in may supply.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MythicMechanicLoadEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final CustomMechanic container;
    private final String mechanicName;
    private final MythicLineConfig config;
    private SkillMechanic mechanic;

    public MythicMechanicLoadEvent(CustomMechanic container, String mechanicName, MythicLineConfig config) {
        this.container = container;
        this.mechanicName = mechanicName;
        this.config = config;
    }

    public CustomMechanic getContainer() {
        return container;
    }

    public String getMechanicName() {
        return mechanicName;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public void register(SkillMechanic mechanic) {
        this.mechanic = mechanic;
    }

    public SkillMechanic getMechanic() {
        return mechanic;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
