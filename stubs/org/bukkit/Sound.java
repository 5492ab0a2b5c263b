// Stand-in for the Bukkit API's Sound: the vanilla sounds the plug-in names.
package org.bukkit;

public enum Sound {
    BLOCK_STONE_BREAK, BLOCK_STONE_PLACE, BLOCK_WOOD_BREAK, BLOCK_WOOD_PLACE, ITEM_TOTEM_USE, ENTITY_PLAYER_LEVELUP,
    BLOCK_NOTE_BLOCK_PLING
}
