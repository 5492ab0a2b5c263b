/*
 * Keeps custom crops in step with the world; each crop's seed id is stored per block in the region
 * cache. Placing a custom seed records its id. Breaking the crop, washing it away with water or
 * letting the farmland under it fade each read that id back, drop either the harvest (when mature)
 * or seeds, and clear the stored data. Right-clicking a mature custom sweet berry bush harvests it
 * and resets the bush to age 1. Blocks that carry a seed id deal no contact damage.
 */
package ia.command;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Levelled;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CropListener  implements ManagedListener {
    final Plugin plugin;
    final CustomRegistry registry;

    public CropListener(Plugin plugin, CustomRegistry customItemRegistry) {
        this.plugin = plugin;
        this.registry = customItemRegistry;

        // Registration happens here, so constructing the listener is enough to make its handlers
        // live.
        EventRegistrar.register(this,plugin);
    }



    @EventHandler(ignoreCancelled = true, priority =  EventPriority.HIGHEST)
    private void onBlockPlace(BlockPlaceEvent e) {
        if (EventRegistrar.isIgnored(e)) return;
        // Only custom seeds go on; other custom items placed as blocks are left to the block
        // listener.
        if(!(registry.getCustomItem(e.getItemInHand()) instanceof CropItem cropItem)) return;

        // The seed item shapes the placed block first. The region cache then records its
        // namespaced id against that block, and every other handler here reads that id back.
        cropItem.place(e.getBlockPlaced());

    registry.getRegionCache(e.getBlockPlaced()).setCropSeed(e.getBlockPlaced(), cropItem.getNamespacedID());
    }

    @EventHandler(ignoreCancelled = true, priority =  EventPriority.HIGHEST)
    private void onBlockBreak(BlockBreakEvent e) {
        if (EventRegistrar.isIgnored(e)) return;

        Block b = e.getBlock();
        // Only crop-type blocks are looked up. A crop with no stored id is vanilla and keeps its
        // normal drops.
        if (CropItem.isCropBlock(b)) {
            RegionCache regionCache = registry.getRegionCache(b);
            String customCropId = regionCache.getCropSeed(b);
            if (customCropId == null) return;

            // Vanilla drops are turned off as soon as an id is found, even when the id no longer
            // resolves to a registered item.
            e.setDropItems(false);
            CropItem customCrop = (CropItem) registry.getItem(customCropId);

            if (customCrop != null) {
                if (CropUtils.isMature(b)) {
                    customCrop.harvestAt(b.getLocation());
                } else {
                    // An immature crop returns a copy of the seed item instead of a harvest.
                    ItemStack im = customCrop.clone();
                    LocationUtils.dropItem(b.getLocation(), im.clone());
                }

            } else {
                ConsoleLogger.info(e.getPlayer().getName() + " mined unknown crop " + customCropId + " " + LocationUtils.getLocationString(b.getLocation()));
            }
            // Stored data is cleared in every branch, so a later block at this position is not
            // treated as the old crop.
            regionCache.clearBlockData(b);
        }

    }

    @EventHandler(ignoreCancelled = true)
    private void onLiquidFlow(BlockFromToEvent e) {
        // Only water flowing into a custom crop is handled; lava and other flows pass through
        // untouched.
        if(e.getBlock().getType() != Material.WATER) return;

        Location blockLoc = e.getToBlock().getLocation();
        Block b = e.getToBlock();

        if (CropItem.isCropBlock(b)) {
            RegionCache regionCache = registry.getRegionCache(b);

            String customCropId = regionCache.getCropSeed(b);
            if (customCropId == null) return;
            // Cancelling stops the vanilla flow, which is why the handler places the water itself
            // further down.
            e.setCancelled(true);

            CropItem customCrop = (CropItem) registry.getItem(customCropId);

            if (customCrop != null) {
                if (CropUtils.isMature(b)) {
                    customCrop.harvestAt(b.getLocation());
                } else {
                    ItemStack drop = customCrop.clone();
                    // Unlike breaking by hand, washed-away seeds come back in a random amount from
                    // PacketDelivery.randomBetween(0, 3).
                    drop.setAmount(PacketDelivery.randomBetween(0,3));
                    LocationUtils.dropItem(blockLoc, drop);
                }
            } else {
                ConsoleLogger.info("Someone mined unknown crop " + customCropId + " " + LocationUtils.getLocationString(b.getLocation()));
            }
            // Replace the washed away crop with flowing water
            e.getToBlock().setType(Material.WATER);
            // Level 1 makes the placed water a flowing block rather than a source block.
            Levelled liquid = ((Levelled) e.getToBlock().getBlockData());
            liquid.setLevel(1);
            e.getToBlock().setBlockData(liquid);
            regionCache.clearBlockData(b);
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onFarmlandFade(BlockFadeEvent e) {
        Block b = e.getBlock();
        // Only farmland fading is watched; the crop of interest sits one block above it.
        if(b.getType() != Material.FARMLAND) return;

        Block cropBlock = b.getRelative(BlockFace.UP);
        Location blockLoc = cropBlock.getLocation();

        if (CropItem.isCropBlock(cropBlock)) {

            RegionCache regionCache = registry.getRegionCache(cropBlock);

            String customCropId = regionCache.getCropSeed(cropBlock);
            if (customCropId == null) return;
            // Cancelling keeps the vanilla fade from running; the handler itself removes the crop
            // and turns the farmland to dirt further down.
            e.setCancelled(true);

            CropItem customCrop = (CropItem) registry.getItem(customCropId);

            if (customCrop != null) {
                if (!CropUtils.isMature(cropBlock)) {
                    ItemStack drop = customCrop.clone();
                    drop.setAmount(PacketDelivery.randomBetween(0, 3));
                    LocationUtils.dropItem(blockLoc, drop);
                } else {
                    customCrop.harvestAt(blockLoc);
                }
            } else {
                ConsoleLogger.info("Someone mined unknown crop " + customCropId + " " + LocationUtils.getLocationString(blockLoc));
            }
            // The crop is set to air before the farmland becomes dirt, and the seed data is
            // cleared last.
            cropBlock.setType(Material.AIR);
            b.setType(Material.DIRT);
            regionCache.clearBlockData(cropBlock);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerInteract(PlayerInteractEvent e) {
        // This handler does not ignore cancelled events through its annotation, so it checks
        // cancellation and a denied block use here.
        if (e.isCancelled() || e.useInteractedBlock() == Event.Result.DENY) return;
        if(e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Block b = e.getClickedBlock();

        if(b == null) return;

        if (b.getType() == Material.SWEET_BERRY_BUSH) {
            // Any immature berry bush, custom or not, has its right-click cancelled, except when
            // bone meal is in hand.
            if (!CropUtils.isMature(b)) {
                if (e.getItem() != null && e.getItem().getType() == Material.BONE_MEAL) return;
                e.setCancelled(true);
                return;
            }
            String customCropId = registry.getRegionCache(b).getCropSeed(b);
            if (customCropId == null) return;
            e.setCancelled(true);

            // Vanilla picking is cancelled and the bush drops back to age 1 before the custom
            // harvest is spawned, so only the custom drops appear.
            CropUtils.setAge(b, 1);

            CropItem customCrop = (CropItem) registry.getItem(customCropId);

            if (customCrop != null) {

                    customCrop.harvestAt(b.getLocation());

            } else {
                ConsoleLogger.info(e.getPlayer().getName() + " mined unknown crop " + customCropId + " " + LocationUtils.getLocationString(b.getLocation()));
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onContactDamage(EntityDamageByBlockEvent e)
    {
        if(e.getCause() != EntityDamageEvent.DamageCause.CONTACT) return;
        if(e.getDamager() == null) return;

        // Any block with a stored seed id, such as a custom berry bush, deals no contact damage:
        // the event is cancelled and its damage is set to zero.
        if (registry.getRegionCache(e.getDamager()).getCropSeed(e.getDamager()) != null) {
            e.setCancelled(true);
            e.setDamage(0.0);
        }
    }

}
