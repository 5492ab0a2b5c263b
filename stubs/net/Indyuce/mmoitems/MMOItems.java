// Stand-in for the MMOItems plug-in: its items by type and id. A stack it builds carries its type and id in the
// NBT tags MMOITEMS_ITEM_TYPE and MMOITEMS_ITEM_ID.
package net.Indyuce.mmoitems;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.Indyuce.mmoitems.api.Type;
import net.Indyuce.mmoitems.manager.TypeManager;

import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MMOItems extends JavaPlugin {
    public static MMOItems plugin;
    private final TypeManager types = new TypeManager();
    private final Map<String, ItemStack> items = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        plugin = this;
    }

    public TypeManager getTypes() {
        return types;
    }

    /**
     * What an item's section in the type's config file defines.
     */
    public void addItem(String type, String id, ItemStack item) {
        ItemStack tagged = item.clone();
        CraftMetaItem meta = (CraftMetaItem) tagged.getItemMeta();
        meta.unhandledTags.put("MMOITEMS_ITEM_TYPE", types.register(type).getId());
        meta.unhandledTags.put("MMOITEMS_ITEM_ID", id);
        tagged.setItemMeta(meta);
        items.put(type + "." + id, tagged);
    }

    public ItemStack getItem(Type type, String id) {
        ItemStack item = items.get(type.getId() + "." + id);
        return item == null ? null : item.clone();
    }

    public static String getTypeName(ItemStack item) {
        return (String) ((CraftMetaItem) item.getItemMeta()).unhandledTags.get("MMOITEMS_ITEM_TYPE");
    }

    public static String getID(ItemStack item) {
        return (String) ((CraftMetaItem) item.getItemMeta()).unhandledTags.get("MMOITEMS_ITEM_ID");
    }
}
