// Stand-in for the Bukkit API's Color: an RGB colour.
package org.bukkit;

public final class Color {
    public static final Color RED = fromRGB(0xFF0000);
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Unlike Bukkit, accepts bits above 0xFFFFFF.
     */
    public static Color fromRGB(int rgb) {
        return new Color(rgb);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color other && other.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }
}
