// Stand-in for Vault's Chat service: a player's chat prefix and suffix, kept by the chat plug-in that provides it.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {
    public abstract String getPlayerPrefix(Player player);

    public abstract void setPlayerPrefix(Player player, String prefix);

    public abstract String getPlayerSuffix(Player player);

    public abstract void setPlayerSuffix(Player player, String suffix);
}
