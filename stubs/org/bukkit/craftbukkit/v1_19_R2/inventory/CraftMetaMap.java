// Stand-in for CraftBukkit's map meta: the map view and the colour of a filled map.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import org.bukkit.Color;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;

public class CraftMetaMap extends CraftMetaItem implements MapMeta {
    private MapView mapView;
    private Color color;

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public void setMapView(MapView map) {
        this.mapView = map;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public CraftMetaMap clone() {
        return (CraftMetaMap) super.clone();
    }
}
