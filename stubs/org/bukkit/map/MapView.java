// Stand-in for the Bukkit API's MapView; org.bukkit.craftbukkit.v1_19_R2.map.CraftMapView implements it.
package org.bukkit.map;

import java.util.List;

public interface MapView {
    enum Scale {
        CLOSEST, CLOSE, NORMAL, FAR, FARTHEST
    }

    int getId();

    void setScale(Scale scale);

    int getCenterX();

    int getCenterZ();

    void setCenterX(int x);

    void setCenterZ(int z);

    void addRenderer(MapRenderer renderer);

    void setTrackingPosition(boolean trackingPosition);

    void setUnlimitedTracking(boolean unlimited);
}
