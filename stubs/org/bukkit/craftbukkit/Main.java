// Stand-in for the server's console main: starts the stand-in server in the working folder with the plug-in,
// ticks it 20 times a second and reads console lines from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Player;

public final class Main {
    private static final String END = "\0end";

    private Main() {
    }

    /**
     * Command-line arguments are ignored, unlike CraftBukkit's main, which parses server options
     * from them.
     */
    public static void main(String[] args) throws Exception {
        CraftServer server = CraftServer.start(new File("."));
        server.loadPlugin();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        boolean running = true;
        while (running) {
            long start = System.currentTimeMillis();
            server.tick(1);
            for (String line = lines.poll(); line != null && running; line = lines.poll()) {
                try {
                    running = handle(server, line.trim());
                } catch (RuntimeException e) {
                    System.out.println("Error on '" + line + "': " + e);
                }
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
        server.shutdown();
        System.exit(0);
    }

    private static boolean handle(CraftServer server, String line) {
        String[] words = line.split(" +", 3);
        switch (words[0]) {
            case "", "#" -> {
            }
            case "stop", END -> {
                return false;
            }
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(words[1]);
            case "as", "op" -> {
                Player player = server.getPlayer(words[1]);
                if (player == null) {
                    System.out.println("No player " + words[1] + " is online");
                } else if (words[0].equals("op")) {
                    player.setOp(true);
                    server.getConsoleSender().sendMessage("Made " + player.getName() + " a server operator");
                } else {
                    server.dispatchCommand(player, words[2].replaceFirst("^/", ""));
                }
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line.replaceFirst("^/", ""));
        }
        return true;
    }
}
