/*
 * Checks /iazip, /iatexture and /iainfo under each resource-pack hosting mode: self-host, no-host,
 * auto-external-host and external-host. start() writes a pack image and a config whose
 * resource-pack entry is the given inline YAML, then starts the server with the plug-in and joins
 * Alex, an op, and Steve. Tests read the messages the players and the console received and the
 * pack entries sent to each player, each entry being a URL, a space and then a hash. ZipCommand's
 * static progress bar and zipping flag are read directly.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.boss.CraftBossBar;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    CraftPlayer steve;

    void start(String packConfig) throws Exception {
        Files.createDirectories(folder.resolve("plugins/IA/contents/example/resourcepack"));
        Files.writeString(folder.resolve("plugins/IA/contents/example/resourcepack/pack.png"), "png");
        // The whole value becomes one YAML line, so each test passes its hosting settings in flow
        // style.
        Files.writeString(folder.resolve("plugins/IA/config.yml"), "resource-pack: " + packConfig);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        steve = server.join("Steve");
        alex.setOp(true);
        server.tick(1);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    private static String last(List<String> messages) {
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    @Test
    void selfHostServesThePackByMode() throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash over a fixed one.
        start("{hosting: self-host, self-host: {port: 0}}");
        server.dispatchCommand(alex, "iazip self");
        server.settle();
        assertEquals("[Pack] Applied to Alex", last(alex.messages));
        // self sends the pack only to the player who ran the command.
        assertEquals(0, steve.resourcePacks.size());
        // The entry is split at the space into a URL and a hash; downloading the URL must give
        // bytes whose SHA-1 in hex matches the hash.
        String[] sent = alex.resourcePacks.get(0).split(" ");
        try (InputStream in = new URL(sent[0]).openStream()) {
            assertEquals(sent[1], HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(in.readAllBytes())));
        }
        // ZipCommand keeps the progress bar in a static field; after the run, its title reads
        // Finished and it still shows to Alex until 20 ticks have passed.
        CraftBossBar bar = (CraftBossBar) ZipCommand.progressBar;
        assertEquals("Finished", bar.title);
        assertTrue(bar.players.contains(alex));
        server.tick(20);
        assertFalse(bar.players.contains(alex));

        server.dispatchCommand(server.getConsoleSender(), "iazip all");
        server.settle();
        assertEquals("[Pack] Applied to 2 players", last(server.getConsoleSender().messages));
        // none rebuilds the pack without sending it: Alex keeps 2 entries, from self and all, and
        // Steve keeps 1, from all.
        server.dispatchCommand(alex, "iazip none");
        server.settle();
        assertEquals(2, alex.resourcePacks.size());
        assertEquals(1, steve.resourcePacks.size());
    }

    @Test
    void noHostTellsTheOpsToApplyThePackByHand() throws Exception {
        start("{hosting: no-host}");
        // Steve is made an op so the test can check that the no-host guidance reaches an op other
        // than the sender.
        steve.setOp(true);
        server.dispatchCommand(alex, "iazip");
        server.settle();
        assertTrue(alex.messages.stream().anyMatch(m -> m.contains("no-host")));
        assertTrue(last(steve.messages).startsWith("     Size: "));
        // No player gets a pack under no-host.
        assertEquals(0, alex.resourcePacks.size() + steve.resourcePacks.size());
    }

    @Test
    void autoExternalHostSendsTheUploadedPackUnlessTheUploadFails() throws Exception {
        HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upload.createContext("/", exchange -> {
            byte[] url = ("http://127.0.0.1/" + exchange.getRequestBody().readAllBytes().length).getBytes();
            exchange.sendResponseHeaders(200, url.length);
            exchange.getResponseBody().write(url);
            exchange.close();
        });
        upload.start();
        start("{hosting: auto-external-host, auto-external-host: {upload-url: 'http://127.0.0.1:" + upload.getAddress().getPort() + "/'}}");
        server.dispatchCommand(alex, "iazip self");
        server.settle();
        // The host is stopped right after the first upload, so the next upload fails.
        upload.stop(0);
        long size = Files.size(folder.resolve("plugins/IA/output/generated.zip"));
        assertTrue(alex.resourcePacks.get(0).startsWith("http://127.0.0.1/" + size + " "));

        server.dispatchCommand(alex, "iazip self");
        server.settle();
        assertTrue(alex.messages.stream().anyMatch(m -> m.contains("Failed to upload the pack")));
        assertEquals(1, alex.resourcePacks.size());
        // A failed upload must still reset the static zipping flag.
        assertFalse(ZipCommand.zipping);
    }

    @Test
    void textureSendsTheExternalHostsUrl() throws Exception {
        start("{hosting: external-host, external-host: {url: 'http://127.0.0.1/pack.zip'}}");
        // iatexture replies without settling and sends the configured external URL straight away.
        server.dispatchCommand(alex, "iatexture all");
        assertEquals("[Pack] Applied to 2 players", last(alex.messages));
        assertTrue(steve.resourcePacks.get(0).startsWith("http://127.0.0.1/pack.zip "));
        // Steve is given only the base iatexture permission, attached through the plug-in
        // instance.
        steve.addAttachment(dev.lone.itemsadder.Main.getInstance(), "ia.user.iatexture", true);
        server.dispatchCommand(steve, "iatexture");
        // Plain iatexture sends the pack only to the sender, so only Steve's count grows.
        assertEquals(List.of(1, 2), List.of(alex.resourcePacks.size(), steve.resourcePacks.size()));
        // all needs its own permission, so the command is refused and the counts stay as they
        // were.
        server.dispatchCommand(steve, "iatexture all");
        assertEquals("You don't have the permission ia.user.iatexture.all.", last(steve.messages));
        assertEquals(List.of(1, 2), List.of(alex.resourcePacks.size(), steve.resourcePacks.size()));
    }

    @Test
    void aHostThatCantServeIsReported() throws Exception {
        try (java.net.ServerSocket taken = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            start("{hosting: self-host, self-host: {port: " + taken.getLocalPort() + "}}");
            server.dispatchCommand(alex, "iazip self");
            server.settle();
        }
        assertTrue(last(alex.messages).startsWith(" - Can't serve the pack on 127.0.0.1:"));
        assertEquals(0, alex.resourcePacks.size());
    }

    @Test
    void zipWaitsForACompressionUnderWay() throws Exception {
        start("{hosting: self-host, self-host: {port: 0}}");
        // While the pack file is marked as compressing, the zip command only logs a notice to the
        // console, and no pack is sent.
        CustomRegistry.getInstance().resourcePack.packFile.compressing = true;
        server.dispatchCommand(alex, "iazip self");
        assertEquals("[IA] Resourcepack already is compressing... ", ChatColor.stripColor(last(server.getConsoleSender().messages)));
        CustomRegistry.getInstance().resourcePack.packFile.compressing = false;
        server.dispatchCommand(alex, "iazip self");
        server.settle();
        assertEquals(1, alex.resourcePacks.size());
    }

    @Test
    void infoPrintsThePackAndTheCounts() throws Exception {
        Path contents = folder.resolve("plugins/IA/contents");
        Files.createDirectories(contents.resolve("example/configs"));
        Files.createDirectories(contents.resolve("other/configs"));
        Files.writeString(contents.resolve("example/configs/items.yml"), """
                items:
                  ruby: {material: EMERALD}
                  ruby_block: {material: PAPER, block: {blockType: REAL_NOTE}}
                font_images:
                  smile: {}
                recipes:
                  crafting_table:
                    ruby: {pattern: [A], ingredients: {A: DIAMOND}, result: {item: ruby}}
                """);
        Files.writeString(contents.resolve("other/configs/items.yml"), """
                items:
                  gem: {material: EMERALD}
                recipes:
                  disabled: true
                  crafting_table:
                    gem: {pattern: [A], ingredients: {A: DIAMOND}, result: {item: gem}}
                """);
        start("{hosting: external-host, external-host: {url: 'http://127.0.0.1/pack.zip'}}");
        World world = server.getWorlds().get(0);
        // One armor stand wears the ruby as a helmet and the other wears nothing; the info counts
        // only the first one.
        world.spawn(world.getSpawnLocation(), ArmorStand.class, stand -> stand.getEquipment().setHelmet(CustomRegistry.getInstance().getItemStack("ruby")));
        world.spawn(world.getSpawnLocation(), ArmorStand.class, null);
        world.getChunkAt(3, 4);
        server.dispatchCommand(server.getConsoleSender(), "iainfo");
        String info = ChatColor.stripColor(String.join("\n", server.getConsoleSender().messages));
        // The items count the 8 bone items of the shipped player model, as the registry holds them.
        for (String line : List.of("Version: 1.0.0", "Path: " + folder.resolve("plugins/IA/output/generated.zip"), "Download: http://127.0.0.1/pack.zip",
                "Size: 0.0/250 MB", "Last update: never", "Host type: external-host", "Items: 11", "Items in /ia: 1", "Namespaces: 2", "Materials: 3",
                "REAL_NOTE block IDs: 1/750", "REAL block IDs: 0/191", "Font images: 1/6400", "Loaded chunks (1)", "Armorstands: 1", "Mobs: 0")) {
            // Items: 11 is the three config items, ruby, ruby_block and gem, plus those 8, and
            // Namespaces: 2 are example and other.
            assertTrue(info.contains(line), line);
        }
        steve.setOp(true);
        server.dispatchCommand(alex, "iazip");
        server.settle();
        // With an external host, the ops are told after a zip to resend the pack with /iatexture
        // all.
        assertTrue(last(steve.messages).endsWith("execute /iatexture all (to refresh the pack to every player)"));
    }
}
