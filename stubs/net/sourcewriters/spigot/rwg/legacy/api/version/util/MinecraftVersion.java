// Stand-in for Realistic World Generator's MinecraftVersion: the game version it hands to block placers.
package net.sourcewriters.spigot.rwg.legacy.api.version.util;

public class MinecraftVersion {
}
