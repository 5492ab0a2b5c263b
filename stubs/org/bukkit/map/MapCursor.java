// Stand-in for the Bukkit API's MapCursor: a marker on a map.
package org.bukkit.map;

public final class MapCursor {
    public enum Type {
        WHITE_POINTER, GREEN_POINTER, RED_POINTER, BLUE_POINTER, WHITE_CROSS, RED_MARKER, WHITE_CIRCLE, RED_X
    }

    private final byte x;
    private final byte y;
    private final byte direction;
    private final Type type;
    private final boolean visible;

    /**
     * Any direction byte is stored here, unlike Bukkit, which rejects a direction outside 0 to 15
     * with IllegalArgumentException.
     */
    @Deprecated
    public MapCursor(byte x, byte y, byte direction, Type type, boolean visible) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.type = type;
        this.visible = visible;
    }

    public Type getType() {
        return type;
    }
}
