package ia.command;

/**
 * Moves HUD text sideways with the glyphs of the space font: U+F821 + k advances 2^k pixels and
 * U+F801 + k goes back 2^k pixels.
 */
public class TextUtil {
    /**
     * Puts the text the given number of pixels to the right, or to the left when negative.
     */
    public static String shift(String text, int pixels) {
        return spaces(pixels) + text;
    }

    /**
     * Adds the given number of pixels of space after the text.
     */
    public static String spacing(String text, int pixels) {
        return text + spaces(pixels);
    }

    private static String spaces(int pixels) {
        StringBuilder spaces = new StringBuilder();
        // Negative values use the glyphs that move back.
        char first = pixels < 0 ? '\uF801' : '\uF821';
        int left = Math.abs(pixels);
        // Each set bit of the width adds one glyph: 13 = 8 + 4 + 1 gives first+3, first+2 and
        // first+0. Zero gives an empty string.
        for (int k = 0; left > 0; k++, left >>= 1) {
            if ((left & 1) == 1) {
                spaces.append((char) (first + k));
            }
        }
        return spaces.toString();
    }
}
