// Stand-in for CraftBukkit's meta of leather armour: the item meta plus a colour.
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    private Color color = Color.fromRGB(0xA06540);

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color == null ? Color.fromRGB(0xA06540) : color;
    }

    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof CraftMetaLeatherArmor other && color.equals(other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), color);
    }
}
