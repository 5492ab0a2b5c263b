/*
 * Runs the custom-block plug-in inside a test server. start writes a content config with six block
 * items, loads the plug-in, joins a player standing on stone, and records every custom place,
 * break and interact event, cancelling each one while cancel is set. The tests place, dig, click,
 * explode, push, reload and reconvert blocks, then check block data, the name kept in the region
 * cache, dropped items, sounds and which events fired. Each test gets a fresh server in its own
 * temporary folder, and stop shuts it down.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;
import dev.lone.itemsadder.api.Events.CustomBlockPlaceEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlocksTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    CraftWorld world;
    final List<Event> fired = new ArrayList<>();
    boolean cancel;

    @BeforeEach
    void start() throws Exception {
        // The plug-in reads content configs from this path under the server folder.
        Path configs = folder.resolve("plugins/IA/contents/example/configs");
        Files.createDirectories(configs);
        // ruby_block is quick to break and plays a sound on break; vault is explosion-immune;
        // real_ruby uses a NOTE_BLOCK material; ghost has noDrop; wire and shroom use the other
        // block types the physics test needs.
        Files.writeString(configs.resolve("blocks.yml"), """
                items:
                  ruby_block:
                    material: PAPER
                    block: {blockType: REAL_NOTE, hardness: 0.1}
                    events:
                      placed_block_break:
                        sound: {name: "example:broken"}
                  vault:
                    material: PAPER
                    block: {blockType: REAL_NOTE, explosionImmune: true}
                  real_ruby:
                    material: NOTE_BLOCK
                    block: {blockType: REAL_NOTE}
                  wire:
                    material: PAPER
                    block: {blockType: REAL_WIRE}
                  shroom:
                    material: PAPER
                    block: {blockType: REAL}
                  ghost:
                    material: PAPER
                    block: {blockType: REAL_NOTE, hardness: 0.1, noDrop: true}
                """);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        server.tick(1);
        world = (CraftWorld) server.getWorlds().get(0);
        alex = server.join("Alex");
        // Pitch 90 looks straight down; the player stands on the block at (0, 64, 0), directly
        // above the stone at (0, 63, 0).
        alex.teleport(new Location(world, 0.5, 64, 0.5, 0, 90));
        // Stone floors for placing: (3,63,3) is the usual ground, (1,63,0) and (1,63,1) sit next
        // to the player, and (0,63,0) lies under the player.
        world.getBlockAt(0, 63, 0).setType(Material.STONE);
        world.getBlockAt(1, 63, 0).setType(Material.STONE);
        world.getBlockAt(1, 63, 1).setType(Material.STONE);
        world.getBlockAt(3, 63, 3).setType(Material.STONE);
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void place(CustomBlockPlaceEvent e) {
                record(e);
            }

            @EventHandler
            void brk(CustomBlockBreakEvent e) {
                record(e);
            }

            @EventHandler
            void interact(CustomBlockInteractEvent e) {
                record(e);
            }

            void record(Event e) {
                // The cancel flag is read when each event fires, so a test can flip it between
                // actions.
                fired.add(e);
                ((org.bukkit.event.Cancellable) e).setCancelled(cancel);
            }
        }, Main.getInstance());
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    private SpawnEntry entry(String id) {
        return CustomRegistry.getInstance().getSpawnEntry("example:" + id);
    }

    private Block place(String id, Block against) throws InterruptedException {
        Thread.sleep(60);
        alex.getInventory().setItemInMainHand(CustomRegistry.getInstance().getItemStack(id));
        alex.rightClick(against, BlockFace.UP);
        // Placement against the UP face lands in the block above, which is what the helper
        // returns.
        return against.getRelative(BlockFace.UP);
    }

    private String stored(Block block) {
        // Null when the region cache keeps no custom name for the block.
        return CustomRegistry.getInstance().getRegionCache(block).getBlockName(block);
    }

    private List<ItemStack> drops() {
        // Dropped stacks, read from the item entities now in the world.
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).toList();
    }

    @Test
    void placeTakesTheItemsStateAndRecordsIt() throws InterruptedException {
        alex.getInventory().setItemInMainHand(CustomRegistry.getInstance().getItemStack("ruby_block"));
        // Starting with two items lets the later amount of 1 show that exactly one was used.
        alex.getInventory().getItemInMainHand().setAmount(2);
        alex.rightClick(world.getBlockAt(3, 63, 3), BlockFace.UP);
        Block block = world.getBlockAt(3, 64, 3);
        assertEquals(entry("ruby_block").placedData, block.getBlockData());
        assertEquals("example:ruby_block", stored(block));
        assertEquals(1, fired.size());
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
        // The two items must get different placed states, or a placed block could not be told
        // apart by its state.
        assertFalse(entry("ruby_block").placedData.equals(entry("vault").placedData));
    }

    @Test
    void placeRefusals() {
        Block ground = world.getBlockAt(3, 63, 3);
        alex.getInventory().setItemInMainHand(CustomRegistry.getInstance().getItemStack("ruby_block"));
        alex.setGameMode(GameMode.ADVENTURE);
        alex.rightClick(ground, BlockFace.UP);
        alex.setGameMode(GameMode.SURVIVAL);
        cancel = true;
        alex.rightClick(ground, BlockFace.UP);
        assertEquals(Material.AIR, ground.getRelative(BlockFace.UP).getType());
        alex.rightClick(world.getBlockAt(0, 63, 0), BlockFace.UP);
        ground.getRelative(BlockFace.UP).setType(Material.STONE);
        alex.rightClick(ground, BlockFace.UP);
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        assertEquals(Material.STONE, ground.getRelative(BlockFace.UP).getType());
        assertEquals(1, fired.size());
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void placeRealBlockMaterialThroughThePlaceEvent() throws InterruptedException {
        Block block = place("real_ruby", world.getBlockAt(3, 63, 3));
        assertEquals(entry("real_ruby").placedData, block.getBlockData());
        assertEquals("example:real_ruby", stored(block));
        // The placed item was used up, so the hand ends empty.
        assertEquals(0, alex.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void survivalMiningDropsTheItemAndRunsBreakActions() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        alex.dig(block);
        // After two ticks of digging the block is still whole; after four it is gone, leaves one
        // custom drop and plays the configured sound.
        server.tick(2);
        assertEquals(entry("ruby_block").placedData, block.getBlockData());
        server.tick(2);
        assertEquals(Material.AIR, block.getType());
        assertNull(stored(block));
        assertEquals(List.of("example:ruby_block"), drops().stream().map(s -> CustomRegistry.getInstance().getCustomItem(s).getNamespacedID()).toList());
        assertEquals(List.of("example:broken"), alex.sounds);
        // ghost has noDrop, so the drop count stays at the one ruby item.
        block = place("ghost", world.getBlockAt(1, 63, 1));
        alex.dig(block);
        server.tick(4);
        assertEquals(Material.AIR, block.getType());
        assertEquals(1, drops().size());
    }

    @Test
    void creativeBreakFiresTheEventAndDropsNothing() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        alex.setGameMode(GameMode.CREATIVE);
        alex.dig(block);
        // Creative breaking is instant, with no ticks; the break event follows the place event at
        // index 0.
        assertEquals(Material.AIR, block.getType());
        assertNull(stored(block));
        assertTrue(fired.get(1) instanceof CustomBlockBreakEvent);
        assertTrue(drops().isEmpty());
    }

    @Test
    void cancelledInteractCancelsTheVanillaOne() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        // Empty hand, so the click is a plain interact. Events are place (0), the uncancelled
        // interact (1) and the cancelled one (2).
        alex.getInventory().setItemInMainHand(null);
        assertFalse(alex.rightClick(block, BlockFace.UP).isCancelled());
        cancel = true;
        PlayerInteractEvent event = alex.rightClick(block, BlockFace.UP);
        assertTrue(event.isCancelled());
        assertEquals(block, ((CustomBlockInteractEvent) fired.get(2)).getBlockClicked());
    }

    @Test
    void protectionFromExplosionsPistonsAndFire() throws InterruptedException {
        Block ruby = place("ruby_block", world.getBlockAt(3, 63, 3));
        Block vault = place("vault", world.getBlockAt(1, 63, 0));
        EntityExplodeEvent explosion = new EntityExplodeEvent(alex, ruby.getLocation(), new ArrayList<>(List.of(ruby, vault)), 1);
        server.getPluginManager().callEvent(explosion);
        // The immune vault is removed from the explosion's block list while the ruby still breaks
        // and drops its item.
        assertEquals(List.of(ruby), explosion.blockList());
        assertEquals(Material.AIR, ruby.getType());
        assertEquals(entry("vault").placedData, vault.getBlockData());
        assertEquals(1, drops().size());
        Block piston = world.getBlockAt(5, 64, 5);
        piston.setType(Material.PISTON);
        BlockPistonExtendEvent push = new BlockPistonExtendEvent(piston, List.of(vault), BlockFace.EAST);
        server.getPluginManager().callEvent(push);
        assertTrue(push.isCancelled());
        // The test expects the push to be cancelled and the piston block to read AIR afterwards.
        assertEquals(Material.AIR, piston.getType());
        // Fire spreading into the block above the vault is cancelled as well.
        BlockIgniteEvent spread = new BlockIgniteEvent(vault.getRelative(BlockFace.UP), BlockIgniteEvent.IgniteCause.SPREAD, null);
        server.getPluginManager().callEvent(spread);
        assertTrue(spread.isCancelled());
    }

    @Test
    void physicsAndRedstoneNextToCustomBlocks() throws InterruptedException {
        Block wire = place("wire", world.getBlockAt(3, 63, 3));
        // Removing the stone under the wire removes the wire too and drops its item.
        world.getBlockAt(3, 63, 3).setType(Material.AIR);
        assertEquals(Material.AIR, wire.getType());
        assertEquals(1, drops().size());
        Block shroom = place("shroom", world.getBlockAt(1, 63, 0));
        // Redstone placed at (1,64,1) sits beside the shroom at (1,64,0). Once the earlier changes
        // are cleared, the shroom's placed state must be re-sent to the client within six ticks.
        alex.getInventory().setItemInMainHand(new ItemStack(Material.REDSTONE_WIRE));
        alex.rightClick(world.getBlockAt(1, 63, 1), BlockFace.UP);
        alex.blockChanges.clear();
        server.tick(6);
        assertEquals(entry("shroom").placedData, alex.blockChanges.get(shroom.getLocation()));
    }

    @Test
    void creativePickBlockGivesTheCustomItem() throws InterruptedException {
        place("ruby_block", world.getBlockAt(1, 63, 0));
        // Yaw -90 faces +x and pitch 45 aims down: from eye height at x 0.5 the ray enters the
        // ruby at (1,64,0) around x 1.6, y 64.5.
        alex.teleport(new Location(world, 0.5, 64, 0.5, -90, 45));
        alex.setGameMode(GameMode.CREATIVE);
        alex.getInventory().setItemInMainHand(null);
        alex.pickBlock();
        assertEquals(entry("ruby_block"), CustomRegistry.getInstance().getCustomItem(alex.getInventory().getItemInMainHand()));
    }

    @Test
    void blocksAreKeptAcrossDisableAndEnable() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        server.getPluginManager().disablePlugin(Main.getInstance());
        // Disabling saves the chunk's blocks to the region file for region 0,0, and enabling reads
        // them back.
        assertTrue(Files.exists(folder.resolve("world/custom_blocks/r.0.0.json")));
        server.getPluginManager().enablePlugin(Main.getInstance());
        server.tick(1);
        assertEquals("example:ruby_block", stored(block));
    }

    @Test
    void chunkLoadConvertsTrackedVanillaStates() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        // Only the stored name is dropped, so the block keeps its placed state for the chunk-load
        // conversion to recognise.
        CustomRegistry.getInstance().getRegionCache(block).clearBlockData(block);
        Config.autoConvertVanillaBlocks = true;
        world.unloadChunk(0, 0);
        world.getChunkAt(0, 0);
        // Config flags are static and shared by every test, so each is reset right after use.
        Config.autoConvertVanillaBlocks = false;
        assertEquals("example:ruby_block", stored(block));
    }

    @Test
    void cancelledCreativeBreakKeepsTheBlockTracked() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        alex.setGameMode(GameMode.CREATIVE);
        cancel = true;
        alex.dig(block);
        assertEquals("example:ruby_block", stored(block));
        // The cancelled break leaves exactly one tracked location, the block itself.
        assertEquals(List.of(block.getLocation()), CustomRegistry.getInstance().blockTracker.getAround(block.getLocation()));
    }

    @Test
    void chunkLoadLeavesOldChunksWhenConvertingNewOnes() throws InterruptedException {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        CustomRegistry.getInstance().getRegionCache(block).clearBlockData(block);
        Config.autoConvertVanillaBlocks = true;
        // With convertNewChunksOnly the reloaded chunk is not new, so its block stays without a
        // stored name.
        Config.convertNewChunksOnly = true;
        world.unloadChunk(0, 0);
        world.getChunkAt(0, 0);
        Config.autoConvertVanillaBlocks = false;
        Config.convertNewChunksOnly = false;
        assertNull(stored(block));
    }

    @Test
    void explosionGoesOnPastABlockWithoutRegion() throws Exception {
        Block ruby = place("ruby_block", world.getBlockAt(3, 63, 3));
        Path index = folder.resolve("world/custom_blocks/checked_chunks.txt");
        Files.createDirectories(index.getParent());
        // The one-byte index and a block at x 1000, far from any saved region, come first in the
        // list, before the ruby; the ruby must still break.
        Files.write(index, new byte[] {(byte) 0xFF});
        Block unreadable = world.getBlockAt(1000, 64, 0);
        server.getPluginManager().callEvent(new EntityExplodeEvent(alex, ruby.getLocation(), new ArrayList<>(List.of(unreadable, ruby)), 1));
        assertEquals(Material.AIR, ruby.getType());
    }

    @Test
    void regionWhoseSaveFailedIsWrittenByTheNextSave() throws Exception {
        Block block = place("ruby_block", world.getBlockAt(3, 63, 3));
        // A directory at the region file's path makes the write on chunk unload impossible.
        // Deleting it lets the save on disable write the file, which the re-enabled plug-in reads
        // back.
        Path region = Files.createDirectories(folder.resolve("world/custom_blocks/r.0.0.json"));
        world.unloadChunk(0, 0);
        Files.delete(region);
        server.getPluginManager().disablePlugin(Main.getInstance());
        server.getPluginManager().enablePlugin(Main.getInstance());
        server.tick(1);
        assertEquals("example:ruby_block", stored(block));
    }
}
