package ia.nms.nbt;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Turns an item stack into a string and back: its material, amount and display name.
 */
public class NItem {
    private static final Gson GSON = new Gson();

    public static String serialize(ItemStack item) {
        JsonObject json = new JsonObject();
        json.addProperty("type", item.getType().name());
        json.addProperty("amount", item.getAmount());
        if (item.hasItemMeta() && item.getItemMeta().getDisplayName() != null) {
            json.addProperty("name", item.getItemMeta().getDisplayName());
        }
        return GSON.toJson(json);
    }

    public static ItemStack deserialize(String text) {
        JsonObject json = GSON.fromJson(text, JsonObject.class);
        ItemStack item = new ItemStack(Material.valueOf(json.get("type").getAsString()), json.get("amount").getAsInt());
        if (json.has("name")) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(json.get("name").getAsString());
            item.setItemMeta(meta);
        }
        return item;
    }
}
