package dev.lone.itemsadder;

import dev.lone.itemsadder.Campfire.CampfireListener;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;

import ia.command.AnvilEnchantListener;
import ia.command.BlockPlacementListener;
import ia.command.ChunkLoadTracker;
import ia.command.Config;
import ia.command.ConfigFile;
import ia.command.CustomBlockListener;
import ia.command.CropListener;
import ia.command.CustomRegistry;
import ia.command.DeathMapListener;
import ia.command.EventRegistrar;
import ia.command.GetCommand;
import ia.command.GiveCommand;
import ia.command.HitboxCommand;
import ia.command.HudCommand;
import ia.command.HudManager;
import ia.command.ImageChatListener;
import ia.command.ImageCommand;
import ia.command.ItemEffectListener;
import ia.command.Language;
import ia.command.LiquidCommand;
import ia.command.PlaySoundCommand;
import ia.command.PlayTotemAnimationCommand;
import ia.command.PlayerStatCommand;
import ia.command.RecipeCommand;
import ia.command.TradeMachineListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: loads the settings and the language, creates the commands and loads the
 * registry. onDisable undoes it.
 */
public class Main extends JavaPlugin {
    private static Main instance;
    public static Language lang;
    public static ConfigFile config;

    public static boolean mmoEnabled;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        lang = new Language(this, getConfig().getString("lang", "en"));
        config = new ConfigFile(getConfig());
        Config.load(getConfig());
        CustomRegistry.getInstance().openBlockStorage();
        new GiveCommand();
        new GetCommand();
        new PlaySoundCommand();
        new HitboxCommand();
        GenericVaultManager.init();
        new HudCommand();
        new PlayerStatCommand();
        new ImageCommand();
        CustomRegistry.getInstance().hudManager = new HudManager(this);
        getServer().getPluginManager().registerEvents(new ImageChatListener(), this);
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

        mmoEnabled = getServer().getPluginManager().isPluginEnabled("MMOItems");
        CustomRegistry.getInstance().load(() -> {}, false);
    }

    @Override
    public void onDisable() {
        CustomRegistry.getInstance().unload();
        CustomRegistry.getInstance().closeBlockStorage();
    }
}
