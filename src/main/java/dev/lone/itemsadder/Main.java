package dev.lone.itemsadder;

import ia.command.CustomEntityManager;
import ia.command.CustomRegistry;
import ia.command.GetCommand;
import ia.command.GiveCommand;
import ia.command.HitboxCommand;
import ia.command.Language;
import ia.command.PlaySoundCommand;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: loads the settings and the language, creates the commands and loads the
 * registry. onDisable undoes it.
 */
public class Main extends JavaPlugin {
    private static Main instance;
    public static Language lang;
    /**
     * A plug-in translates packets for clients of other versions.
     */
    public static boolean protocolTranslation;
    public static boolean citizensInstalled;
    public static boolean mythicMobsInstalled;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        lang = new Language(this, getConfig().getString("lang", "en"));
        new GiveCommand();
        new GetCommand();
        new PlaySoundCommand();
        new HitboxCommand();
        citizensInstalled = getServer().getPluginManager().getPlugin("Citizens") != null;
        mythicMobsInstalled = getServer().getPluginManager().getPlugin("MythicMobs") != null;
        CustomEntityManager.start();
        CustomRegistry.getInstance().load(() -> {}, false);
    }

    public static JsonObject fetchJson(String url, int timeoutMs) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * A text file of the plug-in's jar.
     */
    public static String readResource(String path) throws IOException {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("Missing resource " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void onDisable() {
        CustomEntityManager.getInstance().shutdown();
        CustomRegistry.getInstance().unload();
    }
}
