// Stand-in for CraftBukkit's player: it records the messages, sounds, effects and particles it is sent, and prints
// each message. A totem animation shows the item that is in the player's off hand at that moment.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer extends CraftHumanEntity implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    public final List<String> effects = new CopyOnWriteArrayList<>();
    public final List<ItemStack> totemAnimations = new CopyOnWriteArrayList<>();
    private final String displayName;

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, name, location);
        this.displayName = name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + ": " + ChatColor.stripColor(message));
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        sounds.add(sound);
    }

    /**
     * The stand-in client plays no audio, so there is nothing to stop.
     */
    @Override
    public void stopSound(String sound, SoundCategory category) {
    }

    @Override
    public void stopSound(Sound sound, SoundCategory category) {
    }

    @Override
    public void playEffect(Location loc, Effect effect, int data) {
        effects.add(effect.name());
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        effects.add(particle.name());
    }

    @Override
    public void playEffect(EntityEffect type) {
        if (type == EntityEffect.TOTEM_RESURRECT) {
            ItemStack offHand = getInventory().getItemInOffHand();
            totemAnimations.add(offHand == null ? null : offHand.clone());
        }
    }
}
