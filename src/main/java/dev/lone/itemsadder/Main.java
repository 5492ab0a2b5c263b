/*
 * Serves as the Bukkit entry point. onLoad registers the WorldGuard flags, and onEnable reads
 * config.yml and the language, opens block storage, builds the resource pack, creates the commands
 * and listeners, checks which companion plug-ins exist, and finally loads the registry. onDisable
 * shuts these down again. Settings live in static fields that loadSettings refreshes, so
 * prepareReload can swap them before a registry reload. fetchJson and readResource are helpers
 * that read JSON from a URL and text from the jar.
 */
package dev.lone.itemsadder;

import dev.lone.itemsadder.Campfire.CampfireListener;
import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;
import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.ProtectionPlugins;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;
import dev.lone.itemsadder.Core.OtherPlugins.rwg.RwgCompat;

import ia.command.AnvilEnchantListener;
import ia.command.BlockPlacementListener;
import ia.command.ChunkLoadTracker;
import ia.command.CommandCompleter;
import ia.command.Config;
import ia.command.ConfigFile;
import ia.command.CropListener;
import ia.command.CustomBlockListener;
import ia.command.CustomEntityManager;
import ia.command.CustomRegistry;
import ia.command.DeathMapListener;
import ia.command.EmoteCommand;
import ia.command.EntityCommand;
import ia.command.EventRegistrar;
import ia.command.GetCommand;
import ia.command.GiveCommand;
import ia.command.HitboxCommand;
import ia.command.HudCommand;
import ia.command.HudManager;
import ia.command.ImageChatListener;
import ia.command.ImageCommand;
import ia.command.InfoCommand;
import ia.command.ItemEffectListener;
import ia.command.KillCommand;
import ia.command.Language;
import ia.command.LiquidCommand;
import ia.command.MobBehaviour;
import ia.command.PlaySoundCommand;
import ia.command.PlayTotemAnimationCommand;
import ia.command.PlayerStatCommand;
import ia.command.RecipeCommand;
import ia.command.ReloadCommand;
import ia.command.ResourcePack;
import ia.command.TextureCommand;
import ia.command.TradeMachineListener;
import ia.command.ZipCommand;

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
    /**
     * Set at the start of onEnable; null until then.
     */
    private static Main instance;
    /**
     * Both this and config are replaced by loadSettings at enable and on every prepareReload. A
     * reference kept from before a reload still points to the old object.
     */
    public static Language lang;
    public static ConfigFile config;

    /**
     * Set once in onEnable, from whether MMOItems is enabled at that moment.
     */
    public static boolean mmoEnabled;

    /**
     * A plug-in translates packets for clients of other versions.
     */
    public static boolean protocolTranslation;
    /**
     * These three are true when the plug-in is merely known to the plugin manager, whether or not
     * it is enabled.
     */
    public static boolean citizensInstalled;
    public static boolean mythicMobsInstalled;
    public static boolean libsDisguisesLoaded;

    /**
     * Returns null if called before onEnable.
     */
    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        ProtectionPlugins.registerFlags();
    }

    @Override
    public void onEnable() {
        instance = this;
        // Writes the bundled config.yml to the data folder only when none exists yet.
        saveDefaultConfig();
        // Settings and language are read before any command or listener is created, so Main.lang
        // and Main.config are already set for them.
        loadSettings();
        // Block storage is opened before the rest of startup and is closed last in onDisable.
        CustomRegistry.getInstance().openBlockStorage();
        CustomRegistry.getInstance().resourcePack = new ResourcePack(getConfig(), getDataFolder());
        new ReloadCommand();
        new GiveCommand();
        new GetCommand();
        new PlaySoundCommand();
        new HitboxCommand();
        GenericVaultManager.init();
        // The Realistic World Generator hook needs that plug-in enabled, not just present.
        if (getServer().getPluginManager().isPluginEnabled("Realistic_World")) {
            RwgCompat.inst().enable();
        }
        new HudCommand();
        new PlayerStatCommand();
        new ImageCommand();
        new EmoteCommand();
        CustomRegistry.getInstance().hudManager = new HudManager(this);
        EventRegistrar.register(new ImageChatListener(), this);
        new PlayTotemAnimationCommand();
        new RecipeCommand();
        CustomRegistry.getInstance().listeners.enable(this);
        new ItemEffectListener(this, CustomRegistry.getInstance());
        new DeathMapListener(this);
        new AnvilEnchantListener(this, CustomRegistry.getInstance());
        new BlockPlacementListener(this, CustomRegistry.getInstance());
        CustomBlockListener.create();
        new ChunkLoadTracker().register(this);
        EventRegistrar.register(CustomRegistry.getInstance().recipeRegistry, this);
        new CropListener(this, CustomRegistry.getInstance());
        new TradeMachineListener(this, CustomRegistry.getInstance());
        new CampfireListener(this);
        new LiquidCommand();

        // MMOItems counts only if it is already enabled. Citizens, MythicMobs and LibsDisguises
        // below count when they are merely present in the plugin manager.
        mmoEnabled = getServer().getPluginManager().isPluginEnabled("MMOItems");

        citizensInstalled = getServer().getPluginManager().getPlugin("Citizens") != null;
        if (citizensInstalled) {
            CitizensHook.register();
        }
        new EntityCommand();
        new CommandCompleter();
        mythicMobsInstalled = getServer().getPluginManager().getPlugin("MythicMobs") != null;
        libsDisguisesLoaded = getServer().getPluginManager().getPlugin("LibsDisguises") != null;
        new InfoCommand();
        new ZipCommand();
        new TextureCommand();
        if (mythicMobsInstalled) {
            MythicMobsHook.register(this);
        }
        // Mob behaviour needs LibsDisguises and the config key not set to true. An absent key
        // reads as false, so mob behaviour is on by default whenever LibsDisguises is there.
        boolean mobsOn = libsDisguisesLoaded && !getConfig().getBoolean("disable-MOB-behaviour__DISABLE_AT_YOUR_OWN_RISK");
        // When mob behaviour is off, the registry's mobBehaviour is null, and
        // Config.disguiseEnabled mirrors the same choice.
        CustomRegistry.getInstance().mobBehaviour = mobsOn ? new MobBehaviour() : null;
        Config.disguiseEnabled = mobsOn;
        new KillCommand();
        CustomEntityManager.start();
        // Loading the registry comes last, after the commands, the listeners and the entity
        // manager exist. The callback passed in does nothing.
        CustomRegistry.getInstance().load(() -> {}, false);
    }

    /**
     * Both the connect and read timeouts take timeoutMs, and for URLConnection 0 means wait
     * forever. The whole body is read as UTF-8 and parsed. getAsJsonObject throws when the top
     * level is not a JSON object, for example an array.
     */
    public static JsonObject fetchJson(String url, int timeoutMs) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // try-with-resources closes the stream on success and on any exception.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * A text file of the plug-in's jar.
     */
    public static String readResource(String path) throws IOException {
        // ClassLoader paths are relative to the jar root and take no leading slash, for example
        // config.yml.
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(path)) {
            // A missing resource becomes an IOException rather than a null string.
            if (in == null) {
                throw new IOException("Missing resource " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads config.yml, the language and the resource pack's settings again before the registry
     * reloads.
     */
    public void prepareReload() {
        // config.yml is re-read from disk first, so that loadSettings sees the new values.
        reloadConfig();
        loadSettings();
        // The old pack is closed before the new one replaces it.
        CustomRegistry.getInstance().resourcePack.close();
        CustomRegistry.getInstance().resourcePack = new ResourcePack(getConfig(), getDataFolder());
    }

    /**
     * Reads the language and the settings from config.yml.
     */
    private void loadSettings() {
        // Falls back to en when config.yml has no lang key.
        lang = new Language(this, getConfig().getString("lang", "en"));
        config = new ConfigFile(getConfig());
        Config.load(getConfig());
    }

    @Override
    public void onDisable() {
        // Shutdown runs roughly opposite to onEnable. Entities stop first, and block storage,
        // which was opened first, closes last after the registry unloads.
        CustomEntityManager.getInstance().shutdown();
        CustomRegistry.getInstance().resourcePack.close();
        CustomRegistry.getInstance().unload();
        CustomRegistry.getInstance().closeBlockStorage();
    }
}
