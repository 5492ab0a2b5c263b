/*
 * Drives the iaentity command as Alex, or as the console where a refusal is expected, and checks
 * the chat replies and the models the entity manager keeps. Setup is an explicit start call, so
 * each test chooses whether Citizens is loaded before the plugin. The NPC tests use that to attach
 * models to NPCs through the customentity trait. One single-bone model with looping idle and wave
 * animations backs both a bat and a player entity, in the zoo and the iainternal namespace alike.
 * Config.customEntitiesEnabled is static and is reset after every test.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CustomEntityTrait;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.trait.HologramTrait;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntityCommandTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    Citizens citizens;

    /**
     * Must be called first in each test; with the flag set, Citizens is loaded ahead of the
     * plugin, and the NPC tests need it.
     */
    void start(boolean withCitizens) throws Exception {
        String model = """
                {"bones": [{"name": "body", "pos": [0, 8, 0], "rot": [0, 0, 0]}],
                 "animations": [{"name": "idle", "loopMode": "loop", "length": 0.1, "bones": {}},
                                {"name": "wave", "loopMode": "loop", "length": 0.1, "bones": {}}]}
                """;
        // Both namespaces get the same bat and player entities; in these tests summonplayer
        // creates iainternal:player, and NPC player skins use it too.
        for (String namespace : List.of("zoo", "iainternal")) {
            Path configs = Files.createDirectories(folder.resolve("plugins/IA/contents/" + namespace + "/configs"));
            Files.writeString(configs.resolve("mobs.yml"), "entities:\n  bat: {model: m.json}\n  player: {model: m.json}\n");
            Files.writeString(configs.resolve("m.json"), model);
        }
        server = CraftServer.start(folder.toFile());
        if (withCitizens) {
            citizens = server.loadPlugin(new Citizens(), "Citizens", "2.0.30");
        }
        server.loadPlugin();
        alex = server.join("Alex");
        server.tick(1);
    }

    @AfterEach
    void stop() throws InterruptedException {
        // Put back before shutdown, because one test turns it off and the static value would
        // otherwise carry into the next test.
        Config.customEntitiesEnabled = true;
        server.shutdown();
    }

    private List<String> run(String command) {
        int before = alex.messages.size();
        server.dispatchCommand(alex, command);
        // Slices off only the messages this one command added, with colours removed; a command
        // with no reply gives an empty list.
        return alex.messages.subList(before, alex.messages.size()).stream().map(ChatColor::stripColor).toList();
    }

    private List<ActiveModel> models() {
        // The shared list the manager keeps, read live by the tests.
        return CustomEntityManager.getInstance().getEntities();
    }

    @Test
    void summonCountAndKill() throws Exception {
        start(false);
        run("iaentity summon zoo:bat");
        run("iaentity summon zoo:bat");
        run("iaentity summonplayer Steve");
        assertEquals(3, models().size());
        // The third model is the player one, carrying the skin name it was summoned with.
        assertEquals("Steve", models().get(2).getPlayerSkin());
        assertEquals(List.of("Entity zoo:nope not found."), run("iaentity summon zoo:nope"));
        // The count lines are sorted, since the test does not rely on the order they come in.
        assertEquals(List.of("iainternal:player x1", "zoo:bat x2"), run("iaentity count").stream().sorted().toList());
        assertEquals(List.of("Killed 2 zoo:bat."), run("iaentity kill zoo:bat"));
        // Of the 3 models, 2 bats are killed by id, so "all" finds only the 1 player model left.
        assertEquals(List.of("Killed 1 custom mobs."), run("iaentity kill all"));
        assertTrue(models().isEmpty());
        // Killing the models also removes their world entities, leaving only Alex.
        assertEquals(List.of(alex), alex.getWorld().getEntities());
        assertEquals("Command usage:", run("iaentity kill").get(0));
        assertEquals("Command usage:", run("iaentity citizens 0 clean").get(0));
        server.dispatchCommand(server.getConsoleSender(), "iaentity summon zoo:bat");
        // Summon from the console creates nothing.
        assertTrue(models().isEmpty());
    }

    @Test
    void inspectPagesThroughTheModels() throws Exception {
        start(false);
        for (int i = 0; i < 6; i++) {
            run("iaentity summon zoo:bat");
        }
        List<String> first = run("iaentity inspect");
        // With 6 bats the first page has 6 lines: 5 entries plus the next-page link. The second
        // page holds the sixth entry plus a back link.
        assertEquals(6, first.size());
        assertEquals("zoo:bat", first.get(0));
        assertEquals("Next page ->", first.get(5));
        assertEquals(List.of("zoo:bat", "<- Prev page"), run("iaentity inspect next"));
        // Going back gives exactly the same first page.
        assertEquals(first, run("iaentity inspect prev"));
    }

    @Test
    void animAndPlayerskinActOnTheNearestModel() throws Exception {
        start(false);
        // anim needs a model near Alex and fails with a message when there is none.
        assertEquals(List.of("No near entity found!"), run("iaentity anim play wave"));
        run("iaentity summon zoo:bat");
        ActiveModel bat = models().get(0);
        run("iaentity anim play wave");
        assertEquals("wave", bat.getAnimator().currentNameOr("none"));
        run("iaentity anim pause wave");
        // Pausing stops the animator and leaves its animation in place.
        assertTrue(!bat.getAnimator().playing);
        assertEquals(List.of("Changed skin"), run("iaentity playerskin Alex"));
        assertEquals("Alex", bat.getPlayerSkin());
        server.dispatchCommand(server.getConsoleSender(), "iaentity playerskin Alex");
        // playerskin needs a player to find the nearest model, so the console is refused.
        assertTrue(server.getConsoleSender().messages.get(server.getConsoleSender().messages.size() - 1).contains("in game only"));
    }

    @Test
    void everySubCommandIsRefusedWhenCustomEntitiesAreOff() throws Exception {
        start(false);
        Config.customEntitiesEnabled = false;
        for (String command : List.of("summon zoo:bat", "kill all", "count", "inspect", "citizens 0 clean")) {
            // Every sub-command, the NPC one included, stops at the same reply and nothing gets
            // spawned.
            assertEquals(List.of("custom-entities is disabled in config.yml"), run("iaentity " + command));
        }
        assertTrue(models().isEmpty());
    }

    @Test
    void npcModelFollowsItThroughDespawnAndReload() throws Exception {
        start(true);
        assertNotNull(citizens.traitFactory.getTrait("customentity"));
        NPC npc = citizens.registry.createNPC(EntityType.SLIME);
        npc.spawn(new Location(alex.getWorld(), 3, 64, 3));
        // "selected" resolves to the NPC Alex has chosen; until Alex picks one it is refused.
        assertEquals(List.of("Select an NPC before using this command."), run("iaentity citizens selected model zoo:bat"));
        citizens.selector.select(alex, npc);
        assertEquals(List.of("Entity zoo:nope not found."), run("iaentity citizens selected model zoo:nope"));
        // anim on an NPC with no model trait is refused.
        assertEquals(List.of("You didn't select any custom entity NPC."), run("iaentity citizens 0 anim pause"));

        run("iaentity citizens selected model zoo:bat");
        // Attaching the bat model replaces the slime NPC's entity with a zombie.
        assertEquals(EntityType.ZOMBIE, npc.getEntity().getType());
        npc.despawn();
        // Despawning the NPC drops its model, and spawning it again brings the model back.
        assertTrue(models().isEmpty());
        npc.spawn(npc.getStoredLocation());
        assertEquals("zoo:bat", CustomEntityManager.getInstance().getEntityFor(npc.getEntity()).getNamespacedId());
        citizens.storeNPCs(null);
        // After saving and reloading the NPCs, the fresh NPC entity is again tied to the bat
        // model.
        citizens.reload();
        ActiveModel model = CustomEntityManager.getInstance().getEntityFor(npc.getEntity());
        assertEquals("zoo:bat", model.getNamespacedId());

        run("iaentity citizens 0 anim play wave 2");
        assertEquals("wave", model.getAnimator().currentNameOr("none"));
        run("iaentity citizens 0 anim pause");
        assertTrue(!model.getAnimator().playing);
        // Models on NPCs are left out of kill all and count: none are killed and count prints
        // nothing.
        assertEquals(List.of("Killed 0 custom mobs."), run("iaentity kill all"));
        assertEquals(List.of(), run("iaentity count"));

        run("iaentity citizens 0 clean");
        assertNull(npc.getTraitNullable(CustomEntityTrait.class));
        // clean removes both the trait and the model.
        assertTrue(models().isEmpty());
    }

    @Test
    void npcPlayerskinGivesThePlayerModel() throws Exception {
        start(true);
        NPC npc = citizens.registry.createNPC(EntityType.SLIME);
        npc.spawn(new Location(alex.getWorld(), 3, 64, 3));
        npc.getOrAddTrait(SkinTrait.class).setSkinName("Steve");
        HologramTrait hologram = npc.getOrAddTrait(HologramTrait.class);
        // CITIZENS_SKIN takes the skin name from the NPC's own skin trait, here Steve, and swaps
        // in the player model. It also sets the hologram line height to 0.
        run("iaentity citizens 0 playerskin CITIZENS_SKIN");
        assertEquals(0, hologram.getLineHeight());
        ActiveModel model = CustomEntityManager.getInstance().getEntityFor(npc.getEntity());
        assertEquals("iainternal:player", model.getNamespacedId());
        assertEquals("Steve", model.getPlayerSkin());
        run("iaentity citizens 0 playerskin Alex");
        assertEquals("Alex", CustomEntityManager.getInstance().getEntityFor(npc.getEntity()).getPlayerSkin());
    }

    @Test
    void npcModelWaitsForADespawnedNpcToSpawn() throws Exception {
        start(true);
        NPC npc = citizens.registry.createNPC(EntityType.SLIME);
        run("iaentity citizens 0 model zoo:bat");
        run("iaentity citizens 0 clean");
        assertNull(npc.getTraitNullable(CustomEntityTrait.class));
        // A model set on an NPC that was never spawned is held and attached once the NPC appears.
        run("iaentity citizens 0 model zoo:bat");
        npc.spawn(new Location(alex.getWorld(), 3, 64, 3));
        assertEquals("zoo:bat", CustomEntityManager.getInstance().getEntityFor(npc.getEntity()).getNamespacedId());
    }

    @Test
    void missingArgumentsOrInspectStateGiveTheUsageOrAFirstPage() throws Exception {
        start(true);
        NPC npc = citizens.registry.createNPC(EntityType.SLIME);
        npc.spawn(new Location(alex.getWorld(), 3, 64, 3));
        run("iaentity citizens 0 model zoo:bat");
        for (String command : List.of("citizens 0 model", "citizens 0 anim play", "citizens 0 playerskin", "anim", "anim play", "playerskin")) {
            // Each of these, missing an argument, replies with the usage text first.
            assertEquals("Command usage:", run("iaentity " + command).get(0));
        }
        run("iaentity summon zoo:bat");
        // With no earlier inspect, "next" shows the first page. It lists the NPC's model and the
        // summoned bat, and with only two entries it has no page links.
        assertEquals(List.of("zoo:bat", "zoo:bat"), run("iaentity inspect next"));
    }
}
