package ia.command;

/**
 * A recipe of a custom item, known by its id.
 */
public class CustomRecipe {
    private final String id;

    public CustomRecipe(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
