/*
 * Tests custom crops, liquids, trade machines and campfire events on a server whose example
 * namespace defines seeds, a berry bush, two trade machines and an acid bucket. start loads the
 * plugin and ticks once so the registry is ready. It then places Alex at block 0,64,0 looking
 * straight down, lays farmland at x 0 and x 2, and registers a listener that records each campfire
 * event and cancels it while cancel is true. The helpers plant seeds by right-clicking farmland,
 * set crop age, read the seed stored in the region cache and list drops as id and amount. Results
 * are checked through blocks, drops, messages, opened inventories and the recorded event order.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Campfire.Events.CampfireLitEvent;
import dev.lone.itemsadder.Campfire.Events.CampfireUnLitEvent;
import dev.lone.itemsadder.Campfire.Events.MoveItemToCampfireEvent;
import dev.lone.itemsadder.Campfire.Events.RemoveItemFromCampfireEvent;
import dev.lone.itemsadder.Main;

import ia.nms.biome.BiomeHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Campfire;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Levelled;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CropsTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    CraftWorld world;
    /**
     * Campfire events in the order the listener saw them, which the campfire test compares by
     * class.
     */
    final List<Event> fired = new ArrayList<>();
    /**
     * Read by the listener on each event. click sets it before every right-click so that one
     * attempt can be cancelled and the next allowed.
     */
    boolean cancel;

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/example/configs");
        Files.createDirectories(configs);
        // The block trade test expects ruby's disabled DAMAGE_ALL to be stripped from its result.
        // ruby_seed grows as CARROTS and drops two rubies, and berry grows as a sweet berry bush
        // and drops one. trader is furniture guarded by example.trade, trade_block is a placeable
        // machine, and acid_bucket is tied to example:acid.
        Files.writeString(configs.resolve("farm.yml"), """
                items:
                  ruby:
                    material: EMERALD
                    disabled_enchantments: [DAMAGE_ALL]
                  ruby_seed:
                    material: WHEAT_SEEDS
                    crop: {block: CARROTS, drops: {"example:ruby": 2}}
                  berry:
                    material: SWEET_BERRIES
                    crop: {block: SWEET_BERRY_BUSH, drops: {"example:ruby": 1}}
                  trader:
                    material: PAPER
                    behaviours:
                      furniture_trade_machine:
                        permission: example.trade
                        trades: {ruby: {ingredients: ["example:ruby"], result: DIAMOND}}
                  trade_block:
                    material: NOTE_BLOCK
                    block: {blockType: REAL_NOTE}
                    behaviours:
                      block_trade_machine:
                        trades: {sword: {ingredients: [IRON_SWORD], result: "example:ruby"}}
                  acid_bucket:
                    material: BUCKET
                    behaviours:
                      liquid_bucket: {liquid: "example:acid"}
                """);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        // The tick must come before any custom item is fetched from the registry in the tests.
        server.tick(1);
        world = (CraftWorld) server.getWorlds().get(0);
        alex = server.join("Alex");
        // Pitch 90 points straight down at the farmland under the player's feet.
        alex.teleport(new Location(world, 0.5, 64, 0.5, 0, 90));
        world.getBlockAt(0, 63, 0).setType(Material.FARMLAND);
        world.getBlockAt(2, 63, 0).setType(Material.FARMLAND);
        // The listener is registered against the plugin instance after the plugin has loaded.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void move(MoveItemToCampfireEvent e) {
                record(e);
            }

            @EventHandler
            void remove(RemoveItemFromCampfireEvent e) {
                record(e);
            }

            @EventHandler
            void lit(CampfireLitEvent e) {
                record(e);
            }

            @EventHandler
            void unlit(CampfireUnLitEvent e) {
                record(e);
            }

            // Stores the event and applies the current cancel flag. The cast relies on each of the
            // four campfire events being Cancellable.
            void record(Event e) {
                fired.add(e);
                ((Cancellable) e).setCancelled(cancel);
            }
        }, Main.getInstance());
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Puts a fresh seed stack in hand and clicks the top face of the farmland at x,63,0. The crop
     * is expected one block higher, which is the block returned.
     */
    private Block plant(String seed, int x) {
        alex.getInventory().setItemInMainHand(CustomRegistry.getInstance().getItemStack(seed));
        alex.rightClick(world.getBlockAt(x, 63, 0), BlockFace.UP);
        return world.getBlockAt(x, 64, 0);
    }

    /**
     * Writes the age straight into the block data, skipping natural growth. CARROTS mature at age
     * 7 and sweet berry bushes at age 3.
     */
    private void grow(Block crop, int age) {
        Ageable data = (Ageable) crop.getBlockData();
        data.setAge(age);
        crop.setBlockData(data);
    }

    /**
     * Returns the namespaced seed id the region cache holds for the block, or null once the crop
     * has been removed.
     */
    private String seed(Block block) {
        return CustomRegistry.getInstance().getRegionCache(block).getCropSeed(block);
    }

    /**
     * Lists each dropped item entity as its namespaced id and amount, for example example:ruby 2.
     * Each drop must map to a custom item, because the lookup result is dereferenced.
     */
    private List<String> drops() {
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack())
                .map(s -> CustomRegistry.getInstance().getCustomItem(s).getNamespacedID() + " " + s.getAmount()).toList();
    }

    private String last() {
        return ChatColor.stripColor(alex.messages.get(alex.messages.size() - 1));
    }

    @Test
    void liquidCommandReportsTheBlock() {
        server.dispatchCommand(server.getConsoleSender(), "ialiquid");
        List<String> console = server.getConsoleSender().messages;
        // From the console the command answers that it is for in-game use only.
        assertTrue(ChatColor.stripColor(console.get(console.size() - 1)).endsWith("This command can be used in game only."));
        server.dispatchCommand(alex, "ialiquid 2 64 2");
        // Alex lacks the needed node until he is made operator.
        assertTrue(last().startsWith("I'm sorry, but you do not have permission"));
        alex.setOp(true);
        Block acid = world.getBlockAt(2, 64, 2);
        acid.setType(Material.WATER);
        // Tags the water block as example:acid in the region cache so the command has a custom
        // liquid to report.
        CustomRegistry.getInstance().getRegionCache(acid).setLiquid(acid, "example:acid");
        server.dispatchCommand(alex, "ialiquid 2 64 2");
        // Index 0 holds the earlier refusal, so messages 1 to 3 are the liquid, its matching
        // bucket and the biome.
        assertEquals(List.of("Liquid: example:acid", "Bucket: example:acid_bucket", "Block Biome: minecraft:plains"),
                alex.messages.subList(1, 4).stream().map(ChatColor::stripColor).toList());
        // A block without a custom liquid reports its material, here FARMLAND.
        server.dispatchCommand(alex, "ialiquid 0 63 0");
        assertEquals("FARMLAND", ChatColor.stripColor(alex.messages.get(4)));
        Block pool = world.getBlockAt(0, 64, 0);
        pool.setType(Material.WATER);
        CustomRegistry.getInstance().getRegionCache(pool).setLiquid(pool, "example:acid");
        // Given no coordinates, the command inspects the block at Alex's position, 0,64,0, where
        // acid was just set.
        int seen = alex.messages.size();
        server.dispatchCommand(alex, "ialiquid");
        assertEquals("Liquid: example:acid", ChatColor.stripColor(alex.messages.get(seen)));
    }

    @Test
    void liquidDebugAndClean() {
        alex.setOp(true);
        Block kept = world.getBlockAt(2, 64, 2);
        // kept lies two blocks off at the same height, and lost lies lower and farther away. Both
        // get the ia acid biome.
        Block lost = world.getBlockAt(-3, 60, 1);
        kept.setType(Material.WATER);
        // The stored tile block name minecraft:desert is what clean later restores as kept's
        // biome.
        CustomRegistry.getInstance().getRegionCache(kept).setTileBlockName(kept, "minecraft:desert");
        BiomeHandler.getInstance().setBiome(kept, "ia", "acid");
        BiomeHandler.getInstance().setBiome(lost, "ia", "acid");
        server.dispatchCommand(alex, "ialiquid debug");
        // debug sends its markers as two plugin messages and no chat, matching the two acid
        // blocks.
        assertEquals(2, alex.pluginMessages.size());
        assertTrue(alex.pluginMessages.get(0).startsWith("minecraft:debug/game_test_add_marker "));
        server.dispatchCommand(alex, "ialiquid clean");
        assertEquals("minecraft:desert", BiomeHandler.getInstance().getBiomeName(kept));
        assertEquals(Material.AIR, kept.getType());
        assertFalse(CustomRegistry.getInstance().getRegionCache(kept).hasBlockData(kept));
        // lost has no stored name and falls back to minecraft:plains. clean also removed kept's
        // water and its block data.
        assertEquals("minecraft:plains", BiomeHandler.getInstance().getBiomeName(lost));
        // The two identical lines are the only chat output of both commands.
        assertEquals(List.of("Reset biome around player", "Reset biome around player"), alex.messages);
    }

    @Test
    void plantedSeedIsRecordedAndHarvestedWhenMature() {
        // Planting ruby_seed on farmland places CARROTS and records the seed id for that block.
        Block crop = plant("ruby_seed", 0);
        assertEquals(Material.CARROTS, crop.getType());
        assertEquals("example:ruby_seed", seed(crop));
        // A second crop at x 2 stays at its planted age.
        Block young = plant("ruby_seed", 2);
        grow(crop, 7);
        // Breaks are simulated by firing BlockBreakEvent directly. The two crops together leave
        // two rubies and one seed.
        server.getPluginManager().callEvent(new BlockBreakEvent(crop, alex));
        server.getPluginManager().callEvent(new BlockBreakEvent(young, alex));
        assertEquals(List.of("example:ruby 2", "example:ruby_seed 1"), drops());
        assertNull(seed(crop));
    }

    @Test
    void waterWashesTheCropAway() {
        Block crop = plant("ruby_seed", 0);
        grow(crop, 7);
        // The event runs from the neighbouring block, which becomes water before the event fires,
        // into the mature crop.
        BlockFromToEvent flow = new BlockFromToEvent(world.getBlockAt(1, 64, 0), crop);
        world.getBlockAt(1, 64, 0).setType(Material.WATER);
        server.getPluginManager().callEvent(flow);
        // The flow is cancelled, yet the crop block turns into water of level 1, drops its two
        // rubies and loses its seed record.
        assertTrue(flow.isCancelled());
        assertEquals(1, ((Levelled) crop.getBlockData()).getLevel());
        assertEquals(List.of("example:ruby 2"), drops());
        assertNull(seed(crop));
    }

    @Test
    void fadingFarmlandDropsTheCropAbove() {
        Block crop = plant("ruby_seed", 0);
        grow(crop, 7);
        Block farmland = world.getBlockAt(0, 63, 0);
        // Faded farmland turns to dirt, while the crop above becomes air and drops its two rubies
        // without a seed.
        BlockFadeEvent fade = new BlockFadeEvent(farmland, farmland.getState());
        server.getPluginManager().callEvent(fade);
        assertEquals(Material.AIR, crop.getType());
        assertEquals(Material.DIRT, farmland.getType());
        assertEquals(List.of("example:ruby 2"), drops());
        assertNull(seed(crop));
    }

    @Test
    void berryBushPickedByRightClickAndHarmless() {
        Block bush = plant("berry", 0);
        // With an empty hand the click counts as picking, not planting.
        alex.getInventory().setItemInMainHand(null);
        // A young bush still cancels the click but yields nothing.
        assertTrue(alex.rightClick(bush, BlockFace.UP).isCancelled());
        assertTrue(drops().isEmpty());
        // At ripe age 3, picking drops one ruby and sets the bush back to age 1.
        grow(bush, 3);
        assertTrue(alex.rightClick(bush, BlockFace.UP).isCancelled());
        assertEquals(1, ((Ageable) bush.getBlockData()).getAge());
        assertEquals(List.of("example:ruby 1"), drops());
        // Contact damage from the custom bush is cancelled and set to 0.
        EntityDamageByBlockEvent thorns = new EntityDamageByBlockEvent(bush, alex, EntityDamageEvent.DamageCause.CONTACT, 1);
        server.getPluginManager().callEvent(thorns);
        assertTrue(thorns.isCancelled());
        assertEquals(0, thorns.getDamage());
    }

    /**
     * Spawns an armor stand at 0.5,y,0.5 wearing the trader item on its head, which the tests
     * click as the furniture.
     */
    private ArmorStand trader(double y) {
        ArmorStand stand = (ArmorStand) world.spawnEntity(new Location(world, 0.5, y, 0.5), EntityType.ARMOR_STAND);
        stand.setHelmet(CustomRegistry.getInstance().getItemStack("trader"));
        return stand;
    }

    @Test
    void tradeMachineFurnitureNeedsItsPermission() {
        // Without example.trade the click is cancelled, no inventory opens and the missing
        // permission is named.
        PlayerInteractAtEntityEvent click = new PlayerInteractAtEntityEvent(alex, trader(64), new Vector(0, 1, 0), EquipmentSlot.HAND);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertNull(alex.getOpenInventory());
        assertEquals("You don't have the permission example.trade.", last());
        alex.addAttachment(Main.getInstance(), "example.trade", true);
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(alex, trader(64), new Vector(0, 1, 0), EquipmentSlot.HAND));
        // With the node a merchant view opens, and its first recipe yields DIAMOND.
        MerchantInventory trades = (MerchantInventory) alex.getOpenInventory().getTopInventory();
        assertEquals(Material.DIAMOND, trades.getMerchant().getRecipes().get(0).getResult().getType());
        // A plain emerald in the input slot is refused while the custom ruby is accepted, so the
        // check tells the two apart.
        trades.setItem(0, new ItemStack(Material.EMERALD));
        assertTrue(callClick().isCancelled());
        trades.setItem(0, CustomRegistry.getInstance().getItemStack("ruby"));
        assertFalse(callClick().isCancelled());
    }

    /**
     * Raw slot 2 is the merchant's result slot in the top inventory.
     */
    private InventoryClickEvent callClick() {
        InventoryClickEvent click = new InventoryClickEvent(alex.getOpenInventory(), 2);
        server.getPluginManager().callEvent(click);
        return click;
    }

    @Test
    void tradeMachineBarrierHitboxAndBlock() {
        alex.addAttachment(Main.getInstance(), "example.trade", true);
        // A barrier at 0,63,0 with the stand standing inside it lets a block click reach the
        // furniture.
        world.getBlockAt(0, 63, 0).setType(Material.BARRIER);
        trader(63);
        assertTrue(alex.rightClick(world.getBlockAt(0, 63, 0), BlockFace.UP).isCancelled());
        assertTrue(alex.getOpenInventory().getTopInventory() instanceof MerchantInventory);
        // Placing trade_block on the farmland at x 2 puts it at 2,64,0, where an empty-hand click
        // opens its trades.
        alex.getInventory().setItemInMainHand(CustomRegistry.getInstance().getItemStack("trade_block"));
        alex.rightClick(world.getBlockAt(2, 63, 0), BlockFace.UP);
        alex.getInventory().setItemInMainHand(null);
        alex.rightClick(world.getBlockAt(2, 64, 0), BlockFace.UP);
        MerchantInventory trades = (MerchantInventory) alex.getOpenInventory().getTopInventory();
        ItemStack sword = new ItemStack(Material.IRON_SWORD);
        // The result is expected to keep MENDING from the sword but lose DAMAGE_ALL, which ruby
        // disables.
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
        sword.addEnchantment(Enchantment.MENDING, 1);
        trades.setItem(0, sword);
        assertFalse(callClick().isCancelled());
        assertEquals(java.util.Map.of(Enchantment.MENDING, 1), trades.getItem(2).getEnchantments());
    }

    private Campfire campfire(Block block) {
        return (Campfire) block.getState();
    }

    /**
     * The lit flag is read from the block data, not from the tile state.
     */
    private boolean lit(Block block) {
        return ((org.bukkit.block.data.type.Campfire) block.getBlockData()).isLit();
    }

    /**
     * Sets the listener's cancel flag, then right-clicks. The click itself must come back
     * cancelled whether or not the campfire event was.
     */
    private void click(Block fire, ItemStack hand, boolean cancelled) {
        cancel = cancelled;
        alex.getInventory().setItemInMainHand(hand);
        assertTrue(alex.rightClick(fire, BlockFace.UP).isCancelled());
    }

    @Test
    void campfireEventsFireAndCancellingKeepsTheCampfire() {
        Block fire = world.getBlockAt(3, 64, 3);
        fire.setType(Material.CAMPFIRE);
        // Each action runs twice, first cancelled, when nothing changes, then allowed.
        ItemStack apples = new ItemStack(Material.APPLE, 2);
        click(fire, apples, true);
        assertNull(campfire(fire).getItem(0));
        click(fire, apples, false);
        assertEquals(Material.APPLE, campfire(fire).getItem(0).getType());
        // Placing takes one apple from the stack of two.
        assertEquals(1, apples.getAmount());
        // A shovel puts the fire out once allowed, and flint and steel lights it again below.
        click(fire, new ItemStack(Material.WOODEN_SHOVEL), true);
        assertTrue(lit(fire));
        click(fire, new ItemStack(Material.WOODEN_SHOVEL), false);
        assertFalse(lit(fire));
        click(fire, new ItemStack(Material.FLINT_AND_STEEL), true);
        assertFalse(lit(fire));
        click(fire, new ItemStack(Material.FLINT_AND_STEEL), false);
        assertTrue(lit(fire));
        // An empty hand removes the apple once allowed, and the apple ends up as the only dropped
        // item entity.
        click(fire, null, true);
        assertEquals(Material.APPLE, campfire(fire).getItem(0).getType());
        click(fire, null, false);
        assertNull(campfire(fire).getItem(0));
        assertEquals(1, world.getEntities().stream().filter(e -> e instanceof Item).count());
        // Every attempt fires its event, cancelled or not, giving two of each in the order the
        // actions ran.
        assertEquals(List.of(MoveItemToCampfireEvent.class, MoveItemToCampfireEvent.class, CampfireUnLitEvent.class, CampfireUnLitEvent.class,
                CampfireLitEvent.class, CampfireLitEvent.class, RemoveItemFromCampfireEvent.class, RemoveItemFromCampfireEvent.class),
                fired.stream().map(Object::getClass).toList());
    }

    @Test
    void tradeMachineLeavesOtherEntitiesAndThePlayersOwnSlots() {
        alex.addAttachment(Main.getInstance(), "example.trade", true);
        List<LogRecord> logged = new ArrayList<>();
        // logged::add stores each record, and because add returns true the record is still logged.
        Main.getInstance().getLogger().setFilter(logged::add);
        world.getBlockAt(0, 63, 0).setType(Material.BARRIER);
        // A zombie stands in the barrier instead of a trader, so the click must neither log
        // anything nor open a view.
        Entity zombie = world.spawnEntity(new Location(world, 0.5, 63, 0.5), EntityType.ZOMBIE);
        alex.rightClick(world.getBlockAt(0, 63, 0), BlockFace.UP);
        Main.getInstance().getLogger().setFilter(null);
        assertEquals(List.of(), logged);
        assertNull(alex.getOpenInventory());
        zombie.remove();
        trader(63);
        alex.rightClick(world.getBlockAt(0, 63, 0), BlockFace.UP);
        alex.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.EMERALD));
        // Raw slot 5 falls in Alex's own inventory below the merchant's three slots, so that click
        // is left uncancelled.
        InventoryClickEvent click = new InventoryClickEvent(alex.getOpenInventory(), 5);
        server.getPluginManager().callEvent(click);
        assertFalse(click.isCancelled());
    }
}
