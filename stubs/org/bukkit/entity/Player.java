// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity {
    String getDisplayName();

    void playSound(Location location, String sound, float volume, float pitch);

    void chat(String msg);

    void openBook(ItemStack book);

    Spigot spigot();

    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
