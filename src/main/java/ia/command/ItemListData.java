package ia.command;

import java.util.List;

/**
 * The items a placed block keeps, each serialized to a string.
 */
public class ItemListData {
    /**
     * Stays null until setItems is called; create() leaves it unset.
     */
    private List<String> items;

    public static ItemListData create() {
        return new ItemListData();
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
