package ia.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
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

    public CustomItem(String namespace, String id, Material material, String displayName) {
        super(material);
        this.namespace = namespace;
        this.id = id;
        ItemMeta meta = getItemMeta();
        meta.setDisplayName(displayName);
        setItemMeta(meta);
    }

    public String getNamespacedID() {
        return namespace + ":" + id;
    }

    public boolean isBlockAllEnchants() {
        return blockAllEnchants;
    }

    /**
     * The enchantments this item may not get, or null when none is disabled.
     */
    public ArrayList<Enchantment> getDisabledEnchantments() {
        return disabledEnchantments;
    }

    public static boolean isCustomItem(ItemStack stack) {
        return CustomRegistry.getInstance().getCustomItem(stack) != null;
    }
}
