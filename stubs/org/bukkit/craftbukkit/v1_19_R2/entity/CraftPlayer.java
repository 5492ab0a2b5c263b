// Stand-in for CraftBukkit's player: it records the messages, sounds, action bars and books it is sent, and prints
// each message. Its chat goes through the chat event to every player.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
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
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer extends CraftHumanEntity implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    public final List<String> actionBars = new CopyOnWriteArrayList<>();
    public final List<ItemStack> books = new CopyOnWriteArrayList<>();
    /**
     * The resource packs the player is sent, each as its URL and SHA-1 in hex.
     */
    public final List<String> resourcePacks = new CopyOnWriteArrayList<>();
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = TextComponent.toLegacyText(components);
            if (position == ChatMessageType.ACTION_BAR) {
                actionBars.add(text);
                print(" (action bar): ", text);
            } else {
                CraftPlayer.this.sendMessage(text);
            }
        }
    };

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
        print(": ", message);
    }

    /**
     * Prints what the player is sent. A glyph of the private use area, which only the resource pack's
     * font draws, is printed as its code.
     */
    private void print(String separator, String text) {
        StringBuilder line = new StringBuilder(getName()).append(separator);
        ChatColor.stripColor(text).chars().forEach(c -> line.append(c >= 0xE000 && c <= 0xF8FF ? String.format("<U+%04X>", c) : String.valueOf((char) c)));
        System.out.println(line);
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
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public void openBook(ItemStack book) {
        books.add(book);
    }

    @Override
    public void setResourcePack(String url, byte[] hash) {
        resourcePacks.add(url + " " + java.util.HexFormat.of().formatHex(hash));
        print(" (resource pack): ", url);
    }

    /**
     * A line starting with "/" runs as a command; any other goes through the chat event and, unless it is
     * cancelled, to its recipients in the event's format.
     */
    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            server.dispatchCommand(this, msg.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, msg, new LinkedHashSet<>(server.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
            event.getRecipients().forEach(p -> p.sendMessage(line));
        }
    }

    /**
     * The game changing the player's food level: the change event first, then the level it leaves.
     */
    public void changeFoodLevel(int level) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(this, level);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            setFoodLevel(event.getFoodLevel());
        }
    }

    public void respawn() {
        health = 20;
        setFoodLevel(20);
        Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(this, getWorld().getSpawnLocation(), false));
    }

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
