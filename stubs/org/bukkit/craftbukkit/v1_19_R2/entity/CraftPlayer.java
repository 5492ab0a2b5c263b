// Stand-in for CraftBukkit's player: it records the messages and sounds it is sent, and prints each message.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer extends CraftHumanEntity implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    private final String displayName;

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, name, location);
        this.displayName = name;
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
}
