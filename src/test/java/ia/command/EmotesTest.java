/*
 * Exercises the iaemote command on a fresh server where Alex and Bob may both play the wave and
 * dance emotes. Each test starts that server over a temporary folder that holds one emote entry
 * and a player animation pack. A listener writes every emote start and end into the shared events
 * list as a plain string, so assertions compare the exact order of what happened. The cancelPlay
 * flag lets a test make that listener cancel starts. The checks cover the armor stand spawn and
 * destroy packets Bob receives, Alex's invisibility effect, and the session the entity manager
 * keeps for each player.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.PlayerEmoteEndEvent;
import dev.lone.itemsadder.api.Events.PlayerEmotePlayEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmotesTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    CraftPlayer bob;
    /**
     * The listener appends on each event while assertions read and slice the list. A copy-on-write
     * list lets those reads iterate it even while entries are being added.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Read on every play event and false by default, so starts go ahead until a test sets it.
     */
    boolean cancelPlay;

    class Events implements Listener {
        @EventHandler
        void onPlay(PlayerEmotePlayEvent event) {
            events.add("play " + event.getPlayer().getName() + " " + event.getEmoteName());
            // The start is recorded before it is cancelled, so a cancelled start still leaves one
            // "play" entry and produces no "end" entry.
            event.setCancelled(cancelPlay);
        }

        @EventHandler
        void onEnd(PlayerEmoteEndEvent event) {
            // In these tests the cause is FINISHED when a once-only animation runs out and STOP
            // when something interrupts it.
            events.add("end " + event.getPlayer().getName() + " " + event.getEmoteName() + " " + event.getCause());
        }
    }

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/fun/configs");
        Files.createDirectories(configs);
        // Only dance is listed as an emote here, yet wave is also played below; wave exists just
        // as an animation in the pack.
        Files.writeString(configs.resolve("emotes.yml"), "emotes:\n  dance: {id: dance}\n");
        // wave plays once over 0.15 seconds and turns the right arm through three keyframes. dance
        // loops and moves no bones, so it runs until something stops it.
        Files.writeString(configs.resolve("moves.player_animations"), """
                {"bones": [], "animations": [
                  {"name": "wave", "loopMode": "once", "length": 0.15, "bones": {"right_arm": {"keyframes": [
                    {"pos": [-5, 22, 0], "rot": [0, 0, 0]}, {"pos": [-5, 22, 0], "rot": [0, 0, 90]}, {"pos": [-5, 22, 0], "rot": [0, 0, 180]}]}}},
                  {"name": "dance", "loopMode": "loop", "length": 1, "bones": {}}]}
                """);
        // The content files must already exist at this point, because starting the server and
        // loading the plugin read them.
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        bob = server.join("Bob");
        server.tick(1);
        for (CraftPlayer player : List.of(alex, bob)) {
            // Only these two use nodes are granted. The others node and every other emote node
            // stay absent, so the refusal tests can hit them.
            player.addAttachment(Main.getInstance(), "ia.user.iaemote.use.wave", true);
            player.addAttachment(Main.getInstance(), "ia.user.iaemote.use.dance", true);
        }
        // Registered after the players join, so the events list starts empty and holds only emote
        // events.
        server.getPluginManager().registerEvents(new Events(), Main.getInstance());
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    private static String last(CraftPlayer player) {
        // Returns the newest chat line with colour codes removed; with no messages the index is -1
        // and the call throws.
        return ChatColor.stripColor(player.messages.get(player.messages.size() - 1));
    }

    private static long bones(CraftPlayer player) {
        // Counts armor stand spawn packets the player has received; a played emote shows as 8 of
        // them to Bob in these tests.
        return player.packets(PacketPlayOutSpawnEntity.class).stream().filter(p -> p.type.name.equals("armor_stand")).count();
    }

    @Test
    void emotePlaysThePlayerModelToTheOthersUntilItEnds() throws Exception {
        server.dispatchCommand(alex, "iaemote wave");
        // The play event fires synchronously inside the command dispatch, so it is already
        // recorded without any tick.
        assertEquals(List.of("play Alex wave"), events);
        assertTrue(alex.hasPotionEffect(PotionEffectType.INVISIBILITY));
        // Polls for up to 20 ticks until Bob has been sent all 8 armor stands of Alex's player
        // model.
        assertTrue(server.tickUntil(() -> bones(bob) == 8, 20));
        // Because wave is set to play once, its end arrives on its own as the second event within
        // 40 ticks.
        assertTrue(server.tickUntil(() -> events.size() == 2, 40));
        assertEquals("end Alex wave FINISHED", events.get(1));
        assertFalse(alex.hasPotionEffect(PotionEffectType.INVISIBILITY));
        // One destroy packet for each of the 8 armor stands spawned earlier, and the session is
        // gone.
        assertEquals(8, bob.packets(PacketPlayOutEntityDestroy.class).size());
        assertNull(CustomEntityManager.getInstance().getSession(alex));
    }

    @Test
    void anotherPlayerNeedsTheOthersNode() throws Exception {
        // Making another player emote needs the others node on top of the use node Bob already
        // has.
        server.dispatchCommand(bob, "iaemote dance Alex");
        assertEquals("You don't have the permission ia.user.iaemote.others.", last(bob));
        bob.addAttachment(Main.getInstance(), "ia.user.iaemote.others", true);
        server.dispatchCommand(bob, "iaemote dance Alex");
        assertEquals(List.of("play Alex dance"), events);
        assertTrue(server.tickUntil(() -> bones(bob) == 8, 20));
        // Disabling the plugin mid-emote must give Alex back his visibility even though dance
        // never ends by itself.
        server.getPluginManager().disablePlugin(Main.getInstance());
        assertFalse(alex.hasPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @Test
    void sneakDamageAndAttackStopTheEmote() throws Exception {
        server.dispatchCommand(alex, "iaemote dance");
        // Sneaking interrupts the looping dance; index 0 holds its play entry and index 1 the end.
        server.getPluginManager().callEvent(new PlayerToggleSneakEvent(alex, true));
        assertEquals("end Alex dance STOP", events.get(1));

        server.dispatchCommand(alex, "iaemote dance");
        server.dispatchCommand(bob, "iaemote dance");
        bob.damage(1, alex);
        // Indices 2 and 3 are the two plays; hitting Bob as Alex ends Bob's emote (4) and then
        // Alex's (5), so both victim and attacker stop.
        assertEquals(List.of("end Bob dance STOP", "end Alex dance STOP"), events.subList(4, 6));
        assertFalse(bob.hasPotionEffect(PotionEffectType.INVISIBILITY));

        cancelPlay = true;
        // The cancelled start adds only its play entry: 6 earlier entries plus this one make 7,
        // and no session is created.
        server.dispatchCommand(alex, "iaemote dance");
        assertEquals(7, events.size());
        assertNull(CustomEntityManager.getInstance().getSession(alex));
    }

    @Test
    void refusals() throws Exception {
        // The config flags are static, so each one is restored right after its dispatch and before
        // the assertion. A failing assert then cannot leave it off for later tests.
        Config.emotesEnabled = false;
        server.dispatchCommand(alex, "iaemote wave");
        Config.emotesEnabled = true;
        assertEquals("Emotes are disabled in config.yml", last(alex));
        Config.customEntitiesEnabled = false;
        server.dispatchCommand(alex, "iaemote wave");
        Config.customEntitiesEnabled = true;
        assertEquals("custom-entities is disabled in config.yml", last(alex));
        server.dispatchCommand(alex, "iaemote");
        assertEquals("Specify an animation.", last(alex));
        server.dispatchCommand(alex, "iaemote nothing");
        // The permission check comes before the emote lookup, so an unknown name is first refused
        // for its missing node.
        assertEquals("You don't have the permission ia.user.iaemote.use.nothing.", last(alex));
        alex.addAttachment(Main.getInstance(), "ia.user.iaemote.use.nothing", true);
        server.dispatchCommand(alex, "iaemote nothing");
        assertEquals("Unknown emote nothing", last(alex));
        alex.addAttachment(Main.getInstance(), "ia.user.iaemote.use.idle", true);
        server.dispatchCommand(alex, "iaemote idle");
        // idle is refused with its own message, different from the one for an unknown name.
        assertEquals("This animation cannot be used on players: idle", last(alex));
        server.dispatchCommand(server.getConsoleSender(), "iaemote wave Nobody");
        server.dispatchCommand(server.getConsoleSender(), "iaemote wave");
        // The console's first message is skipped. A named target that is offline is refused, and
        // with no target the console is told it must be a player.
        assertEquals(List.of("The player is not online.", "[IA] This command can be used in game only."),
                server.getConsoleSender().messages.stream().skip(1).map(ChatColor::stripColor).toList());
        // Across all of these refusals only one play event, for "nothing", is recorded.
        assertEquals(List.of("play Alex nothing"), events);
    }
}
