/*
 * Checks the legacy per-region storage of custom blocks and how the plug-in's region caches take
 * it over. Each test starts a server in a new temporary folder. Most tests build a
 * CustomBlockStore on the world's r.-1.0.nbt file, write block names, inventories, attributes,
 * liquid and crop data to it, and then read the data back, either directly or after save() and a
 * reopen. Other tests write legacy files in the old folders, load the plug-in and check that
 * RegionCache shows the converted data and that the old files are gone, moved or set aside as
 * corrupted.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LegacyStorageTest {
    /**
     * JUnit gives each test a new empty folder, so the server folder, world and region files never
     * carry over from one test to the next.
     */
    @TempDir
    Path folder;
    CraftServer server;
    World world;
    File file;

    @BeforeEach
    void start() throws Exception {
        // The world folder is created under this temporary folder, which is why the region paths
        // below resolve from it.
        server = CraftServer.start(folder.toFile());
        world = server.getWorlds().get(0);
        // Every block these tests use has x below 0 and z from 0 to 511, so each one falls in
        // region x=-1, z=0; for example, x=-3 gives floor(-3/512) = -1 and z=20 gives 0.
        file = folder.resolve("world/region_custom_blocks/r.-1.0.nbt").toFile();
    }

    @AfterEach
    void stop() throws InterruptedException {
        // Stopping the server after each test lets the next test start a new server in its own
        // folder.
        server.shutdown();
    }

    @Test
    void storeReadsBackWhatItWrites() throws Exception {
        CustomBlockStore store = new CustomBlockStore(file, world);
        Block chest = world.getBlockAt(-3, 64, 20);
        ItemStack ruby = new ItemStack(Material.EMERALD, 2);
        ItemMeta meta = ruby.getItemMeta();
        meta.setDisplayName("Ruby");
        ruby.setItemMeta(meta);
        List<ItemStack> items = List.of(ruby, new ItemStack(Material.STICK, 5));
        // All writes go to the same chest block, so the store must keep its inventory, attributes,
        // name and crop data side by side without one replacing another.
        store.setInventoryContents(chest, items);
        store.setAttribute(chest, "Song", "tune");
        store.setAttribute(chest, "fire_age", 3);
        store.setAttribute(chest, "lit", true);
        store.setNamespacedId(chest, "example:crate");
        store.setCropData(chest, "NamespacedID", "example:seed");

        assertEquals(items, store.getInventoryContents(chest));
        // getInventoryItem is expected to give the first stack of the stored list, which here is
        // the named emerald.
        assertEquals(ruby, store.getInventoryItem(chest));
        assertEquals("tune", store.getAttribute(chest, "Song"));
        // Attribute values keep their type: the int and the boolean written above come back
        // through the typed getters.
        assertEquals(3, store.getAttributeInt(chest, "fire_age"));
        assertTrue(store.getAttributeBoolean(chest, "lit"));
        assertEquals("example:crate", store.getNamespacedId(chest.getLocation()));
        assertEquals("example:seed", store.getCropData(chest, "NamespacedID"));
        // getChunkCropData returns the chunk's crop values as a map, and only its values are
        // compared, because the chest is the chunk's one crop entry.
        assertEquals(List.of("example:seed"), List.copyOf(store.getChunkCropData(chest.getChunk(), "NamespacedID").values()));
    }

    @Test
    void oldRegionFileIsWrittenAndReadBack() throws Exception {
        CustomBlockStore store = new CustomBlockStore(file, world);
        Block block = world.getBlockAt(-1, -40, 5);
        // x=-500 lies in chunk -32 and z=511 in chunk 31, the lowest-x and highest-z chunks of the
        // region, so this block checks that positions on the region's edges round-trip; y=-40
        // likewise covers negative heights.
        Block liquid = world.getBlockAt(-500, 70, 511);
        store.setNamespacedId(block, "example:ruby_block");
        store.setInventoryContents(block, List.of(new ItemStack(Material.DIAMOND, 3)));
        store.setSavedBlockData(liquid.getLocation(), "LiquidNamespacedID", "example:oil");
        // Nothing is written to the file before save(), and the second store below reads only what
        // this call wrote.
        store.save();

        CustomBlockStore read = new CustomBlockStore(file, world);
        // The reopened store reports region x -1, which matches the r.-1.0.nbt file it was opened
        // on.
        assertEquals(-1, read.regionX);
        assertTrue(read.hasBlock(block) && read.hasSavedData(liquid) && read.hasInventory(block));
        assertEquals("example:ruby_block", read.getNamespacedId(block));
        assertEquals("example:oil", read.getSavedBlockData(liquid, "LiquidNamespacedID"));
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 3)), read.getInventoryContents(block));

        read.removeBlockData(block);
        // The block was the only stored entry in chunk (-1, 0), so removing it leaves that chunk
        // with no data; the liquid is in another chunk and is not touched.
        assertFalse(read.hasBlock(block) || read.hasChunkData(block.getChunk()));

        // Overwriting the file with text that is not NBT makes the store constructor fail, which
        // sets up the corrupted-file case below.
        Files.writeString(file.toPath(), "not nbt");
        assertThrows(RuntimeException.class, () -> new CustomBlockStore(file, world));

        // On load, the plug-in meets the unreadable file, still returns a region cache, and moves
        // the file into a corrupted subfolder beside it instead of deleting it.
        server.loadPlugin();
        assertNotNull(loadRegion(block));
        assertFalse(file.exists());
        assertTrue(new File(file.getParentFile(), "corrupted/" + file.getName()).exists());
    }

    @Test
    void oldRegionIsConvertedWhenItsRegionLoads() throws Exception {
        Block chest = world.getBlockAt(-3, 64, 20);
        Block oil = world.getBlockAt(-4, 64, 20);
        Block crop = world.getBlockAt(-5, 65, 20);
        List<ItemStack> items = List.of(new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.STICK));
        CustomBlockStore blocks = new CustomBlockStore(file, world);
        blocks.setNamespacedId(chest, "example:crate");
        blocks.setInventoryContents(chest, items);
        blocks.save();
        // Liquids and crop data are kept in their own legacy folders, each with a file for the
        // same region, and conversion must merge all three files into one cache.
        File liquidFile = new File(world.getWorldFolder(), "region_custom_liquids/r.-1.0.nbt");
        CustomBlockStore liquids = new CustomBlockStore(liquidFile, world);
        liquids.setSavedBlockData(oil, "LiquidNamespacedID", "example:oil");
        liquids.save();
        File variousFile = new File(world.getWorldFolder(), "region_various_blocks/r.-1.0.nbt");
        CustomBlockStore various = new CustomBlockStore(variousFile, world);
        various.setCropData(crop, "NamespacedID", "example:seed");
        various.save();

        server.loadPlugin();
        // The three blocks share chunk (-1, 1), so loading one region converts all of them.
        RegionCache region = loadRegion(chest);
        assertEquals("example:crate", region.getBlockName(chest));
        assertEquals(items, region.getItems(chest));
        assertEquals("example:oil", region.getLiquidName(oil));
        assertEquals("example:seed", region.getCropSeed(crop));
        assertFalse(file.exists() || liquidFile.exists() || variousFile.exists());
    }

    @Test
    void oldStorageFolderIsMovedIntoTheWorldAtStart() throws Exception {
        // The old layout keeps one folder per kind of data under plugins/IA/storage, with a
        // subfolder named after the world inside it; the new layout puts each kind's folder inside
        // the world folder.
        Path old = folder.resolve("plugins/IA/storage/region_custom_blocks/world/r.0.0.nbt");
        Files.createDirectories(old.getParent());
        Files.writeString(old, "old");

        server.loadPlugin();
        assertEquals("old", Files.readString(folder.resolve("world/region_custom_blocks/r.0.0.nbt")));
        // The old world subfolder is emptied and removed, while a copy of the old tree stays under
        // _OLD.
        assertFalse(Files.exists(old.getParent()));
        assertTrue(Files.exists(folder.resolve("plugins/IA/storage/_OLD/region_custom_blocks/world/r.0.0.nbt")));
    }

    /** The block's region as the plug-in loads it, once an old file's conversion has ended. */
    private RegionCache loadRegion(Block block) throws InterruptedException {
        RegionCache region = CustomRegistry.getInstance().getRegionCache(block);
        // getRegionCache hands back the cache object at once; waiting for the async tasks lets any
        // conversion fill it and deal with the old files before the caller checks them.
        server.getScheduler().awaitAsyncTasks();
        return region;
    }

    @Test
    void storeReadsOfWhatABlockDoesNotHoldGiveNothing() throws Exception {
        CustomBlockStore store = new CustomBlockStore(file, world);
        Block crop = world.getBlockAt(-3, -56, 20);
        Block crate = world.getBlockAt(-4, 64, 20);
        store.setCropData(crop, "NamespacedID", "example:seed");
        store.setNamespacedId(crate, "example:crate");
        assertNull(store.getAttribute(crop, "Song"));
        // A missing int attribute reads as -1 rather than throwing, and getAttributeBooleanOr
        // falls back to the default it is given.
        assertEquals(-1, store.getAttributeInt(crop, "fire_age"));
        assertTrue(store.getAttributeBooleanOr(crop, "lit", true));
        assertNull(store.getNamespacedId(crop));
        assertNull(store.getNamespacedId(crop.getLocation()));
        assertNull(store.getCropData(crate, "NamespacedID"));
        assertNull(store.getInventoryItem(crate));
        // The crop and the crate share chunk (-1, 1); the list has one entry per stored block, and
        // the crop's entry is null because its id was stored as crop data, not as saved data.
        assertEquals(Arrays.asList(null, "example:crate"), store.getChunkSavedData(crop.getChunk(), "NamespacedID"));
        // y=200 in the same column was never written, so no block is reported there.
        assertFalse(store.hasBlock(world.getBlockAt(-3, 200, 20)));
    }

    @Test
    void namingABlockKeepsItsTileData() throws Exception {
        server.loadPlugin();
        Block chest = world.getBlockAt(-3, 64, 20);
        RegionCache region = CustomRegistry.getInstance().getRegionCache(chest);
        List<ItemStack> items = List.of(new ItemStack(Material.DIAMOND, 3));
        // Items and a liquid are set on the same block one after the other, and the later call
        // must not wipe the stored items.
        region.setItems(chest, items);
        region.setLiquid(chest, "example:oil");
        assertEquals(items, region.getItems(chest));
        assertEquals("example:oil", region.getLiquidName(chest));
    }
}
