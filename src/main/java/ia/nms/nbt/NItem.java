package ia.nms.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import net.kyori.adventure.nbt.TagStringIO;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Turns an item stack into its NBT compound ({id, Count, tag:{display:{Name}}}) and back, and into
 * the string form of that compound.
 */
public final class NItem {

    public static NCompound toNbt(ItemStack item) {
        NCompound nbt = new NCompound();
        nbt.setString("id", "minecraft:" + item.getType().name().toLowerCase(Locale.ROOT));
        nbt.setInt("Count", item.getAmount());
        if (item.hasItemMeta() && !item.getItemMeta().getDisplayName().isEmpty()) {
            nbt.getOrCreateCompound("tag").getOrCreateCompound("display").setString("Name", item.getItemMeta().getDisplayName());
        }
        return nbt;
    }

    public static ItemStack toItemStack(NCompound nbt) {
        ItemStack item = new ItemStack(Material.matchMaterial(nbt.getString("id")), nbt.getInt("Count"));
        NCompound tag = nbt.findCompound("tag");
        NCompound display = tag == null ? null : tag.findCompound("display");
        if (display != null && display.hasKey("Name")) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(display.getString("Name"));
            item.setItemMeta(meta);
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
            nbt.read(TagStringIO.get().asCompound(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return toItemStack(nbt);
    }
}
