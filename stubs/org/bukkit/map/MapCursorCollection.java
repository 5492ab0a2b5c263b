// Stand-in for the Bukkit API's MapCursorCollection: the cursors drawn on a canvas.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

public final class MapCursorCollection {
    private final List<MapCursor> cursors = new ArrayList<>();

    public int size() {
        return cursors.size();
    }

    public MapCursor getCursor(int index) {
        return cursors.get(index);
    }

    public MapCursor addCursor(MapCursor cursor) {
        cursors.add(cursor);
        return cursor;
    }
}
