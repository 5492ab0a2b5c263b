// Stand-in for the Bukkit API's MapMeta: the map view and colour of a filled map.
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.map.MapView;

public interface MapMeta extends ItemMeta {
    MapView getMapView();

    void setMapView(MapView map);

    Color getColor();

    void setColor(Color color);
}
