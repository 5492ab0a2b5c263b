// Stand-in for CraftBukkit's human entity: a named living entity with a player inventory and the view it has open.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryMerchant;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMerchant;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.PlayerInventory;

public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private GameMode mode = GameMode.SURVIVAL;
    private int foodLevel = 20;

    private InventoryView openInventory;

    public CraftHumanEntity(CraftServer server, String name, Location location) {
        super(server, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public GameMode getGameMode() {
        return mode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        this.mode = mode;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public InventoryView openInventory(Inventory inventory) {
        // The new view replaces any open one and fires no open or close events, unlike
        // CraftBukkit.
        openInventory = new CraftInventoryView(this, inventory);
        return openInventory;
    }

    public InventoryView openMerchant(Merchant merchant, boolean force) {
        // The force flag is ignored.
        return openInventory(new CraftInventoryMerchant((CraftMerchant) merchant));
    }

    /**
     * The open view, or null while the player sees only their own inventory.
     */
    @Override
    public InventoryView getOpenInventory() {
        // CraftBukkit returns the player's own crafting view here instead of null.
        return openInventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }
}
