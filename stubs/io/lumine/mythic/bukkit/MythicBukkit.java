// Stand-in for the MythicMobs plug-in: it makes a mechanic or drop for each line the first time the line is used,
// through the load events other plug-ins answer, runs the skills and drops, and forgets them on "mythicmobs reload".
package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.adapters.AbstractItemStack;
import io.lumine.mythic.api.drops.DropMetadata;
import io.lumine.mythic.api.drops.IItemDrop;
import io.lumine.mythic.api.skills.ITargetedEntitySkill;
import io.lumine.mythic.api.skills.SkillMetadata;
import io.lumine.mythic.api.skills.SkillResult;
import io.lumine.mythic.bukkit.events.MythicDropLoadEvent;
import io.lumine.mythic.bukkit.events.MythicMechanicLoadEvent;
import io.lumine.mythic.core.config.MythicLineConfigImpl;
import io.lumine.mythic.core.skills.SkillExecutor;
import io.lumine.mythic.core.skills.SkillMechanic;
import io.lumine.mythic.core.skills.mechanics.CustomMechanic;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicBukkit extends JavaPlugin {
    private final SkillExecutor skillExecutor = new SkillExecutor();
    private final Map<String, SkillMechanic> mechanics = new HashMap<>();
    private final Map<String, IItemDrop> drops = new HashMap<>();

    @Override
    public void onEnable() {
        ((CraftServer) getServer()).addCommand("mythicmobs", this).setExecutor((sender, command, label, args) -> {
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                // Reload here only forgets cached mechanics and drops; MythicMobs also rereads its
                // configs.
                mechanics.clear();
                drops.clear();
                sender.sendMessage("MythicMobs reloaded");
                return true;
            }
            return false;
        });
    }

    /**
     * Casts the skill line by the caster at the target. Null when no mechanic has the line's name.
     */
    public SkillResult castSkill(String line, Entity caster, Entity target) {
        SkillMechanic mechanic = mechanics.computeIfAbsent(line, key -> {
            MythicLineConfigImpl config = new MythicLineConfigImpl(key);
            MythicMechanicLoadEvent event = new MythicMechanicLoadEvent(new CustomMechanic(skillExecutor), config.getKey(), config);
            getServer().getPluginManager().callEvent(event);
            return event.getMechanic();
        });
        if (!(mechanic instanceof ITargetedEntitySkill skill)) {
            getLogger().warning("Unknown mechanic in skill line " + line);
            return null;
        }
        AbstractEntity casterEntity = BukkitAdapter.adapt(caster);
        return skill.castAtEntity(new SkillMetadata(() -> casterEntity), BukkitAdapter.adapt(target));
    }

    /**
     * What the drop line gives for the rolled amount. Null when nothing drops or no drop has the line's name.
     */
    public AbstractItemStack getDrop(String line, double amount) {
        IItemDrop drop = drops.computeIfAbsent(line, key -> {
            MythicLineConfigImpl config = new MythicLineConfigImpl(key);
            MythicDropLoadEvent event = new MythicDropLoadEvent(config.getKey(), config);
            getServer().getPluginManager().callEvent(event);
            return event.getDrop();
        });
        return drop == null ? null : drop.getDrop(new DropMetadata() {
        }, amount);
    }
}
