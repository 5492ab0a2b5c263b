package ia.command;

/**
 * A hud shown to players, known by its namespaced id.
 */
public class Hud {
    private final String namespacedId;
    /**
     * HUDs start visible. HudElement sets this from its constructor argument.
     */
    private boolean visible = true;

    public Hud(String namespacedId) {
        this.namespacedId = namespacedId;
    }

    public String getNamespacedID() {
        return namespacedId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
