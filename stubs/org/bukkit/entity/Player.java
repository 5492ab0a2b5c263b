// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity {
    String getDisplayName();

    void playSound(Location location, String sound, float volume, float pitch);

    void chat(String msg);

    void setResourcePack(String url, byte[] hash);

    void openBook(ItemStack book);

    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    void stopSound(String sound, SoundCategory category);

    void stopSound(Sound sound, SoundCategory category);

    void playEffect(Location loc, Effect effect, int data);

    void spawnParticle(Particle particle, Location location, int count);

    boolean isSneaking();

    void sendBlockChange(Location location, org.bukkit.block.data.BlockData data);

    void updateInventory();

    boolean isOnline();

    boolean canSee(Player player);

    void spawnParticle(org.bukkit.Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void spawnParticle(org.bukkit.Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);

    org.bukkit.inventory.InventoryView getOpenInventory();

    org.bukkit.GameMode getGameMode();

    void sendPluginMessage(org.bukkit.plugin.Plugin source, String channel, byte[] message);
}
