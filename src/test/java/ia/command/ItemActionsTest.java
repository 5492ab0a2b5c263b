/*
 * Tests of item behaviours defined in one items.yml: event actions on use and on projectile hit, a
 * spawn-egg behaviour, totem animations, the iarecipe viewer, a permission-gated crafting recipe,
 * the death-location map, and enchantment limits at the enchanting table and the anvil. start()
 * writes the config and starts a fresh server with Alex joined before each test. Most tests build
 * Bukkit events by hand and fire them through call(), then check what the listeners changed on the
 * event, the player or the world. Items come from the registry by short id through stack().
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryAnvil;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_19_R2.map.CraftMapCanvas;
import org.bukkit.craftbukkit.v1_19_R2.map.CraftMapView;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentOffer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ThrowableProjectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCursor;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemActionsTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/example/configs");
        Files.createDirectories(configs);
        Files.writeString(configs.resolve("items.yml"), """
                items:
                  wand:
                    material: STICK
                    events:
                      interact:
                        effect: SMOKE
                        particle: FLAME
                        potion_add: {type: SPEED, amplifier: 1, duration: 100}
                        potion_remove: POISON
                        sound: {name: "example:ping", volume: 1, pitch: 2}
                        totem: totem
                  totem:
                    material: TOTEM_OF_UNDYING
                  orb:
                    material: SNOWBALL
                    events:
                      projectile_hit:
                        effect: ENDER_SIGNAL
                        particle: HEART
                  egg:
                    material: ZOMBIE_SPAWN_EGG
                    behaviours:
                      spawn_egg:
                        entity: ZOMBIE
                  blade:
                    material: DIAMOND_SWORD
                    block_all_enchants: true
                  sword:
                    material: IRON_SWORD
                    disabled_enchantments: [DAMAGE_ALL]
                  ruby:
                    material: EMERALD
                  gem:
                    material: DIAMOND
                recipes:
                  crafting_table:
                    gem:
                      pattern: ["RR", "RS"]
                      ingredients: {R: ruby, S: STICK}
                      result: {item: gem, amount: 2}
                """);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        server.tick(1);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Takes the short id without the example namespace, as in stack("wand").
     */
    private static ItemStack stack(String id) {
        return CustomRegistry.getInstance().getItemStack(id);
    }

    /**
     * Fires the event synchronously and returns the same object, so a test can read cancellation
     * or fields the listeners changed.
     */
    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static String last(List<String> messages) {
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    /**
     * One interact with the wand runs every action under interact. Effect and particle are
     * recorded in that order, speed is added with amplifier 1, poison is removed, the custom sound
     * plays, and the animation shows the totem item. The apple still in the off hand shows the
     * animation puts back what was there.
     */
    @Test
    void usingAnItemRunsItsActions() {
        alex.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
        alex.getInventory().setItemInOffHand(new ItemStack(Material.APPLE));
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_AIR, stack("wand"), null, null));
        assertEquals(List.of("SMOKE", "FLAME"), alex.effects);
        assertEquals(1, alex.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertFalse(alex.hasPotionEffect(PotionEffectType.POISON));
        assertEquals(List.of("example:ping"), alex.sounds);
        assertEquals(stack("totem"), alex.totemAnimations.get(0));
        assertEquals(Material.APPLE, alex.getInventory().getItemInOffHand().getType());
    }

    /**
     * A block hit with a null hit entity is enough to run the orb's projectile_hit actions, in
     * config order.
     */
    @Test
    void projectileHitPlaysAtTheHitBlock() {
        ThrowableProjectile orb = (ThrowableProjectile) alex.getWorld().spawnEntity(alex.getLocation(), EntityType.SNOWBALL);
        orb.setItem(stack("orb"));
        call(new ProjectileHitEvent(orb, null, alex.getWorld().getBlockAt(3, 63, 3)));
        assertEquals(List.of("ENDER_SIGNAL", "HEART"), alex.effects);
    }

    /**
     * Clicking the block at y 63 spawns the zombie two blocks up at y 65, with x and z kept at 5
     * and 5. The event is cancelled and one of the two eggs is used.
     */
    @Test
    void spawnEggSpawnsAboveTheClickedBlockAndIsUsedUp() {
        ItemStack eggs = stack("egg");
        eggs.setAmount(2);
        alex.getInventory().setItemInMainHand(eggs);
        PlayerInteractEvent event = call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, eggs, alex.getWorld().getBlockAt(5, 63, 5), null));
        assertTrue(event.isCancelled());
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
        Location at = alex.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).findFirst().orElseThrow().getLocation();
        assertEquals(List.of(5.0, 65.0, 5.0), List.of(at.getX(), at.getY(), at.getZ()));
        // Consuming the egg stack also spawns a zombie and uses an egg, so the hand reaches 0 and
        // a second zombie exists.
        call(new PlayerItemConsumeEvent(alex, eggs));
        assertEquals(0, alex.getInventory().getItemInMainHand().getAmount());
        assertEquals(2, alex.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).count());
    }

    /**
     * The command plays the custom totem and keeps the off-hand apple. An unknown item, an offline
     * player or a missing argument each give an error message and play nothing, so only one
     * animation is recorded.
     */
    @Test
    void totemCommandShowsTheCustomTotemAndKeepsTheOffHand() {
        alex.getInventory().setItemInOffHand(new ItemStack(Material.APPLE));
        var console = server.getConsoleSender().messages;
        server.dispatchCommand(server.getConsoleSender(), "iaplaytotemanimation totem Alex");
        assertEquals(List.of(stack("totem")), alex.totemAnimations);
        assertEquals(Material.APPLE, alex.getInventory().getItemInOffHand().getType());
        assertEquals(ChatColor.stripColor(Main.lang.get("played-totem-animation").replace("{totem}", "example:totem").replace("{player}", "Alex")), last(console));
        server.dispatchCommand(server.getConsoleSender(), "iaplaytotemanimation nothing Alex");
        assertEquals(ChatColor.stripColor(Main.lang.get("item-not-found").replace("{item}", "nothing")), last(console));
        server.dispatchCommand(server.getConsoleSender(), "iaplaytotemanimation totem Steve");
        assertEquals(ChatColor.stripColor(Main.lang.get("player-offline")), last(console));
        server.dispatchCommand(server.getConsoleSender(), "iaplaytotemanimation totem");
        assertTrue(last(console).startsWith(ChatColor.stripColor(Main.lang.get("wrong-command-usage"))));
        assertEquals(1, alex.totemAnimations.size());
    }

    /**
     * The RR/RS pattern is laid out with rows 9 slots apart: ruby at 1 and 2, ruby at 10 and stick
     * at 11, slot 3 empty because the pattern is two wide, and the result of 2 at 15.
     */
    @Test
    void recipeCommandOpensTheRecipeOfTheHeldOrNamedItem() {
        alex.addAttachment(Main.getInstance(), "ia.user.iarecipe", true);
        alex.getInventory().setItemInMainHand(stack("gem"));
        server.dispatchCommand(alex, "iarecipe");
        Inventory view = alex.getOpenInventory().getTopInventory();
        assertEquals(stack("ruby"), view.getItem(1));
        assertEquals(Material.STICK, view.getItem(11).getType());
        assertNull(view.getItem(3));
        assertEquals(2, view.getItem(15).getAmount());
        assertEquals(CustomRegistry.getInstance().getItem("gem"), CustomRegistry.getInstance().getCustomItem(view.getItem(15)));
        // With the view closed and the full id given as an argument, the same recipe opens.
        alex.openInventory(null);
        server.dispatchCommand(alex, "iarecipe example:gem");
        assertEquals(view.getItem(15), alex.getOpenInventory().getTopInventory().getItem(15));
    }

    /**
     * Without ia.user.iarecipe, the server's stock permission text is shown. A vanilla item in
     * hand and an unknown name give different messages and open nothing, and the console is
     * refused as not in game.
     */
    @Test
    void recipeCommandRefusesWrongSenderAndItem() {
        server.dispatchCommand(alex, "iarecipe gem");
        assertEquals("I'm sorry, but you do not have permission to perform this command.", last(alex.messages));
        alex.addAttachment(Main.getInstance(), "ia.user.iarecipe", true);
        alex.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND));
        server.dispatchCommand(alex, "iarecipe");
        assertEquals(ChatColor.stripColor(Main.lang.get("iarecipe-no-custom-item")), last(alex.messages));
        server.dispatchCommand(alex, "iarecipe nothing");
        assertEquals(ChatColor.stripColor(Main.lang.get("iarecipe-wrong-usage")), last(alex.messages));
        assertNull(alex.getOpenInventory());
        server.dispatchCommand(server.getConsoleSender(), "iarecipe gem");
        assertTrue(last(server.getConsoleSender().messages).endsWith(ChatColor.stripColor(Main.lang.get("command-ingame-only"))));
    }

    /**
     * The grid only crafts once Alex has ia.user.recipe.example:gem, and then gives 2 gems. A
     * plain EMERALD, the ruby's base material, in place of the stick gives no result.
     */
    @Test
    void recipesCraftWithTheirPermission() {
        ItemStack ruby = stack("ruby");
        ItemStack stick = new ItemStack(Material.STICK);
        assertNull(server.craft(alex, null, ruby, ruby, null, ruby, stick).getResult());
        alex.addAttachment(Main.getInstance(), "ia.user.recipe.example:gem", true);
        assertEquals(2, server.craft(alex, null, ruby, ruby, null, ruby, stick).getResult().getAmount());
        assertNull(server.craft(alex, ruby, ruby, null, ruby, new ItemStack(Material.EMERALD)).getResult());
    }

    /**
     * Death at 100.7, -30.2 gives a map centred at 100, -30; the coordinates are cut toward zero,
     * since flooring would give -31. The map marks the spot with a red X. A second respawn without
     * a new death adds no map in slot 1.
     */
    @Test
    void respawnGivesAMapOfTheDeathLocation() {
        alex.teleport(new Location(alex.getWorld(), 100.7, 70, -30.2));
        call(new PlayerDeathEvent(alex, List.of(), 0, null));
        call(new PlayerRespawnEvent(alex, alex.getWorld().getSpawnLocation(), false));
        ItemStack map = alex.getInventory().getItem(0);
        MapMeta meta = (MapMeta) map.getItemMeta();
        assertEquals(ChatColor.WHITE + Main.lang.get("map-death-location"), meta.getDisplayName());
        assertEquals(List.of(ChatColor.WHITE + "Alex"), meta.getLore());
        assertEquals(List.of(100, -30), List.of(meta.getMapView().getCenterX(), meta.getMapView().getCenterZ()));
        CraftMapCanvas canvas = ((CraftMapView) meta.getMapView()).render(alex);
        assertEquals(List.of("0,0 Death Location"), canvas.texts);
        assertEquals(MapCursor.Type.RED_X, canvas.getCursors().getCursor(0).getType());
        call(new PlayerRespawnEvent(alex, alex.getWorld().getSpawnLocation(), false));
        assertNull(alex.getInventory().getItem(1));
    }

    /**
     * blade blocks all enchants, so preparing it is cancelled. sword disables only DAMAGE_ALL, so
     * that offer in slot 1 becomes DURABILITY and the event continues. When enchanting, DAMAGE_ALL
     * is dropped from the chosen map and MENDING kept, while ruby has no limits and keeps the map
     * as chosen.
     */
    @Test
    void enchantingTableKeepsTheItemsLimits() {
        CraftInventoryView table = new CraftInventoryView(alex, alex.getInventory());
        EnchantmentOffer[] offers = {new EnchantmentOffer(Enchantment.DURABILITY, 1, 5), new EnchantmentOffer(Enchantment.DAMAGE_ALL, 2, 10)};
        assertTrue(call(new PrepareItemEnchantEvent(alex, table, null, stack("blade"), offers, 0)).isCancelled());
        assertFalse(call(new PrepareItemEnchantEvent(alex, table, null, stack("sword"), offers, 0)).isCancelled());
        assertEquals(Enchantment.DURABILITY, offers[1].getEnchantment());
        Map<Enchantment, Integer> chosen = Map.of(Enchantment.DAMAGE_ALL, 2, Enchantment.MENDING, 1);
        assertEquals(Map.of(Enchantment.MENDING, 1), call(new EnchantItemEvent(alex, table, null, stack("sword"), 10, chosen, 1)).getEnchantsToAdd());
        assertEquals(chosen, call(new EnchantItemEvent(alex, table, null, stack("ruby"), 10, chosen, 1)).getEnchantsToAdd());
    }

    /**
     * A book with only MENDING leaves the sword result alone. Adding DAMAGE_ALL, which sword
     * disables, turns the result into AIR and cancels a click on result slot 2, which is cleared.
     */
    @Test
    void anvilRefusesBooksWithDisabledEnchantments() {
        CraftInventoryAnvil anvil = new CraftInventoryAnvil();
        CraftInventoryView view = new CraftInventoryView(alex, anvil);
        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.addStoredEnchant(Enchantment.MENDING, 1, false);
        book.setItemMeta(meta);
        anvil.setItem(0, stack("sword"));
        anvil.setItem(1, book);
        ItemStack result = new ItemStack(Material.IRON_SWORD);
        assertEquals(result, call(new PrepareAnvilEvent(view, result)).getResult());
        meta.addStoredEnchant(Enchantment.DAMAGE_ALL, 1, false);
        book.setItemMeta(meta);
        anvil.setItem(2, result);
        assertEquals(Material.AIR, call(new PrepareAnvilEvent(view, result)).getResult().getType());
        assertTrue(call(new InventoryClickEvent(view, 2)).isCancelled());
        assertEquals(Material.AIR, anvil.getItem(2).getType());
        // With blade, which blocks all enchants, a click on the result is still cancelled after
        // two ticks and the slot is cleared.
        anvil.setItem(0, stack("blade"));
        anvil.setItem(2, result);
        server.tick(2);
        assertTrue(call(new InventoryClickEvent(view, 2)).isCancelled());
        assertEquals(Material.AIR, anvil.getItem(2).getType());
    }

    /**
     * Slot 5 lies past the anvil's slots 0 to 2. A click there is not cancelled even with blade
     * and a book in the anvil.
     */
    @Test
    void anvilLeavesThePlayersOwnSlots() {
        CraftInventoryAnvil anvil = new CraftInventoryAnvil();
        anvil.setItem(0, stack("blade"));
        anvil.setItem(1, new ItemStack(Material.ENCHANTED_BOOK));
        assertFalse(call(new InventoryClickEvent(new CraftInventoryView(alex, anvil), 5)).isCancelled());
    }
}
