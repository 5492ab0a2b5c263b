// Stand-in for the Bukkit API's MapFont: the characters a font can draw.
package org.bukkit.map;

public class MapFont {
    /**
     * True when every character of the text has a glyph; a colour code (section sign and one character) counts too.
     */
    public boolean isValid(String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\u00A7' || ch == '\n') {
                continue;
            }
            // Fixed range here; Bukkit asks the font's glyph table.
            if (ch < 32 || ch > 126) {
                return false;
            }
        }
        return true;
    }
}
