package dev.lone.itemsadder;

import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;

import ia.command.CustomRegistry;
import ia.command.GetCommand;
import ia.command.GiveCommand;
import ia.command.HitboxCommand;
import ia.command.Language;
import ia.command.PlaySoundCommand;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: loads the settings and the language, creates the commands and loads the
 * registry. onDisable undoes it.
 */
public class Main extends JavaPlugin {
    private static Main instance;
    public static Language lang;
    public static boolean mmoEnabled;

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
        GenericVaultManager.init();
        mmoEnabled = getServer().getPluginManager().isPluginEnabled("MMOItems");
        CustomRegistry.getInstance().load(() -> {}, false);
    }

    @Override
    public void onDisable() {
        CustomRegistry.getInstance().unload();
    }
}
