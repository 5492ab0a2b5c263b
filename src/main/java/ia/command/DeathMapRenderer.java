/*
 * Builds a filled map item centred on a death location and attaches a renderer that marks the
 * spot. createDeathMap sets up the map view, cursor and item meta; render then draws the localised
 * caption and the cursor once.
 */
package ia.command;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapCursor;
import org.bukkit.map.MapCursorCollection;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.map.MapView.Scale;
import org.bukkit.map.MinecraftFont;

public class DeathMapRenderer extends MapRenderer {
    final MapCursorCollection cursors;
    final MapCursor deathCursor;
    /**
     * Set after the first draw, so later render calls leave the canvas as it is; the flag belongs
     * to the renderer, not to each viewing player.
     */
    boolean rendered;

    public DeathMapRenderer(MapCursorCollection cursors, MapCursor deathCursor) {
        super();
        this.cursors = cursors;
        this.deathCursor = deathCursor;
        this.rendered = false;
    }

    @Override
    public void render(MapView view, MapCanvas canvas, Player player) {
        if (rendered) return;

        // The configured caption is used only if the Minecraft font can draw every character in
        // it; otherwise a fixed English caption is drawn at the top-left corner.
        if (MinecraftFont.Font.isValid(Main.lang.getRaw("map-death-location"))) {
            canvas.drawText(0, 0, MinecraftFont.Font, Main.lang.getRaw("map-death-location"));
        } else {
            canvas.drawText(0, 0, MinecraftFont.Font, "Death Location");
        }

        canvas.setCursors(cursors);
        rendered = true;
    }

    @SuppressWarnings("deprecation")
    public static ItemStack createDeathMap(Location deathLocation) {
        ItemStack deathMap = new ItemStack(Material.FILLED_MAP);
        MapView map = Bukkit.createMap(deathLocation.getWorld());
        map.setScale(Scale.CLOSE);
        map.setUnlimitedTracking(true);
        map.setTrackingPosition(true);
        // Casting truncates toward zero, so an X of -12.7 centres the map on -12.
        map.setCenterX((int) deathLocation.getX());
        map.setCenterZ((int) deathLocation.getZ());

        MapCursorCollection cursors = new MapCursorCollection();
        // Cursor coordinates are relative to the map centre, so (0, 0) puts the red X on the death
        // location itself.
        MapCursor deathCursor = new MapCursor((byte) 0, (byte) 0, (byte) 0, MapCursor.Type.RED_X, true);
        cursors.addCursor(deathCursor);
        map.addRenderer(new DeathMapRenderer(cursors, deathCursor));

        MapMeta meta = (MapMeta) deathMap.getItemMeta();
        meta.setMapView(map);
        meta.setColor(Color.RED);
        meta.setDisplayName(ChatColor.WHITE + Main.lang.get("map-death-location"));

        deathMap.setItemMeta(meta);
        return deathMap;
    }
}
