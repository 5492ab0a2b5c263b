// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player extends HumanEntity {
    String getDisplayName();

    void playSound(Location location, String sound, float volume, float pitch);

    boolean isOnline();

    void playSound(Location location, String sound, org.bukkit.SoundCategory category, float volume, float pitch);

    void spawnParticle(org.bukkit.Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void spawnParticle(org.bukkit.Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);

    org.bukkit.inventory.InventoryView getOpenInventory();

    org.bukkit.GameMode getGameMode();

    void updateInventory();
}
