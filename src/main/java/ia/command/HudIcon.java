package ia.command;

import dev.lone.itemsadder.Permissions;

import org.bukkit.ChatColor;

/**
 * A font image: a glyph of the pack's font, written in text as its placeholder.
 */
public class HudIcon {
    /**
     * Package-visible so that FontImageRegistry can key its map by it.
     */
    final String namespacedId;
    private final String id;
    private final String symbol;
    private final int width;
    private final String placeholder;
    private final boolean listed;

    public HudIcon(String namespacedId, String id, String symbol, int width, String placeholder, boolean listed) {
        this.namespacedId = namespacedId;
        this.id = id;
        this.symbol = symbol;
        this.width = width;
        this.placeholder = placeholder;
        this.listed = listed;
    }

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getWidth() {
        return width;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean isListed() {
        return listed;
    }

    public String getPermission() {
        // Derived from the namespaced id, not the short id.
        return Permissions.imageUsePermission(namespacedId);
    }

    /**
     * The symbol, in white when asked so that the text's colour does not tint the image.
     */
    public String getFontImage(boolean white) {
        // RESET ends the white after the symbol. It also clears any colour set earlier in the
        // text.
        return white ? ChatColor.WHITE + symbol + ChatColor.RESET : symbol;
    }
}
