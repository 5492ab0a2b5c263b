package ia.command;

import java.util.List;

/**
 * A HUD drawn in the action bar with font images. Its key is the namespaced id of the HUD.
 */
public abstract class HudElement extends Hud {
    /**
     * The background image passed to the constructor.
     */
    HudIcon icon;
    int xOffset;
    int globalOffset;
    int iconSpacing;

    /**
     * Only key, background, positionX and the visibility flag are kept. The other arguments are
     * not stored here.
     */
    public HudElement(String key, String title, boolean isActiveVisibility, HudIcon background, int positionX, int positionY, boolean rightToLeft, boolean lockX, boolean lockY, boolean legacyMode, List visualTriggers) {
        super(key);
        this.icon = background;
        this.xOffset = positionX;
        setVisible(isActiveVisibility);
    }

    public abstract String buildText();

    public abstract String buildEmptyText();
}
