// Stand-in for the Bukkit API's Biome.
package org.bukkit.block;

public enum Biome {
    PLAINS
}
