package ia.command;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An item defined in the contents, kept as the template stack that is copied when it is given.
 */
public class CustomItem extends ItemStack {
    private final String namespace;
    private final String id;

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
}
