/*
 * Checks that /iareload picks up config edits and rebuilds the generated pack zip, and that it
 * refuses while busy or without permission. Setup writes an example pack with one texture, an
 * item, a note-block item and a font image, then starts the server, loads the plug-in and joins a
 * player. entry() reads one file from plugins/IA/output/generated.zip so the tests can check
 * models, block states, fonts and pack metadata.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    Path items;

    @BeforeEach
    void start() throws Exception {
        Path example = folder.resolve("plugins/IA/contents/example");
        items = example.resolve("configs/items.yml");
        Files.createDirectories(items.getParent());
        Files.createDirectories(example.resolve("resourcepack/assets/example/textures/item"));
        Files.writeString(example.resolve("resourcepack/assets/example/textures/item/ruby.png"), "png");
        Files.writeString(items, """
                items:
                  ruby: {material: EMERALD, model_path: item/ruby}
                  ruby_block: {material: PAPER, model_path: block/ruby, block: {blockType: REAL_NOTE}}
                font_images:
                  smile: {}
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
     * Returns the last message with colour codes stripped, and throws if the list is empty.
     */
    private static String last(List<String> messages) {
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    private String entry(String path) throws Exception {
        try (ZipFile zip = new ZipFile(folder.resolve("plugins/IA/output/generated.zip").toFile())) {
            // The zip is closed after each read; a path missing from the zip gives a null entry,
            // and the read then fails.
            return new String(zip.getInputStream(zip.getEntry(path)).readAllBytes());
        }
    }

    @Test
    void reloadLoadsNewContentAndRebuildsThePack() throws Exception {
        // Inserting sapphire right after items: makes it the first EMERALD item, so it gets custom
        // model data 1 and ruby moves to 2, which matches the emerald model's overrides below.
        Files.writeString(items, Files.readString(items).replace("items:", "items:\n  sapphire: {material: EMERALD, model_path: other:gem}"));
        server.dispatchCommand(server.getConsoleSender(), "iareload");
        server.settle();
        CustomRegistry registry = CustomRegistry.getInstance();
        assertTrue(registry.hasItem("sapphire"));
        assertEquals(2, registry.getItemStack("ruby").getItemMeta().getCustomModelData());
        assertTrue(last(server.getConsoleSender().messages).startsWith("[Pack] Built "));
        assertEquals("png", entry("assets/example/textures/item/ruby.png"));
        // A namespaced model_path such as other:gem is kept as written, while item/ruby gets the
        // example namespace of its pack folder.
        assertTrue(entry("assets/minecraft/models/item/emerald.json").contains("{\"predicate\":{\"custom_model_data\":1},\"model\":\"other:gem\"},{\"predicate\":{\"custom_model_data\":2},\"model\":\"example:item/ruby\"}"));
        assertTrue(entry("assets/minecraft/font/default.json").contains("\"file\":\"example:font/smile.png\""));
        // The note-block item gets its own block state variant, which points at its block model.
        assertEquals("{\"instrument=harp,note=0,powered=true\":{\"model\":\"example:block/ruby\"}}", JsonParser.parseString(entry("assets/minecraft/blockstates/note_block.json")).getAsJsonObject().get("variants").toString());
        assertTrue(entry("pack.mcmeta").contains("\"pack_format\":12"));
    }

    @Test
    void reloadIsRefusedWhileBusyOrWithoutPermission() throws Exception {
        server.dispatchCommand(alex, "iareload");
        assertTrue(last(alex.messages).contains("permission"));
        alex.setOp(true);
        // With the pack file marked as compressing, reload replies with a wait message.
        CustomRegistry.getInstance().resourcePack.packFile.compressing = true;
        server.dispatchCommand(alex, "iareload");
        assertEquals("Compressing resourcepack.. Please wait before using /iareload", last(alex.messages));
        CustomRegistry.getInstance().resourcePack.packFile.compressing = false;
        server.dispatchCommand(alex, "iareload");
        // The second reload comes before the first has settled, so it is refused as still loading.
        server.dispatchCommand(alex, "iareload");
        assertEquals("Plugin is still loading... Please wait before using /iareload", last(alex.messages));
        server.settle();
        // After settling, a new reload is accepted.
        server.dispatchCommand(alex, "iareload");
        assertEquals("Reloading...", last(alex.messages));
    }
}
