package ia.command;

import ia.nms.nbt.NItem;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item defined in the contents, kept as the template stack that is copied when it is given.
 */
public class CustomItem extends ItemStack {
    private final String namespace;
    private final String id;
    public final ItemBehaviors behaviors = new ItemBehaviors();
    /**
     * The actions of each trigger: interact, consume, projectile_hit.
     */
    public final Map<String, List<ActionListener>> actions = new HashMap<>();
    boolean blockAllEnchants;
    ArrayList<Enchantment> disabledEnchantments;

    /**
     * This wraps this very stack. It is built after super(material), so the material is already
     * set.
     */
    private final NItem nItem = new NItem(this);
    File file;

    public CustomItem(String namespace, String id, Material material, String displayName) {
        super(material);
        this.namespace = namespace;
        this.id = id;
        ItemMeta meta = getItemMeta();
        meta.setDisplayName(displayName);
        setItemMeta(meta);
        // getCustomItem finds the item of any copied stack by this tag. Changing the id or ID_TAG
        // stops existing stacks from being recognised.
        nItem.setString(ID_TAG, getNamespacedID());
    }

    public String getNamespacedID() {
        // Namespace "gems" and id "ruby" give "gems:ruby", the key in CustomRegistry.items.
        return namespace + ":" + id;
    }

    public boolean isBlockAllEnchants() {
        return blockAllEnchants;
    }

    /**
     * The enchantments this item may not get, or null when none is disabled.
     */
    public ArrayList<Enchantment> getDisabledEnchantments() {
        // This returns the stored list itself, so changes reach the item.
        return disabledEnchantments;
    }

    /**
     * The tag that names the custom item a stack is of.
     */
    static final String ID_TAG = "custom_item";

    public static boolean isCustomItem(ItemStack item) {
        // A null stack, or a stack of no loaded item, gives false.
        return CustomRegistry.getInstance().getCustomItem(item) != null;
    }

    public File getFile() {
        return file;
    }

    public NItem getNItem() {
        return nItem;
    }

    public void save() {
        nItem.save();
    }

    /**
     * The item takes the base's material, meta and tags, keeping its own amount, name and tags.
     */
    public void setBaseItem(ItemStack base) {
        // The base is cloned so the caller's stack stays unchanged.
        ItemStack item = base.clone();
        item.setAmount(getAmount());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(getItemMeta().getDisplayName());
        item.setItemMeta(meta);
        nItem.setItem(item);
        save();
    }

    /**
     * A stack of a custom item whose content was replaced gets back the tags of its item that it lost.
     */
    public static void updateCustomItem(ItemStack item) {
        CustomItem customItem = CustomRegistry.getInstance().getCustomItem(item);
        if (customItem != null) {
            // This copies the template, so the registered item stays unchanged.
            ItemStack updated = new ItemStack(customItem);
            EventUtils.replaceItem(updated, item);
            EventUtils.replaceItem(item, updated);
        }
    }

    /**
     * Runs the item's actions of the type for the player; the type's name is their trigger.
     */
    public void runActions(Player player, ActionType type, Consumer<ActionListener> call) {
        // Locale.ROOT keeps INTERACT mapping to "interact" on any server locale. A trigger with no
        // actions runs nothing.
        actions.getOrDefault(type.name().toLowerCase(Locale.ROOT), List.of()).forEach(call);
    }
}
