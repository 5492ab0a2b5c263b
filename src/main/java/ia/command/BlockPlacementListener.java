/*
 * Turns right-clicks with custom block items into placed custom blocks, and handles breaking and
 * right-clicking blocks that the RegionCache marks as custom. Placement arrives through
 * tryPlaceBlock or onRightClickAir, registered as item listeners, or through onBlockPlace for
 * vanilla place events. All of these paths funnel into tryPlace and doPlace, which check cooldown,
 * support and a cancellable CustomBlockPlaceEvent before calling SpawnEntry.place. Breaking
 * arrives through a BlockActionEvent into breakCustomBlock, or through BlockBreakEvent for
 * creative players. Both break paths clear the RegionCache entry, send the real block to nearby
 * players and optionally refresh tripwires, neighbours and lighting.
 */
package ia.command;

import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.ProtectionPlugins;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;
import dev.lone.itemsadder.api.Events.CustomBlockPlaceEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import ia.nms.support.ServerSupport;
import ia.nms.slot.SlotConverter;
import ia.nms.blocks.BlockHelper;
import ia.nms.block.BlockHandler;
import ia.nms.world.NmsBlockUtil;

/**
 * Places and breaks custom blocks and handles interaction with them. The set of players whose
 * last placement made a custom block is static, so every instance shares it.
 */
public class BlockPlacementListener extends BlockListenerBase
{
    final Plugin plugin;
    final CustomRegistry registry;
    /**
     * These static settings are overwritten from Main.config on every construction, so the most
     * recently built listener decides their values for every caller; the deprecated mining-fatigue
     * values are still assigned.
     */
    public static boolean cancelWrongToolBreak;
    public static boolean sendWrongToolActionBar;
    @Deprecated
    public static boolean miningFatigueEnabled;
    @Deprecated
    public static int miningFatigueDuration;
    @Deprecated
    public static int miningFatigueAmplifier;
    final boolean logUnknownBlocks;
    /**
     * Holds the players whose most recent BlockPlaceEvent ended in PLACED; onBlockPlace keeps it
     * current and unregister empties it.
     */
    private static final ObjectSetFactory customBlockPlacers;
    private BlockPlacementListener instance;
    
    public BlockPlacementListener(final Plugin plugin, final CustomRegistry itemsRegister) {
        super(50);
        this.plugin = plugin;
        this.registry = itemsRegister;
        BlockPlacementListener.cancelWrongToolBreak = Main.config.get("blocks.cancel-break-wrong-tool.enabled", true);
        BlockPlacementListener.sendWrongToolActionBar = Main.config.get("blocks.cancel-break-wrong-tool.send-actionbar", true);
        BlockPlacementListener.miningFatigueEnabled = Main.config.get("blocks.cancel-break-wrong-tool.mining-fatigue.enabled", true);
        BlockPlacementListener.miningFatigueDuration = Main.config.get("blocks.cancel-break-wrong-tool.mining-fatigue.duration", 1);
        BlockPlacementListener.miningFatigueAmplifier = Main.config.get("blocks.cancel-break-wrong-tool.mining-fatigue.amplifier", 1);
        this.logUnknownBlocks = Main.config.get("debug.blocks.log-mined-unknown-blocks", false);
        EventRegistrar.register(this, plugin);
        MiningFatigueListener.getInstance().register();
        // Both bindings take PlayerInteractEvent, so each target method checks the action itself:
        // onRightClickBlock acts on RIGHT_CLICK_BLOCK and onRightClickAir on RIGHT_CLICK_AIR.
        itemsRegister.listeners.register(new ListenerBinding(PlayerInteractEvent.class, (event, customItem, itemStack) -> this.onRightClickBlock((PlayerInteractEvent)event, customItem, itemStack)));
        itemsRegister.listeners.register(new ListenerBinding(PlayerInteractEvent.class, (event, customItem, itemStack) -> this.onRightClickAir((PlayerInteractEvent)event, customItem, itemStack)));
    }
    
