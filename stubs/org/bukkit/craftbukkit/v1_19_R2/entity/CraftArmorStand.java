// Stand-in for CraftBukkit's armor stand.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.ArmorStand;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    public CraftArmorStand(CraftServer server, UUID uuid, Location location) {
        super(server, uuid, location);
    }

    @Override
    public org.bukkit.inventory.ItemStack getHelmet() {
        return getEquipment().getHelmet();
    }
}
