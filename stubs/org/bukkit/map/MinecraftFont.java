// Stand-in for the Bukkit API's MinecraftFont: the default map font, which draws printable ASCII.
package org.bukkit.map;

public class MinecraftFont extends MapFont {
    public static final MinecraftFont Font = new MinecraftFont();
}
