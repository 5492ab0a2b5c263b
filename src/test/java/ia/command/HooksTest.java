package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.LuckPermsHook;

import java.nio.file.Path;

import me.lucko.luckperms.LuckPermsPlugin;
import net.milkbowl.vault.Vault;

import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.tehkode.permissions.bukkit.PermissionsEx;

class HooksTest {
    @TempDir
    Path folder;
    CraftServer server;

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    @Test
    void chatPrefixAndSuffixGoThroughVaultAndPermissionsEx() throws Exception {
        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new Vault(), "Vault", "1.7.3");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        GenericVaultManager.vaultHook.setPlayerPrefix(alex, "[Mage] ");
        assertEquals("", GenericVaultManager.vaultHook.getPlayerPrefix(alex));
        assertEquals("", GenericVaultManager.vaultHook.getPlayerSuffix(alex));
        assertNull(GenericVaultManager.pexHook);
        assertTrue(GenericVaultManager.hasHooked());
        server.shutdown();

        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new PermissionsEx(), "PermissionsEx", "1.23.4");
        server.loadPlugin(new Vault(), "Vault", "1.7.3");
        server.loadPlugin();
        alex = server.join("Alex");
        GenericVaultManager.vaultHook.setPlayerPrefix(alex, "[Mage] ");
        assertEquals("[Mage] ", GenericVaultManager.pexHook.getPlayerPrefix(alex));
        GenericVaultManager.pexHook.setPlayerSuffix(alex, " *");
        assertEquals(" *", GenericVaultManager.vaultHook.getPlayerSuffix(alex));
    }

    @Test
    void luckPermsHookReadsTheHighestPrefix() throws Exception {
        server = CraftServer.start(folder.toFile());
        LuckPermsPlugin luckPerms = server.loadPlugin(new LuckPermsPlugin(), "LuckPerms", "5.4");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        luckPerms.addPrefix(alex, 10, "[Member] ");
        luckPerms.addPrefix(alex, 50, "[Mage] ");
        assertEquals("[Mage] ", LuckPermsHook.inst().getPlayerPrefix(alex));
    }
}
