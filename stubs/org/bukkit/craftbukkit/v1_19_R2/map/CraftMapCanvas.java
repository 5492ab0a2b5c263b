// Stand-in for CraftBukkit's map canvas: it keeps the texts drawn on it, where they start, and its cursors.
package org.bukkit.craftbukkit.v1_19_R2.map;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapCursorCollection;
import org.bukkit.map.MapFont;

public class CraftMapCanvas implements MapCanvas {
    public final List<String> texts = new ArrayList<>();
    private MapCursorCollection cursors = new MapCursorCollection();

    @Override
    public MapCursorCollection getCursors() {
        return cursors;
    }

    @Override
    public void setCursors(MapCursorCollection cursors) {
        this.cursors = cursors;
    }

    @Override
    public void drawText(int x, int y, MapFont font, String text) {
        if (!font.isValid(text)) {
            throw new IllegalArgumentException("text contains invalid characters");
        }
        // Records the text as "x,y text" instead of drawing pixels.
        texts.add(x + "," + y + " " + text);
    }
}
