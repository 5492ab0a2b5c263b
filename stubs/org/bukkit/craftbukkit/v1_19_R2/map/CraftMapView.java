// Stand-in for CraftBukkit's map view: the map's settings and renderers. render draws a fresh canvas for a player,
// as the server does for a player who holds the map.
package org.bukkit.craftbukkit.v1_19_R2.map;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public final class CraftMapView implements MapView {
    private final int id;
    private final World world;
    private final List<MapRenderer> renderers = new ArrayList<>();
    private Scale scale = Scale.NORMAL;
    private int centerX;
    private int centerZ;
    private boolean trackingPosition;
    private boolean unlimitedTracking;

    public CraftMapView(int id, World world) {
        this.id = id;
        this.world = world;
    }

    /**
     * Runs every renderer on a new canvas each call, while the server keeps a canvas for each
     * player and renderer between renders.
     */
    public CraftMapCanvas render(Player player) {
        CraftMapCanvas canvas = new CraftMapCanvas();
        renderers.forEach(r -> r.render(this, canvas, player));
        return canvas;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setScale(Scale scale) {
        this.scale = scale;
    }

    @Override
    public int getCenterX() {
        return centerX;
    }

    @Override
    public int getCenterZ() {
        return centerZ;
    }

    @Override
    public void setCenterX(int x) {
        this.centerX = x;
    }

    @Override
    public void setCenterZ(int z) {
        this.centerZ = z;
    }

    @Override
    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }

    @Override
    public void setTrackingPosition(boolean trackingPosition) {
        this.trackingPosition = trackingPosition;
    }

    @Override
    public void setUnlimitedTracking(boolean unlimited) {
        this.unlimitedTracking = unlimited;
    }
}
