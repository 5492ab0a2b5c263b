/*
 * Tests of HUD bars, player stats and font-image commands. Each test gets its own server, started
 * from a huds.yml that defines six font images and a mana bar with max_value 4. start() writes
 * that config, starts the server, joins Alex and runs 20 ticks before each test. last() reads
 * chat, action-bar or console output with colour codes stripped, and mana() reads the stored float
 * stat straight from the registry. The stat written by iaplayerstat is the same value the bar
 * draws and the triggers change.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftItemStack;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudsTest {
    /**
     * The glyphs expected for the mana_full, mana_half and mana_empty parts and for the smile and
     * frown images, matched by their names.
     */
    static final String FULL = "\uE000", HALF = "\uE001", EMPTY = "\uE002", SMILE = "\uE003", FROWN = "\uE004";
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/example/configs");
        Files.createDirectories(configs);
        Files.writeString(configs.resolve("huds.yml"), """
                font_images:
                  mana_full: {listed: false}
                  mana_half: {listed: false}
                  mana_empty: {listed: false}
                  smile: {}
                  frown: {}
                  wide: {width: 200}
                huds:
                  mana:
                    icon: mana_full
                    filled_part: mana_half
                    empty_part: mana_empty
                    max_value: 4
                    triggers:
                      decrement_on_food_level: 0.5
                      increment_on_food_level: 0.5
                      increment_on_respawn: 2
                      damage_player_by_value: {interval: 20, damage: 1, threshold: 1, comparison: LESS}
                """);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        // Twenty ticks let the first HUD refresh and the trigger interval run before any test
        // reads output.
        server.tick(20);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Returns the newest entry without colour codes; it throws if the list is empty.
     */
    private static String last(List<String> messages) {
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    private String console(String command) {
        server.dispatchCommand(server.getConsoleSender(), command);
        return last(server.getConsoleSender().messages);
    }

    /**
     * Uses -1 as the default so a missing stat can be told apart from a stored 0.
     */
    private float mana() {
        return CustomRegistry.getInstance().playerStats.getFloat(alex, "example:mana", -1);
    }

    /**
     * At 2.5 out of 4, with one glyph per unit, the bar is FULL FULL HALF EMPTY: two whole units,
     * one half unit and one empty slot.
     */
    @Test
    void barShowsAndToggles() {
        console("iaplayerstat write Alex example:mana float 2.5");
        server.tick(20);
        assertEquals(FULL + FULL + HALF + EMPTY, last(alex.actionBars));
        // Each iahud call on the same id toggles the bar. The first hides it, the unknown id
        // changes nothing, and the second shows it again.
        server.dispatchCommand(alex, "iahud example:mana");
        server.dispatchCommand(alex, "iahud example:nothing");
        server.tick(20);
        assertEquals("", last(alex.actionBars));
        server.dispatchCommand(alex, "iahud example:mana");
        server.tick(20);
        assertEquals(FULL + FULL + HALF + EMPTY, last(alex.actionBars));
        // Denying the per-HUD show permission hides the bar even though it is toggled on.
        alex.addAttachment(Main.getInstance(), "ia.user.hud.show.example:mana", false);
        server.tick(20);
        assertEquals("", last(alex.actionBars));
    }

    /**
     * Each food point moves mana by 0.5. Going from 20 to 17 takes 3 to 1.5, and back to 20
     * restores 3. Dropping to 2 would subtract 9 and is clamped at 0; rising to 20 would add 9 and
     * is clamped at max_value 4.
     */
    @Test
    void triggersMoveTheValueWithinItsBounds() {
        console("iaplayerstat write Alex example:mana float 3");
        alex.changeFoodLevel(17);
        assertEquals(1.5f, mana());
        alex.changeFoodLevel(20);
        assertEquals(3f, mana());
        alex.changeFoodLevel(2);
        assertEquals(0f, mana());
        alex.changeFoodLevel(20);
        assertEquals(4f, mana());
        console("iaplayerstat write Alex example:mana float 1");
        // Respawn adds 2, taking 1 to 3. The bar is redrawn right away as FULL FULL FULL EMPTY,
        // with no extra tick needed.
        alex.respawn();
        assertEquals(3f, mana());
        assertEquals(FULL + FULL + FULL + EMPTY, last(alex.actionBars));
    }

    /**
     * Mana starts at 0, which is LESS than the threshold 1, so each 20-tick interval deals 1
     * starvation damage. The setup interval and this one take health from 20 to 18, and in
     * creative mode the value stays at 18.
     */
    @Test
    void lowValueDamagesOutsideCreative() {
        server.tick(20);
        assertEquals(18, alex.getHealth());
        assertEquals(EntityDamageEvent.DamageCause.STARVATION, alex.getLastDamageCause().getCause());
        alex.setGameMode(GameMode.CREATIVE);
        server.tick(40);
        assertEquals(18, alex.getHealth());
    }

    /**
     * Here 3 plus 0.5 gives 3.5, and a decrement with no amount then gives 2.5, so the default
     * step is 1. Reading the stat as int shows 2.
     */
    @Test
    void playerStatReadsAndWrites() {
        String read = ChatColor.stripColor(Main.lang.get("player-stat-value-read"));
        String written = ChatColor.stripColor(Main.lang.get("player-stat-value-write"));
        assertEquals(read.replace("{value}", "0.0"), console("iaplayerstat read Alex example:mana float"));
        assertEquals(written, console("iaplayerstat write Alex example:mana int 3"));
        console("iaplayerstat increment Alex example:mana float 0.5");
        console("iaplayerstat decrement Alex example:mana float");
        assertEquals(read.replace("{value}", "2.5"), console("iaplayerstat read Alex example:mana float"));
        assertEquals(read.replace("{value}", "2"), console("iaplayerstat read Alex example:mana int"));
        // An unknown stat is reported through the read message, with the error text in its {value}
        // placeholder.
        assertEquals(read.replace("{value}", "stat example:other not found"), console("iaplayerstat write Alex example:other int 1"));
        assertEquals(ChatColor.stripColor(Main.lang.get("player-offline")), console("iaplayerstat read Steve example:mana int"));
        // Quitting and joining again keeps 2.5, so the stat outlives the session.
        server.quit("Alex");
        alex = server.join("Alex");
        assertEquals(2.5f, mana());
        // The read permission lets Alex read the stat but not write it.
        alex.addAttachment(Main.getInstance(), Permissions.ADMIN_PLAYER_STAT_READ, true);
        server.dispatchCommand(alex, "iaplayerstat read Alex example:mana float");
        assertEquals(read.replace("{value}", "2.5"), last(alex.messages));
        server.dispatchCommand(alex, "iaplayerstat write Alex example:mana float 1");
        assertEquals(ChatColor.stripColor(Main.lang.get("no-permission")), last(alex.messages));
        server.tick(20);
        // With the bypass permission for this HUD, console writes to Alex's stat are ignored and
        // the value stays 2.5.
        alex.addAttachment(Main.getInstance(), "ia.user.hud.bypass.commands.example:mana", true);
        console("iaplayerstat write Alex example:mana float 1");
        assertEquals(2.5f, mana());
    }

    /**
     * Alex may use only frown. The one-page book lists frown before smile, shows frown with its
     * :frown: text, leaves out the unlisted mana images, and labels a locked image with the first
     * 12 characters of no-permission-short followed by an ellipsis.
     */
    @Test
    void imageBookAndChat() throws Exception {
        alex.addAttachment(Main.getInstance(), Permissions.USER_IMAGE_GUI, true);
        alex.addAttachment(Main.getInstance(), Permissions.USER_IMAGE_CHAT, true);
        alex.addAttachment(Main.getInstance(), Permissions.imageUsePermission("example:frown"), true);
        server.dispatchCommand(alex, "iaimage");
        // The book is built asynchronously, so the test waits for async tasks before reading
        // alex.books.
        server.getScheduler().awaitAsyncTasks();
        JsonObject book = JsonParser.parseString(((CraftItemStack) alex.books.get(0)).tag).getAsJsonObject();
        assertEquals(1, book.getAsJsonArray("pages").size());
        String page = book.getAsJsonArray("pages").get(0).getAsString();
        assertTrue(page.indexOf(FROWN) < page.indexOf(SMILE) && page.contains(" :frown:") && !page.contains(FULL));
        assertTrue(page.contains(" " + Main.lang.get("no-permission-short").substring(0, 12) + "..."));
        // In chat, :frown: becomes its glyph while :smile:, which Alex may not use, stays as text.
        server.dispatchCommand(alex, "iaimage hi :frown: :smile:");
        assertEquals("<Alex> hi " + FROWN + " :smile:", last(alex.messages));
        CraftPlayer steve = server.join("Steve");
        steve.addAttachment(Main.getInstance(), Permissions.USER_IMAGE_GUI, true);
        // Steve lacks frown's permission, so his message reaches Alex unchanged.
        server.dispatchCommand(steve, "iaimage hi :frown:");
        assertEquals("<Steve> hi :frown:", last(alex.messages));
    }

    /**
     * A missing value or the non-numeric two prints the usage text and leaves the stored 2 as it
     * was.
     */
    @Test
    void playerStatWriteWithoutANumberShowsTheUsage() {
        String usage = ChatColor.stripColor(Main.lang.get("wrong-command-usage"));
        console("iaplayerstat write Alex example:mana float 2");
        assertTrue(console("iaplayerstat write Alex example:mana float").startsWith(usage));
        assertTrue(console("iaplayerstat write Alex example:mana int two").startsWith(usage));
        assertEquals(2f, mana());
    }

    /**
     * The 200-wide image leaves little room on its line. The first book, without its permission,
     * shows the short text "No" followed by an ellipsis, and once it is allowed the second book
     * cuts its name to :wide followed by an ellipsis.
     */
    @Test
    void imageBookCutsWideIconsWithShortTexts() throws Exception {
        Files.writeString(folder.resolve("plugins/IA/lang/en.yml"), "no-permission-short: \"No\"\n");
        // The language override only takes effect after iareload has run and the server has
        // settled.
        console("iareload");
        server.settle();
        alex.addAttachment(Main.getInstance(), Permissions.USER_IMAGE_GUI, true);
        server.dispatchCommand(alex, "iaimage");
        server.getScheduler().awaitAsyncTasks();
        alex.addAttachment(Main.getInstance(), Permissions.imageUsePermission("example:wide"), true);
        server.dispatchCommand(alex, "iaimage");
        server.getScheduler().awaitAsyncTasks();
        assertEquals(2, alex.books.size());
        assertTrue(((CraftItemStack) alex.books.get(0)).tag.contains(" No..."));
        assertTrue(((CraftItemStack) alex.books.get(1)).tag.contains(" :wide..."));
    }
}
