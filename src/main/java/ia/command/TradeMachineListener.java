/*
 * Opens trade-machine merchant screens from furniture (an armor stand's helmet or an item frame's
 * item) and from custom blocks, then checks the trades made in them. Each open records the player
 * and the machine in activeTrades. Closing any merchant inventory or quitting removes the entry.
 * Clicks on the result slot of a tracked screen are checked against the selected recipe.
 * Mismatched ingredients cancel the click; otherwise enchantments from both ingredients are copied
 * onto the result.
 */
package ia.command;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.ProtectionPlugins;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;
import dev.lone.itemsadder.Permissions;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.Plugin;

public class TradeMachineListener  implements ManagedListener {
    private final CustomRegistry registry;
    /**
     * Maps each player to the trade machine they opened. Weak keys let an entry go once the player
     * object is no longer referenced elsewhere. Only membership is read, in onMerchantClick.
     */
    final WeakHashMap activeTrades = new WeakHashMap<>();

    public TradeMachineListener(Plugin plugin, CustomRegistry customItemRegistry) {
        this.registry = customItemRegistry;
        EventRegistrar.register(this, plugin);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onEntityInteract(PlayerInteractAtEntityEvent e) {

        if(EventUtils.shouldIgnore(e)) return;
        // Sneaking players keep normal interaction, and no machine opens.
        if(e.getPlayer().isSneaking()) return;
        if(!(e.getRightClicked() instanceof ArmorStand)) return;
        // The current cancelled state is passed to the protection check, which decides whether the
        // interaction may go on.
        if(!ProtectionPlugins.canInteract_tradeMachineArmorstand(e.getPlayer(), e.getRightClicked(), e.isCancelled())) return;

        ItemStack ia = ((ArmorStand) e.getRightClicked()).getHelmet();
        if (ia == null) return;
        if (!CustomItem.isCustomItem(ia)) return;
        CustomItem ctm = CustomRegistry.getInstance().getCustomItem(ia);
        if (ctm == null) return;
        if (!ctm.behaviors.has("furniture_trade_machine")) return;

        // The event is cancelled as soon as the helmet is a trade machine, before the permission
        // check, so a player without permission also gets no vanilla armor stand interaction.
        e.setCancelled(true);
        TradeMachineFurniture tradeMachineFurniture = (TradeMachineFurniture) ctm.behaviors.get("furniture_trade_machine");
        if(!Permissions.checkPermissionWithDetail(e.getPlayer(),tradeMachineFurniture.getPermission()))
            return;
        activeTrades.put(e.getPlayer(), tradeMachineFurniture);
        tradeMachineFurniture.open(e.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onBarrierInteract(PlayerInteractEvent e) {

        if(EventUtils.shouldIgnore(e)) return;
        if(e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if(e.getPlayer().isSneaking()) return;
        if(e.useInteractedBlock() == Event.Result.DENY) return;
        // A barrier click is resolved to the entity the player is targeting. Only an armor stand
        // or item frame holding a trade-machine item opens a screen.
        if(e.getClickedBlock().getType() != Material.BARRIER) return;

        Entity entity = EntityLookup.getTargetEntity(e.getPlayer());
        if(entity == null) return;

        if(!ProtectionPlugins.canInteract_tradeMachineArmorstand(e.getPlayer(),entity,e.isCancelled())) return;

        ItemStack ia;
        if(entity instanceof ArmorStand){
            ia = ((ArmorStand) entity).getHelmet();
        }else if(entity instanceof ItemFrame) {
            ia = ((ItemFrame) entity).getItem();
        }else {
            return;
        }

        if(!CustomItem.isCustomItem(ia)) return;
        CustomItem ctm = registry.getCustomItem(ia);
        if(ctm == null) return;
        if(!ctm.behaviors.has("furniture_trade_machine")) return;

        e.setCancelled(true);
        TradeMachineFurniture tradeMachineFurniture = (TradeMachineFurniture) ctm.behaviors.get("furniture_trade_machine");
        if(!Permissions.checkPermissionWithDetail(e.getPlayer(),tradeMachineFurniture.getPermission()))
            return;
        activeTrades.put(e.getPlayer(), tradeMachineFurniture);
        tradeMachineFurniture.open(e.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onCustomBlockInteract(CustomBlockInteractEvent e) {
        if(e.getPlayer().isSneaking()) return;
        if(registry.interactBlocker.isBlocked(e.getPlayer())) return;
        TradeMachineBlock tradeMachinedBlock = (TradeMachineBlock) e.internal.behaviors.get("block_trade_machine");

        // Only a non-null block_trade_machine behavior goes on. Protection and permission are both
        // checked before the player is recorded.
        if(tradeMachinedBlock != null) {
            if(!ProtectionPlugins.canInteract_tradeMachineBlock(e)) return;
            if(!Permissions.checkPermissionWithDetail(e.getPlayer(),tradeMachinedBlock.getPermission())) return;

            activeTrades.put(e.getPlayer(), tradeMachinedBlock);
            tradeMachinedBlock.open(e.getPlayer());
        }
    }

    @EventHandler
    void onMerchantClose(InventoryCloseEvent e) {
        if(e.getInventory().getType() != InventoryType.MERCHANT) return;
        // Any merchant inventory closing clears the entry, whether or not a trade machine opened
        // it.
        activeTrades.remove(e.getPlayer());
    }

    @EventHandler
    void onPlayerQuit(PlayerQuitEvent e) {
        activeTrades.remove(e.getPlayer());
    }


    @EventHandler(ignoreCancelled = true)
    void onMerchantClick(InventoryClickEvent e) {
        if(e.getInventory().getType() != InventoryType.MERCHANT) return;
        // Merchant screens not opened through this listener are left to vanilla.
        if(!activeTrades.containsKey((Player) e.getWhoClicked())) return;
        // Raw slot 2 is the merchant result slot; raw slots 0 and 1 hold the two ingredients.
        if(e.getRawSlot() != 2) return;
        ItemStack result = e.getInventory().getStorageContents()[2];
        if(result == null) return;

        ItemStack item0 = e.getInventory().getStorageContents()[0];
        ItemStack item1 = e.getInventory().getStorageContents()[1];

        if(violatesRecipe(e,item0,item1))
            e.setCancelled(true);
        else {
            // Enchantments from item0 go on first, then item1's, so for an enchantment both carry,
            // item1's level is the one left. The rebuilt result is written back to slot 2.
            result = transferEnchantments(item1, transferEnchantments(item0, result));
            e.getInventory().setItem(2, result);
        }
    }

    private boolean violatesRecipe(InventoryClickEvent e, ItemStack item0, ItemStack item1) {
        MerchantRecipe recipe = ((MerchantInventory)e.getInventory()).getSelectedRecipe();

        IngredientMatcher ingredientMatcher0 = new IngredientMatcher(recipe.getIngredients().get(0));

        // With a single ingredient the item may sit in either input slot, so the first non-null
        // slot is checked. For example, item0 empty and item1 filled checks item1. If both are
        // empty, nothing fails.
        if(recipe.getIngredients().size() == 1) {
            if (item0 != null) {
                if (!matchesIngredient(item0,ingredientMatcher0)) return true;
            } else {
                if (item1 != null) {
                    if (!matchesIngredient(item1,ingredientMatcher0)) return true;
                }
            }
        } else {
            // With two ingredients, each slot is checked against its own ingredient in order.
            if(!matchesIngredient(item0,ingredientMatcher0)) return true;

            IngredientMatcher ingredientMatcher1 = new IngredientMatcher(recipe.getIngredients().get(1));
            if(!matchesIngredient(item1,ingredientMatcher1)) return true;
        }

        return false;
    }

    private boolean matchesIngredient(ItemStack item, IngredientMatcher ingredientMatcher) {
        // An isAny matcher must accept the item. Otherwise the only rule is that the item is not a
        // custom item, so custom items are refused for such ingredients.
        if(ingredientMatcher.isAny()) {
            if (!ingredientMatcher.matches(item)) {
                return false;
            }
        }
        else {
            if(CustomItem.isCustomItem(item))
                return false;
        }

        return true;
    }

    // Copies the enchantments of the ingredient onto the trade result, except the ones the result item excludes
    ItemStack transferEnchantments(ItemStack from, ItemStack to) {
        // A missing or air ingredient leaves the result unchanged.
        if(from == null || from.getType() == Material.AIR) return to;

        CustomItem ctm = CustomRegistry.getInstance().getCustomItem(to);

        // Results flagged to block all enchants come back untouched.
        if(ctm != null && ctm.isBlockAllEnchants()) return to;

        // addUnsafeEnchantment applies each level as given, without checking level limits or
        // whether the enchantment fits the item type.
        for(Map.Entry<Enchantment, Integer> entry : from.getEnchantments().entrySet()) {
            if(ctm != null) {
                // A result with no disabled enchantments takes every enchantment; otherwise only
                // enchantments absent from that list are copied.
                if (ctm.getDisabledEnchantments() == null || !ctm.getDisabledEnchantments().contains(entry.getKey()))
                    to.addUnsafeEnchantment(entry.getKey(), entry.getValue());
            } else {
                to.addUnsafeEnchantment(entry.getKey(), entry.getValue());
            }
        }
        return to;
    }
}