    public static boolean hasPlacedCustomBlock(final Player player) {
        return BlockPlacementListener.customBlockPlacers.contains(player);
    }
    
    public static void setPlacedCustomBlock(final Player player, final boolean placed) {
        if (placed) {
            BlockPlacementListener.customBlockPlacers.add(player);
        }
        else {
            BlockPlacementListener.customBlockPlacers.remove(player);
        }
    }
    
    @Override
    public void unregister() {
        // The placer set is static, so it is cleared here; otherwise players recorded before
        // unregistering would still count as having placed a custom block.
        super.unregister();
        MiningFatigueListener.getInstance().unregister();
        BlockPlacementListener.customBlockPlacers.clear();
    }
    
    private void onRightClickBlock(final PlayerInteractEvent event, final CustomItem customItem, final ItemStack item) {
        this.tryPlaceBlock(event, customItem, item, true);
    }
    
    /**
     * Returns true only when a custom block was placed. Items whose material is a block are
     * refused because the server places those itself and fires BlockPlaceEvent, which onBlockPlace
     * handles. A click on a note block is refused too.
     */
    public boolean tryPlaceBlock(final PlayerInteractEvent event, final CustomItem customItem, final ItemStack item, final boolean consumeItem) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return false;
        }
        if (event.getPlayer().getGameMode() == GameMode.ADVENTURE || event.getPlayer().getGameMode() == GameMode.SPECTATOR) {
            return false;
        }
        if (!(customItem instanceof BlockDefinition)) {
            return false;
        }
        if (PlayerExemptions.instance.isExempt(event.getPlayer())) {
            return false;
        }
        if (item.getType().isBlock()) {
            return false;
        }
        final Block clickedBlock = event.getClickedBlock();
        if (clickedBlock.getType() == Material.NOTE_BLOCK) {
            return false;
        }
        // Tries the clicked block itself first and, only when that fails, the block on the clicked
        // face; the || stops after the first success.
        return this.placeCustomBlock(event, clickedBlock, customItem, clickedBlock, item, consumeItem) || this.placeCustomBlock(event, clickedBlock.getRelative(event.getBlockFace()), customItem, clickedBlock, item, consumeItem);
    }
    
    private boolean placeCustomBlock(final PlayerInteractEvent event, final Block placedAt, final CustomItem customItem, final Block against, final ItemStack item, final boolean consumeItem) {
        // Each refusal sets useItemInHand to DENY so the held item's own use is suppressed. The
        // checks cover build rights, a replaceable target, ChunkUtil.isInside for the player and
        // target, and an off-hand click while the main hand holds a custom item.
        if (!ChunkUtil.canBuild(placedAt, event.getPlayer()) || !BlockHelper.isReplaceable(placedAt)) {
            event.setUseItemInHand(Event.Result.DENY);
            return false;
        }
        if (ChunkUtil.isInside(event.getPlayer(), placedAt)) {
            event.setUseItemInHand(Event.Result.DENY);
            return false;
        }
        if (event.getHand() == EquipmentSlot.OFF_HAND && CustomItem.isCustomItem(event.getPlayer().getItemInHand())) {
            event.setUseItemInHand(Event.Result.DENY);
            return false;
        }
        if (this.tryPlace(event.getPlayer(), item, (BlockDefinition)customItem, placedAt, against, false, false) == PlaceResult.PLACED) {
            SlotConverter.swingHand(event.getPlayer(), event.getHand());
            // consumeItem decides whether one item is consumed. Creative mode never consumes one.
            if (consumeItem && event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                event.getItem().setAmount(event.getItem().getAmount() - 1);
            }
            // After placing, the block above is refreshed if it is a tall plant, and otherwise the
            // block below is checked, so at most one of them is updated.
            Block block = placedAt.getRelative(BlockFace.UP);
            if (BlockHelper.isTallPlant(block)) {
                NmsBlockUtil.updateBlock(block);
            }
            else {
                block = placedAt.getRelative(BlockFace.DOWN);
                if (BlockHelper.isTallPlant(block)) {
                    NmsBlockUtil.updateBlock(block);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Lets blocks flagged placeableOnWater or placeableOnLava go onto a fluid surface when the
     * player clicks air, because such a click reports no clicked block to place against.
     */
    private void onRightClickAir(final PlayerInteractEvent event, final CustomItem customItem, final ItemStack item) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR) {
            return;
        }
        if (event.getPlayer().getGameMode() == GameMode.ADVENTURE || event.getPlayer().getGameMode() == GameMode.SPECTATOR) {
            return;
        }
        if (!(customItem instanceof SpawnEntry)) {
            return;
        }
        final SpawnEntry customBlock = (SpawnEntry)customItem;
        if (customBlock.settings == null || (!customBlock.settings.placeableOnWater && !customBlock.settings.placeableOnLava)) {
            return;
        }
        final Player player = event.getPlayer();
        // Traces up to 5.0 blocks with fluids included, so the hit block can be the water or lava
        // surface itself.
        final TargetBlockFinder blockTrace = new TargetBlockFinder(player, 5.0);
        blockTrace.setIncludeFluids(true);
        if (!blockTrace.trace(RayTraceTarget.BLOCK)) {
            return;
        }
        if (!blockTrace.hasHit()) {
            return;
        }
        final Block blockBehind = blockTrace.getHitBlock();
        final Block blockAbove = blockBehind.getRelative(BlockFace.UP);
        if (blockAbove.getType() != Material.AIR) {
            return;
        }
        // Continues only for (placeableOnWater and water) or (placeableOnLava and lava). With
        // water allowed and lava not, a hit on LAVA makes both halves true and the method returns.
        if (!(customBlock.settings.placeableOnWater && blockBehind.getType() == Material.WATER) && (!customBlock.settings.placeableOnLava || blockBehind.getType() != Material.LAVA)) {
            return;
        }
        // Here refusals cancel the whole event instead of only denying the item's use.
        if (!ChunkUtil.canBuild(blockAbove, event.getPlayer()) || !BlockHelper.isReplaceable(blockAbove)) {
            event.setCancelled(true);
            return;
        }
        if (ChunkUtil.isInside(event.getPlayer(), blockAbove)) {
            event.setCancelled(true);
            return;
        }
        if (event.getHand() == EquipmentSlot.OFF_HAND && CustomItem.isCustomItem(event.getPlayer().getItemInHand())) {
            event.setCancelled(true);
            return;
        }
        // isLiquid is true so doPlace skips the support check for REAL_WIRE blocks; outside
        // creative mode one item is always consumed.
        if (this.tryPlace(event.getPlayer(), item, (BlockDefinition)customItem, blockAbove, blockBehind, true, false) == PlaceResult.PLACED) {
            SlotConverter.swingHand(event.getPlayer(), event.getHand());
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                event.getItem().setAmount(event.getItem().getAmount() - 1);
            }
        }
    }
    
    /**
     * Shared entry point for every placement path. After a successful placement outside creative
     * mode it also resends the off-hand slot through SlotConverter.
     */
    public PlaceResult tryPlace(final Player player, final ItemStack item, final BlockDefinition customBlock, final Block placedAt, final Block against, final boolean isLiquid, final boolean inPlaceEvent) {
        final PlaceResult status = this.doPlace(player, item, customBlock, placedAt, against, isLiquid, inPlaceEvent);
        if (status == PlaceResult.PLACED && player.getGameMode() != GameMode.CREATIVE) {
            SlotConverter.updateSlot(player, EnumWrappers.ItemSlot.OFFHAND, false);
        }
        return status;
    }
    
    private PlaceResult doPlace(final Player player, final ItemStack item, final BlockDefinition customBlock, final Block placedAt, final Block against, final boolean isLiquid, final boolean inPlaceEvent) {
        // Checks run in a fixed order and the first failing one decides the result; a player on
        // cooldown gets NOT_PLACED before anything else is looked at.
        if (isOnCooldown(player)) {
            return PlaceResult.NOT_PLACED;
        }
        // A vanilla note block as support is refused, while a note block that is itself a custom
        // block is allowed.
        if (against.getType() == Material.NOTE_BLOCK && !CustomRegistry.isCustomBlock(against)) {
            return PlaceResult.NOT_PLACED;
        }
        // Without sneaking, a support that is not a note block and that isInteractable accepts
        // yields NOT_PLACED_INTERACTABLE instead of NOT_PLACED.
        if (!player.isSneaking() && against.getType() != Material.NOTE_BLOCK && BlockHelper.isInteractable(against)) {
            return PlaceResult.NOT_PLACED_INTERACTABLE;
        }
        // Unless placeableWithoutSupport is set, a REAL_WIRE block is refused when the block below
        // is tripwire, or when isAirBelow is false for that block and it is replaceable.
        if (!isLiquid && customBlock.blockType == BlockType.REAL_WIRE) {
            final SpawnEntry spawnEntry = (SpawnEntry)customBlock;
            if (spawnEntry.settings == null || !spawnEntry.settings.placeableWithoutSupport) {
                final Block floor = placedAt.getRelative(BlockFace.DOWN);
                if (floor.getType() == Material.TRIPWIRE || (!BlockHelper.isAirBelow(floor) && BlockHelper.isReplaceable(floor))) {
                    return PlaceResult.NOT_PLACED;
                }
            }
        }
        if (customBlock.blockType == BlockType.FIRE) {
            // Clicking against existing fire falls through and counts as placed
            if (against.getType() != Material.FIRE) {
                if (customBlock.placeAt(placedAt, true)) {
                    return PlaceResult.PLACED;
                }
                return PlaceResult.NOT_PLACED;
            }
        }
        else {
            // Every non-fire type is treated as a SpawnEntry. CustomBlockPlaceEvent is fired
            // before place, so a listener that cancels it stops the placement before anything
            // changes.
            final SpawnEntry customBlockCasted = (SpawnEntry)customBlock;
            final CustomBlockPlaceEvent placeEvent = new CustomBlockPlaceEvent(player, placedAt, customBlockCasted, true, against, placedAt.getState(), item);
            Bukkit.getPluginManager().callEvent(placeEvent);
            if (placeEvent.isCancelled()) {
                return PlaceResult.NOT_PLACED;
            }
            final boolean placed = customBlockCasted.place(player, placedAt.getLocation(), true, inPlaceEvent);
            if (placed) {
                customBlockCasted.display.showPlaced(player, placedAt.getLocation());
            }
            // This tracker update for REAL_TRANSPARENT runs before the placed check, so it happens
            // even when place returned false.
            if (customBlockCasted.blockType == BlockType.REAL_TRANSPARENT) {
                CustomRegistry.getInstance().blockTracker.update(placedAt.getLocation(), true);
            }
            if (!placed) {
                return PlaceResult.NOT_PLACED;
            }
        }
        // The cooldown starts only on a PLACED result, including a click against existing fire.
        this.startCooldown(player);
        return PlaceResult.PLACED;
    }
    
    /**
     * Used by onBlockPlace. An item that is not a custom block yields VANILLA_ITEM_NOT_PLACED,
     * which leaves the vanilla placement alone.
     */
    public PlaceResult placeItem(final Player player, final ItemStack item, final Block where, final Block against, final boolean inPlaceEvent) {
        final SpawnEntry customBlock = registry.getCustomBlock(item);
        if (customBlock == null) {
            return PlaceResult.VANILLA_ITEM_NOT_PLACED;
        }
        return this.tryPlace(player, item, customBlock, where, against, false, inPlaceEvent);
    }
    
    /**
     * Removes a custom block for a BlockActionEvent. It drops the block's item unless the player
     * is in creative mode, the event turned drops off or the block is noDrop; a block that
     * requires silk touch drops only for a silk-touch tool or shears in hand.
     */
    void breakCustomBlock(final BlockActionEvent event) {
        final Block block = event.getBlock();
        final SpawnEntry customBlock = event.getCustomBlock();
        if (event.getPlayer().getGameMode() != GameMode.CREATIVE && event.shouldDropItems() && !customBlock.noDrop) {
            if (customBlock.requiresSilkTouch()) {
                if (EventUtils.hasSilkTouch(event.getPlayer().getItemInHand()) || event.getPlayer().getItemInHand().getType() == Material.SHEARS) {
                    LocationUtils.dropItem(block.getLocation(), customBlock);
                }
            }
            else {
                LocationUtils.dropItem(block.getLocation(), customBlock);
            }
        }
        // The world block, region data and crop state are cleared first, and only then are nearby
        // players sent the resulting real block data and the removal display.
        BlockHandler.getInstance().clear(block);
        event.getManager().clearBlockData(block);
        CropUtils.onBlockRemoved(event.getBlock());
        for (final Player player : ChunkUtil.getNearbyPlayers(block.getLocation())) {
            player.sendBlockChange(block.getLocation(), block.getBlockData());
            customBlock.display.showRemoved(player, event.getBlock().getLocation());
        }
        customBlock.settings.onRemoved(block.getLocation());
        if (customBlock.blockType == BlockType.REAL_WIRE) {
            updateTripwireNeighbors(block);
        }
        if (Config.updateNeighborsOnBreak) {
            // A NoSuchMethodError from updateNeighbors is ignored, so the lighting update still
            // runs on servers that lack that method.
            try {
                NmsBlockUtil.getInstance().updateNeighbors(block);
            }
            catch (NoSuchMethodError ex) {}
        }
        if (Config.updateLightingOnBreak) {
            NmsBlockUtil.getInstance().updateLighting(block);
        }
    }
    
    /**
     * Spawners get 40 BLOCK_CRACK particles with obsidian data, centred in the block by the 0.5
     * offsets; every other material uses NmsBlockUtil's effect.
     */
    public static void playBreakEffect(final Block where, final Material type) {
        if (type == Material.SPAWNER) {
            where.getWorld().spawnParticle(Particle.BLOCK_CRACK, where.getLocation().clone().add(0.5, 0.5, 0.5), 40, 0.2333333333333333, 0.2333333333333333, 0.2333333333333333, 0.09, Material.OBSIDIAN.createBlockData());
        }
        else {
            NmsBlockUtil.playBreakEffect(where);
        }
    }
    
    /**
     * Does nothing unless the server supports tripwire updates and config enables them; collection
     * and update then run inside TaskScheduler.runSync.
     */
    public static void updateTripwireNeighbors(final Block tripwireBlock) {
        if (!ServerSupport.supportsTripwireUpdates) {
            return;
        }
        if (!Config.tripwireUpdatesEnabled) {
            return;
        }
        final HashSet tripwireBlocks = new HashSet();
        TaskScheduler.runSync(() -> NmsBlockUtil.updateTripwires(collectTripwires(tripwireBlock, tripwireBlocks), tripwireBlock));
    }
    
    /**
     * Flood-fills connected TRIPWIRE blocks at the same height through all eight horizontal
     * neighbours and the block itself, recursing from each new find. The shared set stops
     * revisits: starting at a non-tripwire A with tripwires B east of A and C east of B, A's scan
     * adds B and recurses, B's scan adds C, and C's scan finds B already present. The passed set
     * is returned.
     */
    public static Collection collectTripwires(final Block tripwireBlock, final Set tripwireBlocks) {
        for (int x = -1; x < 2; ++x) {
            for (int z = -1; z < 2; ++z) {
                final Block b = tripwireBlock.getLocation().clone().add(x, 0.0, z).getBlock();
                if (!tripwireBlocks.contains(b)) {
                    if (b.getType() == Material.TRIPWIRE) {
                        tripwireBlocks.add(b);
                        tripwireBlocks.addAll(collectTripwires(b, tripwireBlocks));
                    }
                }
            }
        }
        return tripwireBlocks;
    }
    
    /**
     * MONITOR with ignoreCancelled, so it sees only BlockActionEvents still uncancelled after all
     * other handlers. PLACED_BLOCK_BREAK actions run only without silk touch in the main hand, and
     * they run before the canBreak check, so they still run when that check then cancels the
     * event.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onCustomBlockBreak(final BlockActionEvent response) {
        if (!EventUtils.hasSilkTouch(response.getPlayer().getInventory().getItemInMainHand())) {
            final SpawnEntry customBlock = response.getCustomBlock();
            customBlock.runActions(response.getPlayer(), ActionType.PLACED_BLOCK_BREAK, listener -> listener.onBreak(response, customBlock, null));
        }
        if (!ChunkUtil.canBreak(response.getBlock(), response.getPlayer())) {
            response.setCancelled(true);
            return;
        }
        this.breakCustomBlock(response);
    }
    
    /**
     * HIGHEST with ignoreCancelled. Only NOT_PLACED cancels the vanilla placement;
     * NOT_PLACED_INTERACTABLE and VANILLA_ITEM_NOT_PLACED let it proceed. The placer flag is set
     * for PLACED and cleared for every other result.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    void onBlockPlace(final BlockPlaceEvent event) {
        if (EventRegistrar.isIgnored(event)) {
            return;
        }
        final Player player = event.getPlayer();
        if (event.getHand() == EquipmentSlot.OFF_HAND && CustomItem.isCustomItem(player.getItemInHand())) {
            event.setCancelled(true);
            return;
        }
        // inPlaceEvent is passed as true because this runs inside the vanilla place event, and
        // placement works on a clone of the item in hand.
        final ItemStack itemToPlace = event.getItemInHand().clone();
        final PlaceResult placeResult = this.placeItem(event.getPlayer(), itemToPlace, event.getBlock(), event.getBlockAgainst(), true);
        if (placeResult == PlaceResult.NOT_PLACED) {
            event.setCancelled(true);
        }
        setPlacedCustomBlock(event.getPlayer(), placeResult == PlaceResult.PLACED);
    }
    
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    void onBlockBreak(final BlockBreakEvent event) {
        if (EventRegistrar.isIgnored(event)) {
            return;
        }
        final Block block = event.getBlock();
        // Blocks failing mayBeCustomBlock skip the RegionCache lookup entirely.
        if (!SpawnEntry.mayBeCustomBlock(block)) {
            return;
        }
        final RegionCache regionCache = this.registry.getRegionCache(block);
        if (regionCache.isCustomBlock(block)) {
            // The vanilla break is cancelled first; the branches below keep it cancelled, or, for
            // a stored name with no SpawnEntry, restore it so the block breaks as a normal one.
            event.setCancelled(true);
            final Player player = event.getPlayer();
            // A non-creative player with mining fatigue whose tool rule for this material has
            // cancelBreak stays cancelled with nothing else done.
            if (player.getGameMode() != GameMode.CREATIVE && MiningFatigueListener.hasFatigue(player) && MiningFatigueListener.getToolRule(event.getBlock().getType()).cancelBreak) {
                return;
            }
            final SpawnEntry customBlock = this.registry.getSpawnEntry(regionCache.getBlockName(block));
            if (customBlock == null) {
                event.setCancelled(false);
                return;
            }
            // Only creative players continue past this point; any other player keeps the break
            // cancelled and is logged when logSuspiciousBreaks is on.
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                if (Config.logSuspiciousBreaks) {
                    ConsoleLogger.warn("Player '" + player.getName() + "' somehow tried to break a custom block even when not normally possible. They are probably hacking or using Minecraft Bedrock client (Geyser).");
                }
                return;
            }
            final Location blockLocation = event.getBlock().getLocation();
            // A cancelled CustomBlockBreakEvent keeps the block in the world, in the region cache
            // and in the tracker, and its viewers see it unchanged.
            if (!EventRegistrar.callEvent(new CustomBlockBreakEvent(player, block, customBlock))) {
                return;
            }
            // Note blocks update the tracker before the block is set to air, and the tracker is
            // updated again for every type after the viewers are updated.
            if (event.getBlock().getType() == Material.NOTE_BLOCK) {
                CustomRegistry.getInstance().blockTracker.update(blockLocation, false);
            }
            customBlock.settings.onRemoved(block.getLocation());
            BlockHandler.getInstance().setBlockType(event.getBlock(), Material.AIR);
            regionCache.clearBlockData(event.getBlock());
            CropUtils.onBlockRemoved(event.getBlock());
            if (customBlock.blockType == BlockType.REAL_WIRE) {
                updateTripwireNeighbors(block);
            }
            if (player.getGameMode() == GameMode.CREATIVE) {
                for (final Player viewer : ChunkUtil.getNearbyPlayers(blockLocation)) {
                    viewer.sendBlockChange(blockLocation, event.getBlock().getBlockData());
                    customBlock.display.showRemoved(viewer, blockLocation);
                }
            }
            CustomRegistry.getInstance().blockTracker.update(blockLocation, false);
            if (Config.updateNeighborsOnBreak) {
                try {
                    NmsBlockUtil.getInstance().updateNeighbors(block);
                }
                catch (NoSuchMethodError ex) {}
            }
            if (Config.updateLightingOnBreak) {
                NmsBlockUtil.getInstance().updateLighting(block);
            }
        }
        else if (event.getBlock().getType() == Material.SPAWNER || (Config.mushroomBreakEffect && SpawnEntry.isMushroomMaterial(event.getBlock().getType())) || (Config.chorusBreakEffect && SpawnEntry.isChorusType(event.getBlock().getType())) || (Config.tripwireBreakEffect && SpawnEntry.isTripwireMaterial(event.getBlock().getType()))) {
            // Reached for blocks not recorded as custom: spawners always get the break effect,
            // while mushroom, chorus or tripwire materials get it only when their config flag is
            // on.
            playBreakEffect(block, event.getBlock().getType());
        }
    }
    
    /**
     * MONITOR without ignoreCancelled, so it also runs for interactions already cancelled
     * elsewhere.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    void onPlayerInteract(final PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        if (EventUtils.shouldIgnore(event)) {
            return;
        }
        final Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null) {
            return;
        }
        // Skips players whom interactBlocker currently blocks and clicks that protection plugins
        // do not allow on placed blocks.
        if (CustomRegistry.getInstance().interactBlocker.isBlocked(event.getPlayer())) {
            return;
        }
        if (!ProtectionPlugins.canInteract_placedBlock(event)) {
            return;
        }
        if (!SpawnEntry.mayBeCustomBlock(clickedBlock)) {
            return;
        }
        final RegionCache regionCache = CustomRegistry.getInstance().getRegionCache(clickedBlock);
        if (!regionCache.isCustomBlock(clickedBlock)) {
            return;
        }
        final SpawnEntry customBlock = CustomRegistry.getInstance().getSpawnEntry(regionCache.getBlockName(clickedBlock));
        if (customBlock == null) {
            return;
        }
        // Fires CustomBlockInteractEvent first; if a listener cancels it, the vanilla interaction
        // is cancelled too and no PLACED_BLOCK_INTERACT actions run.
        final CustomBlockInteractEvent cbiEvent = new CustomBlockInteractEvent(event.getPlayer(), event.getAction(), event.getItem(), clickedBlock, event.getBlockFace(), event.getHand(), customBlock);
        Bukkit.getPluginManager().callEvent(cbiEvent);
        if (cbiEvent.isCancelled()) {
            event.setCancelled(true);
            return;
        }
        // Actions receive the event, the registered SpawnEntry and a clone of it.
        customBlock.runActions(event.getPlayer(), ActionType.PLACED_BLOCK_INTERACT, listener -> listener.onInteract(event, customBlock, customBlock.clone()));
    }
    
    static {
        customBlockPlacers = ObjectSetFactory.create(Player.class);
    }
}
