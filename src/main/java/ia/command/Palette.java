package ia.command;

import java.util.Map;
import java.util.TreeMap;

/**
 * Numbers the names used in one chunk, so that blocks store a small id instead of the name.
 */
public class Palette {
    /**
     * The TreeMap keeps the ids in ascending order for getEntries.
     */
    private Map<Integer, String> entries = new TreeMap<>();

    public static Palette create() {
        return new Palette();
    }

    public String getName(int id) {
        return entries.get(id);
    }

    public Map<Integer, String> getEntries() {
        return entries;
    }

    public int getMaxId() {
        // Gives 0 when empty, so an empty palette and one whose highest id is 0 read the same.
        return entries.keySet().stream().max(Integer::compare).orElse(0);
    }

    public void put(Integer id, String name) {
        entries.put(id, name);
    }
}
