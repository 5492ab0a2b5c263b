/*
 * Keeps blocks that region caches record as custom in step with the world. Physics updates,
 * placements, fire, explosions, pistons, redstone changes and creative-mode clicks either cancel
 * the vanilla outcome, break the custom block with its drops, or re-send its stored block data.
 * Most paths funnel into removeBlockOrDrop. It checks the region cache and either breaks or
 * refreshes a custom block, or resets a plain block and plays a break effect. The constructor
 * records the singleton and registers the sub-listeners selected by Config before this listener.
 * explosionRadii is filled when an explosion is primed and read when the same entity explodes.
 */
package ia.command;

import com.comphenix.protocol.wrappers.WrappedBlockData;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.CustomFurniture;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import ia.nms.block.BlockHandler;
import ia.nms.effect.BlockEffect;
import ia.nms.entity.CustomEntityChecker;
import ia.nms.packet.MultiBlockChangePacket;
import ia.nms.slot.SlotConverter;
import ia.nms.support.ServerSupport;

import java.util.List;
import java.util.ListIterator;
import java.util.WeakHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class CustomBlockListener implements ManagedListener {
    /**
     * The six face-touching neighbours in a fixed order; every neighbour loop below walks all six.
     */
    private static final BlockFace[] adjacentFaces = new BlockFace[]{
            BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST, BlockFace.UP, BlockFace.DOWN};

    /**
     * Set by the constructor, so it points at the most recently created listener.
     */
    private static CustomBlockListener instance;

    private ChorusBlockListener chorusListener;
    private PhysicsBlockListener physicsListener;
    private NoteBlockListener noteBlockListener;
    private CreativeBlockListener creativeListener;
    private ExplosionBlockListener explosionListener;
    private int pendingCount = 0;

    /**
     * Package-private; outside callers go through create(), which constructs and registers in one
     * step.
     */
    CustomBlockListener() {
        instance = this;
        register();
    }

    /**
     * When the chorus, physics, creative and explosion flags are all off, this returns without
     * registering anything, including this listener and the note-block sub-listener. Otherwise
     * each enabled sub-listener registers before this one does.
     */
    private void register() {
        if (!Config.chorusListenerEnabled
                && !Config.physicsListenerEnabled
                && !Config.creativeListenerEnabled
                && !Config.explosionListenerEnabled) {
            return;
        }

        if (Config.chorusListenerEnabled) {
            chorusListener = new ChorusBlockListener();
            chorusListener.register(Main.getInstance());
        }
        if (Config.physicsListenerEnabled) {
            physicsListener = new PhysicsBlockListener();
            physicsListener.register(Main.getInstance());
        }
        if (Config.noteBlockListenerEnabled) {
            noteBlockListener = new NoteBlockListener();
            noteBlockListener.register(Main.getInstance());
        }
        if (Config.creativeListenerEnabled) {
            creativeListener = new CreativeBlockListener();
            creativeListener.register(Main.getInstance());
        }
        if (Config.explosionListenerEnabled) {
            explosionListener = new ExplosionBlockListener();
            explosionListener.register(Main.getInstance());
        }

        EventRegistrar.register(this, Main.getInstance());
    }

    public static CustomBlockListener create() {
        return new CustomBlockListener();
    }

    public static CustomBlockListener getInstance() {
        return instance;
    }

    /**
     * Unregisters this listener first, then each sub-listener field; a field stays null for any
     * feature whose flag was off at construction.
     */
    @Override
    public void unregister() {
        ManagedListener.super.unregister();
        ManagedListener.unregisterIfPresent(chorusListener);
        ManagedListener.unregisterIfPresent(physicsListener);
        ManagedListener.unregisterIfPresent(noteBlockListener);
        ManagedListener.unregisterIfPresent(creativeListener);
        ManagedListener.unregisterIfPresent(explosionListener);
    }

    /**
     * True only for the three mushroom block materials and the chorus plant, which
     * removeBlockOrDrop and removeIfCustom accept alongside air.
     */
    public static boolean isMushroomOrChorus(Material mat) {
        return switch (mat) {
            case BROWN_MUSHROOM_BLOCK, RED_MUSHROOM_BLOCK, MUSHROOM_STEM, CHORUS_PLANT -> true;
            default -> false;
        };
    }

    /**
     * Same as removeBlockOrDrop with cancelIfNotCustom off.
     */
    public boolean removeBlock(Block centerBlock, boolean force, boolean onlyPlants, boolean dropItem) {
        return removeBlockOrDrop(centerBlock, force, onlyPlants, dropItem, false);
    }

    /**
     * @param centerBlock       the block to handle
     * @param force             skip the custom block check
     * @param onlyPlants        only handle mushroom blocks, chorus plants or air
     * @param dropItem          break a custom block with its drops instead of refreshing it
     * @param cancelIfNotCustom    stop if the block is not a custom block (only if force is false)
     * @return true if a custom block was handled
     */
    public boolean removeBlockOrDrop(Block centerBlock, boolean force, boolean onlyPlants, boolean dropItem, boolean cancelIfNotCustom) {
        // With onlyPlants, any material other than the four from isMushroomOrChorus, AIR or
        // CAVE_AIR stops here with false; stone, for example, returns false before the region
        // cache is read.
        Material mat = centerBlock.getType();
        if (onlyPlants && !isMushroomOrChorus(mat)) {
            if (mat != Material.AIR && mat != Material.CAVE_AIR)
                return false;
        }

        // Without force, a position whose region cache records a custom block is handled here, and
        // this is the only way to get true. With dropItem its spawn entry's behaviour breaks it,
        // and nothing happens if no entry is found; otherwise its current block data is re-sent.
        // No region cache means false, and a non-custom position stops only when cancelIfNotCustom
        // is set.
        if (!force) {
            RegionCache region = CustomRegistry.getInstance().getRegionCache(centerBlock);
            if (region == null) return false;
            if (region.isCustomBlock(centerBlock)) {
                if (dropItem) {
                    SpawnEntry bd = CustomRegistry.getInstance().getSpawnEntry(region.getBlockName(centerBlock));
                    if (bd != null) {
                        bd.blockBehaviour.breakBlock(centerBlock);
                    }
                } else {
                    BlockHandler.refreshBlock(centerBlock, centerBlock.getBlockData());
                }
                return true;
            } else if (cancelIfNotCustom) return false;
        }

        // The else belongs to the inner if, so the whole reset runs only when dropItem is set;
        // this includes the note-block case, which only sets the instrument to piano.
        if (dropItem)
            if (mat != Material.NOTE_BLOCK) {
                BlockHandler.getInstance().resetBlockData(centerBlock);
            } else {
                NoteBlock data = (NoteBlock) centerBlock.getBlockData();
                data.setInstrument(Instrument.PIANO);
                BlockHandler.getInstance().setBlockData(centerBlock, data);
            }
        // The break effect uses the material read before the reset and is skipped for note blocks;
        // it plays whether or not dropItem was set.
        if (mat != Material.NOTE_BLOCK) {
            BlockEffect.play(BlockDataMapper.getDefaultData(mat), centerBlock.getLocation());
        }


        // Reaching here always yields false, even when force let the reset run, so callers such as
        // removeAdjacentBlocks count only custom blocks as removed.
        return false;

    }

    /**
     * Same reset as the fall-through in removeBlockOrDrop, except that the break effect also plays
     * for note blocks, using the note block's default data.
     */
    public static void breakVanillaBlock(Block block) {
        Material mat = block.getType();
        if (mat != Material.NOTE_BLOCK) {
            BlockHandler.getInstance().resetBlockData(block);
        } else {
            NoteBlock data = (NoteBlock) block.getBlockData();
            data.setInstrument(Instrument.PIANO);
            BlockHandler.getInstance().setBlockData(block, data);
        }
        BlockEffect.play(BlockDataMapper.getDefaultData(mat), block.getLocation());

    }

    /**
     * Builds one multi-block packet from the tracked locations around the point, each carrying the
     * world's current block data, and sends it to the players near that point. Nothing is sent
     * when ServerSupport has packets disabled or no tracked location is found.
     */
    public void sendBlockChanges(Location location) {
        if (!ServerSupport.blockChangePacketsEnabled) return;
        List<Location> locs = CustomRegistry.getInstance().blockTracker.getAround(location);
        if (locs.size() == 0) return;

        List<Player> players = ChunkUtil.getNearbyPlayers(location);
        MultiBlockChangePacket packet = new MultiBlockChangePacket(players);

        for (Location loc : locs) {
            WrappedBlockData wrappedBlockData = WrappedBlockData.createData(loc.getBlock().getBlockData());
            packet.addBlock(loc.toVector(), wrappedBlockData);
        }
        packet.send();

    }

    /**
     * Visits a 10×10×10 cube: each axis runs from coordinate−5 up to but not including
     * coordinate+5, so a block at x=10 gives x values 5 through 14. Each block goes through
     * removeBlock with onlyPlants set, so only plant materials and air are touched, and dropItem
     * decides between breaking and refreshing custom blocks.
     */
    public void removeBlocksNear(Location location, boolean dropItem) {
        for (double x = location.getX() - 5; x < location.getX() + 5; x++) {
            for (double y = location.getY() - 5; y < location.getY() + 5; y++) {
                for (double z = location.getZ() - 5; z < location.getZ() + 5; z++) {
                    removeBlock(location.getWorld().getBlockAt((int) x, (int) y, (int) z), false, true, dropItem);
                }
            }
        }
    }

    /**
     * Refresh-only form: custom blocks in the cube get their data re-sent instead of being broken.
     */
    public void removeBlocksAt(Location location) {
        removeBlocksNear(location, false);
    }

    boolean removeNeighbors(Block centerBlock) {
        return removeAdjacentBlocks(centerBlock, false);
    }

    /**
     * @return True if at least an adjacent block was removed
     */
    boolean removeAdjacentBlocks(Block centerBlock, boolean cancelIfNotCustom) {
        // The loop never stops early, so every neighbour is processed even after one has returned
        // true.
        boolean removed = false;
        for (BlockFace adjacentFace : adjacentFaces) {

            Block adjacentBlock = centerBlock.getRelative(adjacentFace);
            if (removeBlockOrDrop(adjacentBlock, false, true, true, cancelIfNotCustom))
                removed = true;
        }
        return removed;
    }

    /**
     * True as soon as one neighbour's material is a type SpawnEntry supports; used as a cheap gate
     * before the area refreshes in the placement and redstone handlers.
     */
    boolean hasAdjacentSpecial(Block centerBlock) {
        for (BlockFace adjacentFace : adjacentFaces) {
            Block check = centerBlock.getRelative(adjacentFace);
            if (SpawnEntry.isSupportedType(check.getType()))
                return true;
        }
        return false;
    }

    boolean hasAdjacentCustomBlock(Block centerBlock) {
        for (BlockFace adjacentFace : adjacentFaces) {
            Block check = centerBlock.getRelative(adjacentFace);
            // mayBeCustomBlock tests the block itself first, so the region cache is consulted only
            // for candidate blocks.
            if (SpawnEntry.mayBeCustomBlock(check)
                    && CustomRegistry.getInstance().getRegionCache(check).isCustomBlock(check))
                return true;
        }
        return false;
    }

    /**
     * Checks the changed type, the updated block and the source block; with a null material this
     * is a plain test for whether water or lava takes part.
     */
    private static boolean touchesMaterial(BlockPhysicsEvent event, Material material) {
        Material a = event.getBlock().getType();
        Material b = event.getSourceBlock().getType();
        Material c = event.getChangedType();
        return involvesFluid(c, a, b, material);
    }

    /**
     * The except material wins: if any of the three types equals it, the answer is false even when
     * water or lava is also present. With except null, only the fluid checks apply.
     */
    private static boolean involvesFluid(Material c, Material a, Material b, Material except) {
        if (except != null && (c == except || a == except || b == except)) {
            return false;
        }
        if (c == Material.WATER || a == Material.WATER || b == Material.WATER) {
            return true;
        }
        return c == Material.LAVA || a == Material.LAVA || b == Material.LAVA;
    }

    /**
     * Runs only when handleTypeUpdate did not take the event.
     */
    private void handleChorusPhysics(BlockPhysicsEvent event) {
        if (!Config.chorusListenerEnabled) return;

        Block centerBlock = event.getBlock();
        // Block coordinates shifted right by four give chunk coordinates (x=37 gives chunk 2, x=−1
        // gives −1). While that chunk is being processed, every physics update in it is cancelled.
        if (ChunkLoadTracker.isProcessing(centerBlock.getX() >> 4, centerBlock.getZ() >> 4)) {
            event.setCancelled(true);
            return;
        }
        if (centerBlock == null) return;
        final Material blockType = centerBlock.getType();
        final Material sourceType = event.getSourceBlock().getType();

        // When no chorus plant takes part and water or lava is involved, the updated block's data
        // is re-sent. Otherwise a custom block at the source position is broken and the update is
        // cancelled.
        if (event.getChangedType() != Material.CHORUS_PLANT
                && blockType != Material.CHORUS_PLANT
                && sourceType != Material.CHORUS_PLANT) {
            if (involvesFluid(event.getChangedType(), blockType, sourceType, null))
                BlockHandler.refreshBlock(centerBlock, centerBlock.getBlockData());
            else if (removeIfCustom(event.getSourceBlock(), sourceType))
                event.setCancelled(true);
            return;
        }
        // With a chorus plant involved, the update is always cancelled and the source block's
        // neighbours go through removeNeighbors before the water case below.
        event.setCancelled(true);
        removeNeighbors(event.getSourceBlock());
        RegionCache region = CustomRegistry.getInstance().getRegionCache(centerBlock);
        if (region.hasBlockData(centerBlock)) {
            SpawnEntry bd = CustomRegistry.getInstance().getSpawnEntry(region.getBlockName(centerBlock));
            // Only water at the source breaks the custom block: its stored data is cleared, both
            // blocks become air without physics, and the spawn entry's item drops.
            if (event.getSourceBlock().getType() == Material.WATER) {
                // Break
                region.clearBlockData(centerBlock);
                centerBlock.setType(Material.AIR, false);
                event.getSourceBlock().setType(Material.AIR, false);
                LocationUtils.dropItem(centerBlock.getLocation(), bd);
                // Remove the block again two ticks later
                TaskScheduler.runLater(() -> centerBlock.setType(Material.AIR, false), 2);
            }
        }
    }

    /**
     * @param from the block's current material
     */
    public static boolean removeIfCustom(Block block, Material from) {
        if (!isMushroomOrChorus(from) && from != Material.AIR && from != Material.CAVE_AIR)
            return false;
        RegionCache region = CustomRegistry.getInstance().getRegionCache(block);
        if (region == null) return false; // No region at block
        if (region.isCustomBlock(block)) {
            // Break
            SpawnEntry bd = CustomRegistry.getInstance().getSpawnEntry(region.getBlockName(block));
            if (bd != null) {
                bd.blockBehaviour.breakBlock(block);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only after cancelling the event and breaking the block, which makes
     * onBlockPhysics skip the chorus handling.
     */
    private boolean handleTypeUpdate(BlockPhysicsEvent event) {
        if (!Config.physicsListenerEnabled) return false;
        // See what got updated
        if (event.getChangedType() == null || event.getSourceBlock() == null)
            return false;

        if (!PhysicsBlockListener.isHandledType(event.getChangedType())) {
            // Not a block we care about
            return false;
        }

        // Ignore updates involving water or lava
        if (touchesMaterial(event, null)) {
            return false;
        }
        // Break
        event.setCancelled(true);
        // onlyPlants is off here, so any material reaching this point goes to the custom-block
        // check, and a custom block breaks with drops.
        removeBlock(event.getBlock(), false, false, true);
        return true;
    }

    /**
     * Looks at each location the block tracker lists for the chunk that the region cache does not
     * record as custom. With autoConvertVanillaBlocks on, each one is matched to a custom block by
     * its vanilla data and named in the region cache. Only when conversion is off does
     * fixGlitchedBlocks reset these blocks to plain ones.
     */
    public static void convertChunkBlocks(ChunkLoadEvent event, RegionCache region) {
        if (!Config.autoConvertVanillaBlocks && !Config.fixGlitchedBlocks) return;
        // An old chunk is left alone when the job that runs below (conversion, else fixing) is set
        // to new chunks only.
        if ((Config.autoConvertVanillaBlocks ? Config.convertNewChunksOnly : Config.fixNewChunksOnly) && !event.isNewChunk())
            return;

        Chunk chunk = event.getChunk();
        if (OldRegionConverter.isConverting(region)) return;

        List<Location> locs = CustomRegistry.getInstance().blockTracker.getInChunk(chunk);

        if (locs.size() == 0) return;

        int vanillaBlocks = 0;

        if (!Config.autoConvertVanillaBlocks && Config.fixGlitchedBlocks && region.regionFile.isChunkChecked(chunk)) return; //No need to search for broken blocks in already searched chunks if auto convert is disabled.

        boolean hasBrokenBlocks = false;
        for (Location cBlockLoc : locs) {
            // Positions the region cache already records as custom need nothing.
            if (region.isCustomBlock(cBlockLoc)) continue;
            Block b = cBlockLoc.getBlock();
            if (Config.autoConvertVanillaBlocks) {
                SpawnEntry bd = CustomRegistry.findByVanillaData(b.getBlockData());
                if (bd != null) {
                    region.setBlockName(b, bd.getNamespacedID());
                    if (Config.logConversions) {
                        ConsoleLogger.info("Converted vanilla block " + b.getBlockData().getAsString(true) + " to " + bd.name + " | " + LocationUtils.getLocationString(b.getLocation()));
                        // The counter rises only when logConversions is on, which is also the only
                        // case in which it is reported.
                        vanillaBlocks++;
                    }
                } else {
                    if (Config.logConversions)
                        ConsoleLogger.info("No custom block found for vanilla block " + LocationUtils.getLocationString(b.getLocation()));
                }
            } else if (Config.fixGlitchedBlocks) {
                hasBrokenBlocks = true;
                breakVanillaBlock(b);
                if (Config.logGlitchedBlockFixes) {
                    ConsoleLogger.info("Fixed glitched block at " + LocationUtils.getLocationString(b.getLocation()));
                }
            }
        }
        // The chunk is marked checked only when at least one block was reset, so a chunk with
        // nothing to fix is searched again on its next load.
        if (hasBrokenBlocks)
            region.regionFile.markChunkChecked(chunk);

        if (Config.logConversions)
            if (vanillaBlocks > 0)
                ConsoleLogger.info(ChatColor.GREEN + "Converted vanilla blocks: " + vanillaBlocks);
    }

    /**
     * Ignitions by flint and steel are never touched. For any other cause, the fire is cancelled
     * when the block under it is custom.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBlockIgnite(BlockIgniteEvent event) {
        if (event.getCause() == BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL)
            return;

        Block fire = event.getBlock();
        Block block = fire.getRelative(BlockFace.DOWN);
        if (SpawnEntry.mayBeCustomBlock(block))
            if (CustomRegistry.isCustomBlock(block))
                event.setCancelled(true);

    }

    /**
     * Type-change handling has first claim; chorus and fluid handling runs only when it declined.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBlockPhysics(BlockPhysicsEvent event) {
        if (!handleTypeUpdate(event))
            handleChorusPhysics(event);
    }

    /**
     * Default priority, so the cancelled state is checked by hand. When a custom block breaks, the
     * custom blocks in the cube around it have their data re-sent.
     */
    @EventHandler
    private void onCustomBlockBreak(CustomBlockBreakEvent event) {
        if (event.isCancelled()) return;

        removeBlocksAt(event.getBlock().getLocation());
    }

    /**
     * Acts only on a placement that is not ignored and not already a custom-block placement. The
     * type must be supported and a physics type, and not a note-block or chorus type whose own
     * listener is enabled. Such a placement is cancelled and redone in a scheduled task by writing
     * the type and default data directly, consuming the held item outside creative mode.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBlockPlace(BlockPlaceEvent event) {
        if (EventRegistrar.isIgnored(event)) return;
        if (BlockPlacementListener.hasPlacedCustomBlock(event.getPlayer()))
            return;

        if (!SpawnEntry.isSupportedType(event.getBlockPlaced().getType()))
            return;
        Material mat = event.getBlockPlaced().getType();
        if (!Config.physicsListenerEnabled || !SpawnEntry.isPhysicsType(mat)) return;
        if (Config.noteBlockListenerEnabled && SpawnEntry.isNoteBlockType((mat))) return;
        if (Config.chorusListenerEnabled && SpawnEntry.isChorusType((mat))) return;
        event.setCancelled(true);
        Block centerBlock = event.getBlockPlaced();

        // A chorus plant placed next to a custom block is not redone: the blocks around that
        // neighbour are refreshed and the method returns before scheduling.
        if (event.getBlockPlaced().getType() == Material.CHORUS_PLANT) {

            // Break custom blocks next to a placed chorus plant
            for (Block neighbor : LocationUtils.getNeighbors(event.getBlock(), false, true)) {
                if (CustomRegistry.getInstance().getRegionCache(neighbor).isCustomBlock(neighbor)) {
                    event.setCancelled(true);
                    removeBlocksAt(neighbor.getLocation());
                    return;
                }
            }
        }

        // A delay of zero still runs on a later tick, after the cancelled placement has been
        // rolled back, so the direct write is not undone.
        TaskScheduler.runLater(() -> {
            BlockHandler.getInstance().setBlockType(centerBlock, mat);
            event.getBlock().setBlockData(BlockDataMapper.getDefaultData(mat), false);
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                EventUtils.consumeHeldItem(event);
            }
        }, 0L);


        // When a supported neighbour exists, the blocks around the new one are refreshed, except
        // after placing a note block.
        if (!hasAdjacentSpecial(centerBlock))
            return;

        Location location = centerBlock.getLocation();

        if (event.getBlockPlaced().getType() != Material.NOTE_BLOCK)
            removeBlocksAt(location);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onExplosionPrime(ExplosionPrimeEvent event) {
        // Records the primed radius per entity for onEntityExplode.
        explosionRadii.put(event.getEntity(), event.getRadius());
    }

    /**
     * Weak keys let an entry go once its entity is otherwise unreachable. An entity that explodes
     * without a recorded radius falls back to 1.0.
     */
    WeakHashMap<Entity, Float> explosionRadii = new WeakHashMap<>();

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onEntityExplode(EntityExplodeEvent event) {
        // Blocks removed through the iterator are spared by the explosion, while custom blocks
        // left in the list are cleared and dropped here first. Non-custom blocks, unknown
        // definitions and FIRE-type definitions are left to vanilla.
        ListIterator<Block> iter = event.blockList().listIterator();
        while (iter.hasNext()) {
            Block centerBlock = iter.next();
            RegionCache region = CustomRegistry.getInstance().getRegionCache(centerBlock);
            if (region == null || !region.isCustomBlock(centerBlock))
                continue;
            BlockDefinition bd = (BlockDefinition) CustomRegistry.getInstance().getItem(region.getBlockName(centerBlock));
            if (bd == null)
                continue;
            if (bd.blockType == BlockType.FIRE) continue;
            SpawnEntry spawnEntry = (SpawnEntry) bd;
            if (spawnEntry.explosionImmune) {
                iter.remove();
                continue;
            }
            // check if we should break the block
            if (spawnEntry.getBlastResistance() > 0) {
                // The radius is scaled by a random factor in [0.7, 1.3), and the block survives
                // when the result does not exceed (0.3 + resistance) × 0.3. Example: radius 4 and
                // resistance 10 give a threshold of 3.09, so the block survives only for factors
                // up to 0.7725, about 12% of explosions.
                float radius = explosionRadii.getOrDefault(event.getEntity(), 1.0f);
                radius *= 0.7f + PacketDelivery.random.nextFloat() * 0.6f;
                if ((radius - (0.3f + spawnEntry.getBlastResistance()) * 0.3f) <= 0) {
                    iter.remove();
                    continue;
                }
            }

            // The stored data is cleared and the block set to air before removeBlock runs, so that
            // call passes its plant check as air.
            region.clearBlockData(centerBlock);
            if (!spawnEntry.noDrop)
                LocationUtils.dropItem(centerBlock.getLocation(), spawnEntry);
            centerBlock.setType(Material.AIR);
            removeBlock(centerBlock, false, true, true);
        }
    }

    /**
     * If any moved block is custom, the push is cancelled and the piston itself pops off as an
     * item of its own material; the first custom block found ends the loop.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPistonExtend(BlockPistonExtendEvent event) {
        for (Block centerBlock : event.getBlocks()) {
            if (!SpawnEntry.mayBeCustomBlock(centerBlock)) continue;
            if (CustomRegistry.getInstance().getRegionCache(centerBlock).isCustomBlock(centerBlock)) {
                event.setCancelled(true);
                LocationUtils.dropItem(event.getBlock().getLocation(), new ItemStack(event.getBlock().getType()));
                event.getBlock().setType(Material.AIR);
                return;
            }
        }
    }

    /**
     * Same rule as onPistonExtend, applied to pulled blocks.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPistonRetract(BlockPistonRetractEvent event) {
        for (Block centerBlock : event.getBlocks()) {
            if (!SpawnEntry.mayBeCustomBlock(centerBlock)) continue;
            if (CustomRegistry.getInstance().getRegionCache(centerBlock).isCustomBlock(centerBlock)) {
                event.setCancelled(true);
                LocationUtils.dropItem(event.getBlock().getLocation(), new ItemStack(event.getBlock().getType()));
                event.getBlock().setType(Material.AIR);
                return;
            }
        }

    }

    /**
     * Any placed material whose name contains REDSTONE counts, such as wire, torches or the
     * redstone block. With a supported neighbour, the blocks around it are refreshed five ticks
     * later.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onRedstonePlace(BlockPlaceEvent event) {
        if (EventRegistrar.isIgnored(event)) return;
        if (!event.getBlockPlaced().getType().toString().contains("REDSTONE"))
            return;

        Block centerBlock = event.getBlockPlaced();

        if (!hasAdjacentSpecial(centerBlock))
            return;

        TaskScheduler.runLater(() -> {
            removeBlocksAt(centerBlock.getLocation());
        }, 5L);
    }

    /**
     * Twenty ticks after a redstone-named block next to a supported block breaks, the cube around
     * it is processed with dropItem set, so custom blocks found there break with their drops.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onRedstoneBreak(BlockBreakEvent event) {
        if (EventRegistrar.isIgnored(event)) return;
        if (!event.getBlock().getType().toString().contains("REDSTONE"))
            return;

        Block centerBlock = event.getBlock();

        if (!hasAdjacentSpecial(centerBlock))
            return;

        TaskScheduler.runLater(() -> {
            removeBlocksNear(centerBlock.getLocation(), true);
        }, 20L);
    }

    /**
     * Lowest priority, so this runs before other handlers. Only a creative place-all click into a
     * hotbar slot by a non-exempt player is handled. A block item looks at the player's target
     * block; barriers, armor stands and entity materials look at the targeted furniture entity.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void onCreativeClick(InventoryCreativeEvent event) {
        if (event.getWhoClicked().getGameMode() != GameMode.CREATIVE) return;
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        ItemStack newItemStack = event.getCursor();
        if (event.getSlotType() != InventoryType.SlotType.QUICKBAR || event.getClick() != ClickType.CREATIVE || event.getAction() != InventoryAction.PLACE_ALL) {
            return;
        }
        if (PlayerExemptions.instance.isExempt(player)) {
            return;
        }
        if (SpawnEntry.isBlockItemType(newItemStack.getType())) {
            Block targetBlock = SlotConverter.getTargetBlock(player);
            RegionCache customRegion = CustomRegistry.getInstance().getRegionCache(targetBlock);
            // The custom block's item is given only when its behaviour, if it has one, accepts the
            // clicked material; a definition with no behaviour is always given.
            if (customRegion.isCustomBlock(targetBlock)) {
                SpawnEntry bd = CustomRegistry.getInstance().getSpawnEntry(customRegion.getBlockName(targetBlock));
                if (bd == null) return;
                if (bd.blockBehaviour != null)
                    if (!bd.blockBehaviour.acceptsMaterial(newItemStack.getType()))
                        return; // Allowed and Block types doesn't match
                this.giveCreativeItem(event, bd);
            }
        } else if (newItemStack.getType() == Material.BARRIER || newItemStack.getType() == Material.ARMOR_STAND || CustomEntityChecker.isEntityMaterial(newItemStack.getType())) {
            Entity furniture = EntityLookup.getTargetEntity(player);
            if (furniture == null) return;
            // The targeted entity must resolve to spawned furniture whose custom item has a
            // furniture behaviour before that item is given.
            CustomFurniture furnitureObj = CustomFurniture.byAlreadySpawned(furniture);
            if (furnitureObj == null) return;
            CustomItem ci = CustomRegistry.getInstance().getCustomItem(furnitureObj.getItemStack());
            if (ci == null) return;
            if (ci.behaviors.get("furniture") == null) return;
            this.giveCreativeItem(event, ci);
        }
    }

    /**
     * Cancels the click and empties the cursor, then places the item. A hotbar slot already
     * holding a matching item is selected and overwritten; otherwise an empty main hand takes it.
     * Otherwise the first empty hotbar slot is selected and filled, and with a full hotbar the
     * main-hand item is replaced.
     */
    private void giveCreativeItem(InventoryCreativeEvent event, CustomItem item) {
        event.setCancelled(true);
        event.setCursor(EventUtils.emptyItem());
        PlayerInventory inventory = event.getWhoClicked().getInventory();

        for (int slot = 0; slot <= 8; slot++) {
            if (EventUtils.isEmpty(inventory.getItem(slot))) continue;
            if (SpawnEntry.matches(inventory.getItem(slot), item)) {
                inventory.setHeldItemSlot(slot);
                inventory.setItem(slot, item);
                return;
            }
        }

        if (EventUtils.isEmpty(inventory.getItemInMainHand())) {
            inventory.setItemInMainHand(item);
        } else {
            for (int slot = 0; slot <= 8; slot++) {
                if (EventUtils.isEmpty(inventory.getItem(slot))) {
                    inventory.setHeldItemSlot(slot);
                    inventory.setItem(slot, item);
                    return;
                }
            }
            inventory.setItemInMainHand(item);
        }
    }
}
