/*
 * Wraps a stack whose string tags live in CraftMetaItem.unhandledTags; setString on the current
 * item collects tags, and save() merges them into the wrapped stack. toNbt builds an NCompound
 * from the stack's type, amount, display name and unhandled tags, and toItemStack reverses it,
 * using a temporary NItem to copy tag keys back. serialize and deserialize pass that compound
 * through Adventure's TagStringIO, so an item round-trips as an SNBT string.
 */
package ia.nms.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.nbt.TagStringIO;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The NBT of a stack. The wrapped item is the stack itself until setItem replaces it; save() then
 * writes the wrapped item into the stack, keeping the stack's own tags beneath the wrapped item's.
 * The static members turn a stack into its NBT compound ({id, Count, tag:{display:{Name}, tags}}) and
 * back, and into the string form of that compound.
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

    /**
     * Null when the key is absent; a value stored as something other than a String makes the cast
     * throw.
     */
    public String getString(String key) {
        return (String) ((CraftMetaItem) item.getItemMeta()).unhandledTags.get(key);
    }

    /**
     * getItemMeta hands out a copy, so the edited meta must be set back on the item or the tag is
     * lost.
     */
    public void setString(String key, String value) {
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        meta.unhandledTags.put(key, value);
        item.setItemMeta(meta);
    }

    /**
     * The stack's tags are the base and the item's tags are put over them, so on a duplicate key
     * the item's value wins and keys found only on the stack survive.
     */
    public void save() {
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        Map<String, Object> tags = ((CraftMetaItem) stack.getItemMeta()).unhandledTags;
        tags.putAll(meta.unhandledTags);
        meta.unhandledTags = tags;
        stack.setType(item.getType());
        stack.setAmount(item.getAmount());
        stack.setItemMeta(meta);
        // Later setString calls then write to the stack itself again.
        item = stack;
    }

    public static NCompound toNbt(ItemStack item) {
        NCompound nbt = new NCompound();
        // Built from the enum name, so DIAMOND_SWORD gives "minecraft:diamond_sword".
        nbt.setString("id", "minecraft:" + item.getType().name().toLowerCase(Locale.ROOT));
        nbt.setInt("Count", item.getAmount());
        // An empty name is skipped, so an unnamed item without tags gets no "tag" compound at all.
        if (item.hasItemMeta() && !item.getItemMeta().getDisplayName().isEmpty()) {
            nbt.getOrCreateCompound("tag").getOrCreateCompound("display").setString("Name", item.getItemMeta().getDisplayName());
        }
        // Each unhandled tag is written as a string under "tag", beside "display".
        if (item.hasItemMeta()) {
            ((CraftMetaItem) item.getItemMeta()).unhandledTags.forEach((key, value) -> nbt.getOrCreateCompound("tag").setString(key, (String) value));
        }
        return nbt;
    }

    public static ItemStack toItemStack(NCompound nbt) {
        // matchMaterial takes the namespaced id; a missing Count reads as 0 through getInt.
        ItemStack item = new ItemStack(Material.matchMaterial(nbt.getString("id")), nbt.getInt("Count"));
        NCompound tag = nbt.findCompound("tag");
        NCompound display = tag == null ? null : tag.findCompound("display");
        if (display != null && display.hasKey("Name")) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(display.getString("Name"));
            item.setItemMeta(meta);
        }
        if (tag != null) {
            NItem nItem = new NItem(item);
            // "display" is skipped because its Name went into the meta above; a non-string tag
            // value reads as null.
            tag.getKeys().stream().filter(key -> !key.equals("display")).forEach(key -> nItem.setString(key, tag.getString(key)));
        }
        return item;
    }

    public static String serialize(ItemStack item) {
        try {
            return TagStringIO.get().asString(toNbt(item).toTag());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ItemStack deserialize(String text) {
        NCompound nbt = new NCompound();
        try {
            // read turns nested compounds and compound lists into NCompound and NTagList before
            // conversion.
            nbt.read(TagStringIO.get().asCompound(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return toItemStack(nbt);
    }
}
