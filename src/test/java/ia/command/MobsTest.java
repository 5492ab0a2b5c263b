/*
 * Checks the /iakill command against mobs spawned from custom spawn eggs, including a mob with a
 * disguise, and its replies to bad input or to a config that turns mob behaviour off. start()
 * writes a zoo pack with two mobs and their eggs, starts a server with LibsDisguises and the
 * plug-in, and joins an op player. The tests call start() themselves so that one of them can
 * restart the server with a changed config.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.LibsDisguises;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobsTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;

    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/zoo/configs");
        Files.createDirectories(configs);
        // Items under contents/zoo get the zoo: namespace, which is how the eggs refer to zoo:bat
        // and zoo:rat.
        Files.writeString(configs.resolve("mobs.yml"), """
                items:
                  bat:
                    behaviours: {mob: {entity: ZOMBIE, disguise: SLIME}}
                  rat:
                    behaviours: {mob: {}}
                  bat_egg:
                    behaviours: {spawn_egg: {entity: zoo:bat}}
                  rat_egg:
                    behaviours: {spawn_egg: {entity: zoo:rat}}
                """);
        server = CraftServer.start(folder.toFile());
        // LibsDisguises is loaded before the plug-in, so the bat's disguise option has a library
        // to use.
        server.loadPlugin(new LibsDisguises(), "LibsDisguises", "10.0");
        server.loadPlugin();
        alex = server.join("Alex");
        alex.setOp(true);
        server.tick(1);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Fires a right click on block (5, 63, 5) while holding the egg, the event the egg behaviour
     * reacts to by spawning its mob.
     */
    private void useEgg(String id) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK,
                CustomRegistry.getInstance().getItemStack(id), alex.getWorld().getBlockAt(5, 63, 5), null));
    }

    /**
     * Returns every entity in the world except the player, vanilla entities included.
     */
    private List<Entity> mobs() {
        return alex.getWorld().getEntities().stream().filter(e -> e != alex).toList();
    }

    private String kill(String args) throws InterruptedException {
        server.dispatchCommand(alex, "iakill " + args);
        // Two ticks let the command's work and reply land before the last message is read.
        server.tick(2);
        return ChatColor.stripColor(alex.messages.get(alex.messages.size() - 1));
    }

    @Test
    void killRemovesTheSpawnedMobsOfAnIdOrEveryCustomMob() throws Exception {
        start();
        useEgg("bat_egg");
        useEgg("bat_egg");
        useEgg("rat_egg");
        // A plain zombie, the same base type as the bat, shows that kill counts only custom mobs.
        Entity other = alex.getWorld().spawnEntity(alex.getLocation(), EntityType.ZOMBIE);
        Entity bat = mobs().get(0);
        assertEquals("zoo:bat", MobIdentifier.getId(bat));
        assertEquals(EntityType.SLIME, DisguiseAPI.getDisguise(bat).getType().getEntityType());

        assertEquals("Killed 2 zoo:bat.", kill("bat"));
        // The rat and the plain zombie remain.
        assertEquals(2, mobs().size());
        // all removes only the rat, the last custom mob left, and keeps the plain zombie.
        assertEquals("Killed 1 custom mobs.", kill("all"));
        assertEquals(List.of(other), mobs());
    }

    @Test
    void killAnswersWrongUsageUnknownMobsAndTurnedOffMobs() throws Exception {
        start();
        assertTrue(kill("").startsWith("Wrong command usage. /iakill <mob|all>"));
        assertEquals("Mob nope not found.", kill("nope"));
        // The server is stopped by hand so that start() can run again on the same folder with the
        // behaviour turned off; the @AfterEach method stops the second server.
        server.shutdown();
        Files.writeString(folder.resolve("plugins/IA/config.yml"), "disable-MOB-behaviour__DISABLE_AT_YOUR_OWN_RISK: true");
        start();
        useEgg("bat_egg");
        // With mob behaviour off, the egg spawns nothing.
        assertEquals(List.of(), mobs());
        assertTrue(kill("bat").startsWith("Command disabled."));
    }
}
