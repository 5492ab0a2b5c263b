package ia.command;

/**
 * A hud shown to players, known by its namespaced id.
 */
public class Hud {
    private final String namespacedId;

    public Hud(String namespacedId) {
        this.namespacedId = namespacedId;
    }

    public String getNamespacedID() {
        return namespacedId;
    }
}
