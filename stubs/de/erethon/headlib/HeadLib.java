// Stand-in for HeadLib, which gives a skull a textured owner.
package de.erethon.headlib;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class HeadLib {
    /**
     * Sets the skull's owner to the id, named by the texture value.
     */
    public static ItemStack setSkullOwner(ItemStack skull, UUID id, String texture) {
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        // Ignores the id, unlike HeadLib.
        meta.setOwner(texture);
        skull.setItemMeta(meta);
        return skull;
    }
}
