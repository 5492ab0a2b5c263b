/*
 * Keeps custom items from gaining enchantments that their CustomItem definition forbids, at the
 * enchanting table and at the anvil. Each handler first resolves the item through the shared
 * CustomRegistry and returns at once for vanilla items. An item that blocks all enchants is
 * refused outright; otherwise only its disabled enchantments are filtered. Table offers are
 * rewritten before they are shown and the applied set is trimmed on enchant, while the anvil
 * result is blanked during preparation and again on clicks in the anvil.
 */
package ia.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.Plugin;

public class AnvilEnchantListener implements ManagedListener
{
    final CustomRegistry registry;
    
    public AnvilEnchantListener(final Plugin plugin, final CustomRegistry registry) {
        this.registry = registry;
        EventRegistrar.register(this, plugin);
    }
    
    /**
     * LOWEST priority runs this before other handlers, so they see the already filtered offers.
     * Cancelling hides the table offers for items that block all enchants.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    void onPrepareEnchant(final PrepareItemEnchantEvent event) {
        final CustomItem customItem = this.registry.getCustomItem(event.getItem());
        if (customItem == null) {
            return;
        }
        if (customItem.isBlockAllEnchants()) {
            event.setCancelled(true);
            return;
        }
        final ArrayList<Enchantment> disabledEnchantments = customItem.getDisabledEnchantments();
        if (disabledEnchantments == null) {
            return;
        }
        // Collects the offers that survive. A disabled offer is overwritten in place with the
        // first allowed offer seen so far: for offers [disabled A, allowed B, disabled C], C
        // becomes a copy of B, while A keeps its values because no allowed offer comes before it.
        final List<EnchantmentOffer> allowedEnchants = new ArrayList<EnchantmentOffer>();
        for (final EnchantmentOffer offer : event.getOffers()) {
            if (offer == null) {
                continue;
            }
            if (!disabledEnchantments.contains(offer.getEnchantment())) {
                allowedEnchants.add(offer);
            }
            else {
                if (allowedEnchants.size() == 0) {
                    continue;
                }
                offer.setEnchantment(allowedEnchants.get(0).getEnchantment());
                offer.setEnchantmentLevel(allowedEnchants.get(0).getEnchantmentLevel());
                offer.setCost(allowedEnchants.get(0).getCost());
            }
        }
        // The event is cancelled only when no offer at all was allowed, for example when every
        // non-null slot held a disabled enchantment.
        if (allowedEnchants.size() == 0) {
            event.setCancelled(true);
            return;
        }
    }
    
    @EventHandler(priority = EventPriority.LOWEST)
    void onEnchantItem(final EnchantItemEvent event) {
        final CustomItem customItem = this.registry.getCustomItem(event.getItem());
        if (customItem == null) {
            return;
        }
        final ArrayList<Enchantment> disabledEnchantments = customItem.getDisabledEnchantments();
        if (disabledEnchantments == null) {
            return;
        }
        // Removes each disabled enchantment from the map that is about to be applied, so one
        // chosen from an offer that was not rewritten is still not applied; removing an absent key
        // changes nothing.
        for (final Enchantment disabledEnchant : disabledEnchantments) {
            event.getEnchantsToAdd().remove(disabledEnchant);
        }
    }
    
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPrepareAnvil(final PrepareAnvilEvent event) {
        final AnvilInventory inventory = event.getInventory();
        final ItemStack item1 = inventory.getItem(0);
        final ItemStack item2 = inventory.getItem(1);
        // Only an enchanted book in the second slot is checked; other combinations are left to
        // vanilla.
        if (item2 == null || item2.getType() == Material.AIR) {
            return;
        }
        if (item2.getType() != Material.ENCHANTED_BOOK) {
            return;
        }
        final CustomItem customItem = this.registry.getCustomItem(item1);
        if (customItem == null) {
            return;
        }
        if (customItem.isBlockAllEnchants()) {
            // The result is blanked at once and again one tick later, both on the event and
            // directly in output slot 2, so a result set after this LOWEST-priority handler
            // returns is also cleared.
            event.setResult(new ItemStack(Material.AIR));
            TaskScheduler.runLater(() -> {
                inventory.setItem(2, new ItemStack(Material.AIR));
                event.setResult(new ItemStack(Material.AIR));
            }, 1L);
            return;
        }
        final ArrayList<Enchantment> disabledEnchantments = customItem.getDisabledEnchantments();
        if (disabledEnchantments == null) {
            return;
        }
        // Enchanted books carry their enchantments as stored enchants, hence the
        // EnchantmentStorageMeta cast; the first disabled one found blanks the result and ends the
        // loop.
        for (final Enchantment storedEnchant : ((EnchantmentStorageMeta)item2.getItemMeta()).getStoredEnchants().keySet()) {
            if (disabledEnchantments.contains(storedEnchant)) {
                event.setResult(new ItemStack(Material.AIR));
                TaskScheduler.runLater(() -> {
                    inventory.setItem(2, new ItemStack(Material.AIR));
                    event.setResult(new ItemStack(Material.AIR));
                }, 1L);
                break;
            }
        }
    }
    
    /**
     * Repeats the preparation checks at click time, so the output slot is emptied again whenever a
     * player clicks in the anvil while the same items sit in it.
     */
    @EventHandler(ignoreCancelled = true)
    public void onAnvilClick(final InventoryClickEvent event) {
        if (event.getInventory().getType() != InventoryType.ANVIL) {
            return;
        }
        if (!EventUtils.shouldHandle(event)) {
            return;
        }
        // A ClassCastException from either cast ends the handler without changing the click.
        try {
            final AnvilInventory inventory = (AnvilInventory)event.getInventory();
            final ItemStack item1 = inventory.getItem(0);
            final ItemStack item2 = inventory.getItem(1);
            if (item2 == null || item2.getType() == Material.AIR) {
                return;
            }
            if (item2.getType() != Material.ENCHANTED_BOOK) {
                return;
            }
            final CustomItem customItem = this.registry.getCustomItem(item1);
            if (customItem == null) {
                return;
            }
            if (customItem.isBlockAllEnchants()) {
                // Only a click on raw slot 2, the anvil output, is cancelled; clicks elsewhere go
                // through but still empty the output now and after one tick.
                if (event.getRawSlot() == 2) {
                    event.setCancelled(true);
                }
                inventory.setItem(2, new ItemStack(Material.AIR));
                TaskScheduler.runLater(() -> inventory.setItem(2, new ItemStack(Material.AIR)), 1L);
                return;
            }
            final ArrayList<Enchantment> disabledEnchantments = customItem.getDisabledEnchantments();
            if (disabledEnchantments == null) {
                return;
            }
            for (final Enchantment ench : ((EnchantmentStorageMeta)item2.getItemMeta()).getStoredEnchants().keySet()) {
                if (disabledEnchantments.contains(ench)) {
                    if (event.getRawSlot() == 2) {
                        event.setCancelled(true);
                    }
                    inventory.setItem(2, new ItemStack(Material.AIR));
                    TaskScheduler.runLater(() -> inventory.setItem(2, new ItemStack(Material.AIR)), 1L);
                    break;
                }
            }
        }
        catch (ClassCastException ex) {}
    }
}
