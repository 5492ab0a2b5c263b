package ia.nms.nbt;

import java.util.Map;

import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;

/**
 * The NBT of a stack. The wrapped item is the stack itself until setItem replaces it; save() then
 * writes the wrapped item into the stack, keeping the stack's own tags beneath the wrapped item's.
 */
public class NItem {
    private final ItemStack stack;
    private ItemStack item;

    public NItem(ItemStack stack) {
        this.stack = stack;
        this.item = stack;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public String getString(String key) {
        return (String) ((CraftMetaItem) item.getItemMeta()).unhandledTags.get(key);
    }

    public void setString(String key, String value) {
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        meta.unhandledTags.put(key, value);
        item.setItemMeta(meta);
    }

    public void save() {
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        Map<String, Object> tags = ((CraftMetaItem) stack.getItemMeta()).unhandledTags;
        tags.putAll(meta.unhandledTags);
        meta.unhandledTags = tags;
        stack.setType(item.getType());
        stack.setAmount(item.getAmount());
        stack.setItemMeta(meta);
        item = stack;
    }
}
