// Stand-in for the Bukkit API's MapCanvas; org.bukkit.craftbukkit.v1_19_R2.map.CraftMapCanvas implements it.
package org.bukkit.map;

public interface MapCanvas {
    MapCursorCollection getCursors();

    void setCursors(MapCursorCollection cursors);

    void drawText(int x, int y, MapFont font, String text);
}
