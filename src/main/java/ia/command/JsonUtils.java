package ia.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Reads the values of model files, with defaults for absent keys.
 */
public class JsonUtils {
    /**
     * Model sizes are in sixteenths of a block; the hitbox is kept in blocks.
     */
    public static Vec3 readHitboxVec3(JsonArray array) {
        Vec3 vec = readVec3(array);
        // For example, [16, 8, 32] gives a hitbox of (1, 0.5, 2) blocks.
        return new Vec3(vec.x / 16, vec.y / 16, vec.z / 16);
    }

    public static Vec3 readVec3(JsonArray array) {
        // The array needs at least three elements; any extra elements are ignored.
        return new Vec3(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    /**
     * An absent array gives no strings.
     */
    public static String[] readStringArray(JsonArray array) {
        // Handles a missing key passed through as null.
        if (array == null) {
            return new String[0];
        }
        String[] strings = new String[array.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.get(i).getAsString();
        }
        return strings;
    }

    public static double getDouble(JsonObject json, String key, double fallback) {
        // A key that is present but holds JSON null counts as present, so the fallback is not used
        // for it.
        return json.has(key) ? json.get(key).getAsDouble() : fallback;
    }

    public static String getString(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    public static boolean getBoolean(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? json.get(key).getAsBoolean() : fallback;
    }
}
