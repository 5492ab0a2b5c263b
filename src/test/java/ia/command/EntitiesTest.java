package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.world.item.ItemStack;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntitiesTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    Location place;

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/zoo/configs");
        Files.createDirectories(configs);
        Files.writeString(configs.resolve("mobs.yml"), """
                entities:
                  bat:
                    model: bat.json
                    type: ZOMBIE
                """);
        Files.writeString(configs.resolve("bat.json"), """
                {"bones": [
                   {"name": "body", "pos": [0, 8, 0], "rot": [0, 0, 0]},
                   {"name": "wing", "parents": ["body"], "pos": [4, 16, 0], "rot": [0, 0, 0]}],
                 "animations": [
                   {"name": "idle", "loopMode": "loop", "animType": "idle", "length": 0.1, "bones": {
                     "wing": {"keyframes": [{"pos": [4, 16, 0], "rot": [0, 0, 0]}, {"pos": [4, 20, 0], "rot": [45, 0, 0]}]}}}]}
                """);
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        server.tick(1);
        place = new Location(alex.getWorld(), 5, 64, 5);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    private static long spawned(CraftPlayer player, String type) {
        return player.packets(PacketPlayOutSpawnEntity.class).stream().filter(p -> p.type.name.equals(type)).count();
    }

    @Test
    void spawnShowsEachBoneToNearbyPlayers() throws Exception {
        ActiveModel model = CustomEntityManager.getInstance().spawn("zoo:bat", place, true, false, false);
        assertTrue(alex.getWorld().getEntities().contains(model.getEntity()));
        assertTrue(server.tickUntil(() -> spawned(alex, "armor_stand") == 2, 20));
        assertEquals(2, spawned(alex, "area_effect_cloud"));
        int bodyItem = model.getState("body").bone.item.getItemMeta().getCustomModelData();
        assertTrue(alex.packets(PacketPlayOutEntityEquipment.class).stream()
                .anyMatch(p -> ((ItemStack) p.slots.get(0).getSecond()).u().h("CustomModelData") == bodyItem));

        CraftPlayer bob = server.join("Bob");
        assertTrue(server.tickUntil(() -> spawned(bob, "armor_stand") == 2, 40));

        bob.teleport(new Location(bob.getWorld(), 500, 64, 500));
        assertTrue(server.tickUntil(() -> bob.packets(PacketPlayOutEntityDestroy.class).size() == 2, 20));
    }
}
