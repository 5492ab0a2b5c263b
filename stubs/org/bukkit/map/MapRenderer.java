// Stand-in for the Bukkit API's MapRenderer: draws a map view's canvas for a player.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
    public MapRenderer() {
    }

    public abstract void render(MapView map, MapCanvas canvas, Player player);
}
