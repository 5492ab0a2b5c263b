// Stand-in for the Bukkit API's Sound: the vanilla sounds the plug-in names.
package org.bukkit;

public enum Sound {
    ITEM_TOTEM_USE, ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BLOCK_PLING
}
