/*
 * Tests the item, sound and hitbox commands and the permission helpers against a server started on
 * a temporary folder that holds one content namespace. Before each test, start writes an items
 * file with one valid entry and one invalid entry, loads the plugin, joins Alex and grants him
 * only the get node. After each test, stop shuts the server down. Most tests call server.tick(1)
 * first, because the first test shows that commands answer with a loading notice until a tick has
 * run. Results are read from Alex's inventory and from the colour-stripped last message each
 * sender received.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    /**
     * JUnit gives each test its own empty directory, which serves as the server root, so the
     * content written in start never carries over to another test.
     */
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;

    @BeforeEach
    void start() throws Exception {
        // The folder name example becomes the prefix of each loaded id, as in example:ruby below.
        Path configs = folder.resolve("plugins/IA/contents/example/configs");
        Files.createDirectories(configs);
        // ruby is a complete item, while broken names a material that does not exist, and the
        // registry test expects broken to be missing from the loaded ids.
        Files.writeString(configs.resolve("items.yml"), """
                items:
                  ruby:
                    display_name: "&cRuby"
                    material: EMERALD
                  broken:
                    material: NOT_A_MATERIAL
                """);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        // Only the get node is granted here, so the tests that use iagive must grant its node
        // themselves or use operator status or the console.
        alex.addAttachment(Main.getInstance(), Permissions.ADMIN_GET, true);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Returns the newest message without colour codes. It throws IndexOutOfBoundsException on an
     * empty list, so call it only after something has replied.
     */
    private static String last(List<String> messages) {
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    /**
     * Looks up a language entry and strips its colours, so assertions follow the configured text
     * instead of a hard-coded copy.
     */
    private static String text(String key) {
        return ChatColor.stripColor(Main.lang.get(key));
    }

    /**
     * Adds up stack sizes of the given material over every slot, skipping empty slots returned as
     * null. For example, stacks of 2 and 1 emeralds give 3.
     */
    private int count(Material material) {
        int amount = 0;
        for (ItemStack stack : alex.getInventory().getContents()) {
            amount += stack != null && stack.getType() == material ? stack.getAmount() : 0;
        }
        return amount;
    }

    @Test
    void commandsWaitForTheRegistry() {
        // No tick has run yet, so both the player and the console get the loading notice and
        // nothing is handed out.
        server.dispatchCommand(alex, "iaget ruby");
        assertEquals("Plugin is still loading... Please wait before using /iaget", last(alex.messages));
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex ruby");
        // Replies to the console carry an [IA] prefix that replies to the player lack.
        assertEquals("[IA] Plugin is still loading... Please wait before using /iagive", last(server.getConsoleSender().messages));
        assertEquals(0, count(Material.EMERALD));
    }

    @Test
    void giveHandsTheStackToThePlayer() {
        server.tick(1);
        // The full namespaced id and an amount of 2 are passed, and the first slot must hold the
        // ruby under its colour-stripped display name.
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex example:ruby 2");
        assertEquals(2, count(Material.EMERALD));
        assertEquals("Ruby", ChatColor.stripColor(alex.getInventory().getItem(0).getItemMeta().getDisplayName()));
        // The console reply names the id as typed and the target player, while the player's reply
        // uses the display name Ruby.
        assertEquals(text("given-item").replace("{item}", "example:ruby").replace("{player}", "Alex"), last(server.getConsoleSender().messages));
        assertEquals(text("obtained-item").replace("{item}", "Ruby"), last(alex.messages));
    }

    @Test
    void commandsNeedTheirNode() {
        server.tick(1);
        // Alex has no give node yet, so this first attempt is refused and the inventory stays
        // empty.
        server.dispatchCommand(alex, "iagive Alex ruby");
        assertTrue(last(alex.messages).startsWith("I'm sorry, but you do not have permission"));
        assertEquals(0, count(Material.EMERALD));
        alex.setOp(true);
        server.dispatchCommand(alex, "iagive Alex ruby");
        // Operator status is revoked, so the next run succeeds only through the explicit give
        // node.
        alex.setOp(false);
        alex.addAttachment(Main.getInstance(), Permissions.ADMIN_GIVE, true);
        server.dispatchCommand(alex, "iagive Alex ruby");
        // The total of 2 is one ruby from the operator run plus one from the node run, each with
        // no amount given.
        assertEquals(2, count(Material.EMERALD));
    }

    @Test
    void giveRefusesWrongInput() {
        server.tick(1);
        var console = server.getConsoleSender().messages;
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex");
        // Without an item argument, the usage text is expected third from last, with two more
        // lines sent after it.
        assertEquals(text("wrong-command-usage"), ChatColor.stripColor(console.get(console.size() - 3)));
        // Steve never joined, so he is reported as offline.
        server.dispatchCommand(server.getConsoleSender(), "iagive Steve ruby");
        assertEquals(text("player-offline"), last(console));
        // broken was not loaded, so it is reported as not found under the name typed.
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex broken");
        assertEquals(text("item-not-found").replace("{item}", "broken"), last(console));
        // With silent as the fourth argument, neither sender gets a message: the unknown item
        // gives nothing, and the non-numeric amount lots still gives one ruby.
        int before = console.size();
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex nothing 1 silent");
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex ruby lots silent");
        assertEquals(before, console.size());
        assertTrue(alex.messages.isEmpty());
        assertEquals(1, count(Material.EMERALD));
    }

    @Test
    void getGivesTheSenderAndRefusesTheConsole() {
        server.tick(1);
        // iaget fills the sender's own inventory, and its reply echoes the id as typed, ruby, not
        // the display name.
        server.dispatchCommand(alex, "iaget ruby 3");
        assertEquals(3, count(Material.EMERALD));
        assertEquals(text("obtained-item").replace("{item}", "ruby"), last(alex.messages));
        // The console has no inventory, so it gets the in-game-only text with the [IA] prefix.
        server.dispatchCommand(server.getConsoleSender(), "iaget ruby");
        assertEquals("[IA] " + text("command-ingame-only"), last(server.getConsoleSender().messages));
    }

    @Test
    void playSoundPlaysToTheTarget() {
        server.tick(1);
        // The sound id is passed through unchanged, and alex.sounds records each sound the player
        // was sent.
        server.dispatchCommand(server.getConsoleSender(), "iaplaysound example:ambient.wind Alex");
        assertEquals(List.of("example:ambient.wind"), alex.sounds);
        assertEquals(text("played-sound").replace("{sound}", "example:ambient.wind").replace("{player}", "Alex"), last(server.getConsoleSender().messages));
        server.dispatchCommand(server.getConsoleSender(), "iaplaysound example:ambient.wind Steve");
        assertEquals(text("player-offline"), last(server.getConsoleSender().messages));
    }

    @Test
    void hitboxToggles() {
        server.tick(1);
        // Each call flips the DrawFurnitureHitbox metadata: the first call adds it and the second
        // removes it, each with its own message.
        server.dispatchCommand(alex, "iahitbox");
        assertTrue(alex.hasMetadata("DrawFurnitureHitbox"));
        assertEquals("Enabled furniture hitboxes", last(alex.messages));
        server.dispatchCommand(alex, "iahitbox");
        assertFalse(alex.hasMetadata("DrawFurnitureHitbox"));
        assertEquals("Disabled furniture hitboxes", last(alex.messages));
    }

    @Test
    void registryLoadsItemsByNamespaceAndDropsBadOnes() {
        server.tick(1);
        CustomRegistry registry = CustomRegistry.getInstance();
        // Of the two entries in the example namespace, only ruby survives because broken has a bad
        // material. The filter ignores ids from other namespaces.
        assertEquals(List.of("example:ruby"), registry.items.keySet().stream().filter(id -> id.startsWith("example:")).toList());
        // A bare name resolves to its namespaced item, while an id in an unknown namespace yields
        // null.
        assertEquals("example:ruby", registry.getItem("ruby").getNamespacedID());
        assertNull(registry.getItemStack("other:ruby"));
        // Changing the returned stack's amount leaves the registered item at 1, so each call is
        // expected to give a separate stack.
        ItemStack stack = registry.getItemStack("ruby");
        stack.setAmount(5);
        assertEquals(1, registry.getItem("ruby").getAmount());
    }

    @Test
    void fullInventoryDropsTheRest() {
        server.tick(1);
        // Slots 0 to 35 cover the hotbar and main inventory, so nothing fits and the two rubies
        // must land as one dropped item entity in the first world.
        for (int i = 0; i < 36; i++) {
            alex.getInventory().setItem(i, new ItemStack(Material.STONE));
        }
        server.dispatchCommand(alex, "iaget ruby 2");
        List<ItemStack> dropped = server.getWorlds().get(0).getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).toList();
        assertEquals(1, dropped.size());
        assertEquals(2, dropped.get(0).getAmount());
    }

    @Test
    void missingNodeIsRefusedWithItsMessage() {
        // The helpers are called directly with no tick. A refusal sends the plain no-permission
        // text as the player's first message.
        assertFalse(Permissions.checkPermission(alex, Permissions.ADMIN_RELOAD));
        assertEquals(text("no-permission"), ChatColor.stripColor(alex.messages.get(0)));
        // The detail variant puts the node name into the text, here ia.user.iarecipe for
        // USER_RECIPE, as the player's second message.
        assertFalse(Permissions.checkPermissionWithDetail(alex, Permissions.USER_RECIPE));
        assertEquals(text("no-permission-detail").replace("{permission}", "ia.user.iarecipe"), ChatColor.stripColor(alex.messages.get(1)));
    }

    @Test
    void consoleGrantedNodesAndNoNodePass() {
        // The console passes without any attachment, and a null node passes for the player.
        assertTrue(Permissions.checkPermission(server.getConsoleSender(), Permissions.ADMIN_RELOAD));
        assertTrue(Permissions.checkPermissionWithDetail(alex, null));
        alex.addAttachment(Main.getInstance(), Permissions.ADMIN_RELOAD, true);
        assertTrue(Permissions.checkPermission(alex, Permissions.ADMIN_RELOAD));
        // Checks that pass send nothing, so the list stays empty.
        assertTrue(alex.messages.isEmpty());
    }

    @Test
    void hudNodesUseTheirRegisteredDefault() {
        // Registering the same hud twice must not fail. Alex can see the registered hud but not
        // the one that was never registered.
        Permissions.registerHudPermission("example:mana");
        Permissions.registerHudPermission("example:mana");
        assertTrue(Permissions.canSeeHud(alex, new Hud("example:mana")));
        assertFalse(Permissions.canSeeHud(alex, new Hud("example:other")));
    }
}
