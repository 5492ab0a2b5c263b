/*
 * Tests tab completion for items, categories, trees, totems, namespaces, mobs, entities, emotes
 * and Citizens NPCs. Each test calls start itself, because the extra config for the zoo namespace
 * differs per test. start also writes an entity with a two-animation model into both zoo and
 * iainternal, and can load Citizens before the plugin. complete sends arguments straight to a
 * command's completer, with Alex as the sender unless another is given. A value that matches
 * nothing comes back as a single marker such as ItemNotFound instead of an empty list.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompleterTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    /**
     * Set only when start runs with withCitizens, and left null otherwise.
     */
    Citizens citizens;

    void start(String content) throws Exception {
        start(content, false);
    }

    void start(String content, boolean withCitizens) throws Exception {
        // One bone and the two animations idle and wave, which the entity and emote tests expect
        // as suggestions.
        String model = """
                {"bones": [{"name": "body", "pos": [0, 8, 0], "rot": [0, 0, 0]}],
                 "animations": [{"name": "idle", "loopMode": "loop", "length": 0.1, "bones": {}},
                                {"name": "wave", "loopMode": "loop", "length": 0.1, "bones": {}}]}
                """;
        // Each id is split into a folder namespace and an entity name. Only the zoo file receives
        // the test's extra content, so iainternal holds just its player entity.
        for (String namespace : List.of("zoo:bat", "iainternal:player")) {
            String[] id = namespace.split(":");
            Path configs = Files.createDirectories(folder.resolve("plugins/IA/contents/" + id[0] + "/configs"));
            Files.writeString(configs.resolve("a.yml"), "entities:\n  " + id[1] + ": {model: m.json}\n" + (id[0].equals("zoo") ? content : ""));
            Files.writeString(configs.resolve("m.json"), model);
        }
        server = CraftServer.start(folder.toFile());
        // Citizens is loaded before the plugin, so it is already present when the plugin loads.
        if (withCitizens) {
            citizens = server.loadPlugin(new Citizens(), "Citizens", "2.0.30");
        }
        server.loadPlugin();
        alex = server.join("Alex");
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Calls the completer with the command name as its label, so nothing is executed.
     */
    private List<String> complete(CommandSender sender, String command, String... args) {
        return server.getPluginCommand(command).tabComplete(sender, command, args);
    }

    private List<String> complete(String command, String... args) {
        return complete(alex, command, args);
    }

    @Test
    void nothingUntilTheRegistryIsReady() throws Exception {
        start("");
        // Before the first tick, completion yields one empty string instead of player names.
        assertEquals(List.of(""), complete("iagive", ""));
        server.tick(1);
        assertEquals(List.of("Alex"), complete("iagive", ""));
    }

    @Test
    void itemsCategoriesTreesTotemsAndNamespaces() throws Exception {
        start("""
                items:
                  ruby: {material: EMERALD}
                  totem: {material: TOTEM_OF_UNDYING}
                categories: {gems: {}}
                trees: {oak: {}}
                """);
        server.tick(1);
        // The prefix rub matches zoo:ruby, and completion works for the console as well.
        assertEquals(List.of("zoo:ruby"), complete(server.getConsoleSender(), "iaget", "rub"));
        assertEquals(List.of("ItemNotFound"), complete("iagive", "Alex", "nope"));
        // After player, item and amount, iaremove offers only the silent flag.
        assertEquals(List.of("silent"), complete("iaremove", "Alex", "zoo:ruby", "1", ""));
        assertEquals(List.of("zoo:gems"), complete("ia", ""));
        assertEquals(List.of("zoo:oak"), complete("iaspawntree", "zoo:"));
        assertEquals(List.of("TreeNotFound"), complete("iaspawntree", "pine"));
        assertEquals(List.of("zoo:totem"), complete("iaplaytotemanimation", "zoo:t"));
        assertEquals(List.of("TotemNotFound"), complete("iaplaytotemanimation", "ruby"));
        // Matching is not only by prefix: o finds zoo, and further down player finds
        // iainternal:player.
        assertEquals(List.of("zoo"), complete("iaconfig", "namespace", "delete", "o"));
        assertEquals(List.of("NamespaceNotFound"), complete("iaconfig", "namespace", "delete", "x"));
        // iatexture lists all before the online players.
        assertEquals(List.of("all", "Alex"), complete("iatexture", ""));
        assertEquals(List.of("world"), complete("iadebug", "region", ""));
    }

    @Test
    void mobs() throws Exception {
        start("items:\n  bat: {}\n");
        server.tick(1);
        // bat exists only as an item with no mob behaviour, so iakill reports NoMobRegistered.
        assertEquals(List.of("NoMobRegistered"), complete("iakill", ""));
        // Putting a mob key, even with a null value, makes the item count as a mob, and all then
        // follows the ids.
        CustomRegistry.getInstance().getItem("zoo:bat").behaviors.put("mob", null);
        assertEquals(List.of("zoo:bat", "all"), complete("iakill", "zoo"));
        assertEquals(List.of("MobNotFound"), complete("iasummon", "cow"));
    }

    @Test
    void entitiesAndEmotes() throws Exception {
        start("");
        server.tick(1);
        // summon offers zoo:bat but rejects iainternal:player as MobNotFound, while kill lists all
        // and the internal entity.
        assertEquals(List.of("zoo:bat"), complete("iaentity", "summon", "zoo"));
        assertEquals(List.of("all", "iainternal:player"), complete("iaentity", "kill", "player"));
        assertEquals(List.of("MobNotFound"), complete("iaentity", "summon", "iainternal:player"));
        // Once an entity is summoned, anim play suggests its model's animations and then the
        // numbers 0 to 6.
        server.dispatchCommand(alex, "iaentity summon zoo:bat");
        assertEquals(List.of("idle", "wave"), complete("iaentity", "anim", "play", ""));
        assertEquals(List.of("0", "1", "2", "3", "4", "5", "6"), complete("iaentity", "anim", "play", "wave", ""));
        // Without Citizens loaded, the citizens branch gives only an empty string.
        assertEquals(List.of(""), complete("iaentity", "citizens", ""));
        List<String> emotes = complete("iaemote", "");
        // Emotes include wave but not idle, although both come from the same model.
        assertTrue(emotes.contains("wave") && !emotes.contains("idle"));
        // As a non-operator, Alex is offered no target after the emote. As operator he is offered
        // as a target.
        assertEquals(List.of(""), complete("iaemote", "wave", ""));
        alex.setOp(true);
        assertEquals(List.of("Alex"), complete("iaemote", "wave", ""));
    }

    @Test
    void citizensNpcs() throws Exception {
        start("", true);
        server.tick(1);
        // An NPC spawned at Alex is suggested by its numeric id after the selected keyword.
        NPC npc = citizens.registry.createNPC(EntityType.SLIME);
        npc.spawn(alex.getLocation());
        assertEquals(List.of("selected", "" + npc.getId()), complete("iaentity", "citizens", ""));
        citizens.selector.select(alex, npc);
        // After the selected NPC is given the zoo:bat model, that model's animations are suggested
        // under selected.
        server.dispatchCommand(alex, "iaentity citizens selected model zoo:bat");
        assertEquals(List.of("idle", "wave"), complete("iaentity", "citizens", "selected", "anim", "play", ""));
    }
}
