// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player extends HumanEntity {
    String getDisplayName();

    void playSound(Location location, String sound, float volume, float pitch);
}
