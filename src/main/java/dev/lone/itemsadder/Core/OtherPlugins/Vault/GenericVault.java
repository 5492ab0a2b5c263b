package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import org.bukkit.entity.Player;

/**
 * A player's chat prefix and suffix, read and written through a permissions or chat plug-in.
 */
public abstract class GenericVault {
    public abstract void setPlayerPrefix(Player player, String prefix);

    public abstract void setPlayerSuffix(Player player, String suffix);

    public abstract String getPlayerPrefix(Player player);

    public abstract String getPlayerSuffix(Player player);
}
