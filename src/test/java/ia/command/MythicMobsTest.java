/*
 * Checks the MythicMobs skill mechanics and the drop that the plug-in adds. These cover attaching
 * a model and its animations to a caster, hiding, tinting and enchanting its bones, seating and
 * freeing riders on mount bones, and a custom item drop that survives a reload. Setup writes a zoo
 * pack with one item and a bat model that has a body bone, a mount-type seat bone and two looping
 * animations. It then starts the server with MythicMobs loaded before the plug-in, joins a player
 * and spawns a zombie. Tests cast skill lines and check the skill result, the model state and the
 * packets the player receives.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import io.lumine.mythic.api.skills.SkillResult;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.bukkit.MythicBukkit;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.world.item.ItemStack;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MythicMobsTest {
    @TempDir
    Path folder;
    CraftServer server;
    MythicBukkit mythic;
    CraftPlayer alex;
    Entity zombie;

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/zoo/configs");
        Files.createDirectories(configs);
        Files.writeString(configs.resolve("zoo.yml"), """
                items:
                  ruby:
                    material: EMERALD
                entities:
                  bat:
                    model: bat.json
                """);
        Files.writeString(configs.resolve("bat.json"), """
                {"bones": [{"name": "body", "pos": [0, 8, 0], "rot": [0, 0, 0]},
                   {"name": "seat", "boneType": "mount", "pos": [0, 12, 0], "rot": [0, 0, 0]}],
                 "animations": [{"name": "idle", "loopMode": "loop", "length": 0.1, "bones": {}},
                   {"name": "wave", "loopMode": "loop", "length": 0.1, "bones": {}}]}
                """);
        server = CraftServer.start(folder.toFile());
        // MythicMobs is loaded before the plug-in, and its handle is kept for casting skills and
        // getting drops.
        mythic = server.loadPlugin(new MythicBukkit(), "MythicMobs", "5.2");
        server.loadPlugin();
        alex = server.join("Alex");
        server.tick(1);
        zombie = alex.getWorld().spawnEntity(new Location(alex.getWorld(), 3, 64, 3), EntityType.ZOMBIE);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    private SkillResult cast(String line) {
        // The zombie is the caster and the player is the target, so models go on the zombie and
        // mounts seat the player.
        return mythic.castSkill(line, zombie, alex);
    }

    @Test
    void customEntityGivesTheCasterAModelAndPlaysItsAnimations() {
        // Playing an animation before the caster has a model is rejected as an invalid target.
        assertEquals(SkillResult.INVALID_TARGET, cast("iacustomentity{play=wave}"));
        assertEquals(SkillResult.CONDITION_FAILED, cast("iacustomentity{id=zoo:nope}"));
        // idle=wave sets the model's idle animation to wave.
        assertEquals(SkillResult.SUCCESS, cast("iacustomentity{model=zoo:bat;idle=wave}"));
        ActiveModel model = CustomEntityManager.getInstance().getEntityFor(zombie);
        assertEquals("wave", model.getIdleAnimation().name);
        assertEquals(SkillResult.SUCCESS, cast("iacustomentity{play=idle}"));
        assertEquals("idle", model.getAnimator().animation.name);
        // With stop=true, the animator ends up with no animation even though play is also given.
        assertEquals(SkillResult.SUCCESS, cast("iacustomentity{stop=true;play=wave}"));
        assertNull(model.getAnimator().animation);
        Entity snowball = alex.getWorld().spawnEntity(alex.getLocation(), EntityType.SNOWBALL);
        // A snowball caster, which holds no model, gets the same invalid-target answer.
        assertEquals(SkillResult.INVALID_TARGET, mythic.castSkill("iacustomentity{play=wave}", snowball, alex));
    }

    @Test
    void boneHidesColoursAndEnchantsBones() throws Exception {
        cast("iacustomentity{id=zoo:bat}");
        // Bone parts reach the player as spawned entities, so the test waits up to 20 ticks for at
        // least four spawn packets before touching any bones.
        assertTrue(server.tickUntil(() -> alex.packets(PacketPlayOutSpawnEntity.class).size() >= 4, 20));
        assertEquals(SkillResult.SUCCESS, cast("iabone{name=body;visible=false}"));
        // Hiding one bone sends one destroy packet for its part.
        assertEquals(1, alex.packets(PacketPlayOutEntityDestroy.class).size());
        assertEquals(SkillResult.SUCCESS, cast("iabone{all=true;col=255;ench=true}"));
        // At least one equipment packet must carry an item with potion colour 255 and sharpness
        // level 1, which come from col=255 and ench=true.
        assertTrue(alex.packets(PacketPlayOutEntityEquipment.class).stream().map(p -> (ItemStack) p.slots.get(0).getSecond())
                .anyMatch(item -> item.u().h("CustomPotionColor") == 255 && item.u().h("sharpness") == 1));
        // A bone name that is not in the model, or no bone name and no all flag, is a config
        // error.
        assertEquals(SkillResult.INVALID_CONFIG, cast("iabone{name=wing;vis=true}"));
        assertEquals(SkillResult.INVALID_CONFIG, cast("iabone{vis=true}"));
    }

    @Test
    void mountSeatsTheTargetAndDismountFreesNamedOrAllSeats() {
        cast("iacustomentity{id=zoo:bat}");
        // body is a plain bone, so mounting on it is refused; only seat has the mount type.
        assertEquals(SkillResult.INVALID_CONFIG, cast("iamount{bone=body}"));
        assertEquals(SkillResult.SUCCESS, cast("iamount{bone=seat;lock=true;control=true}"));
        PacketContainer sneak = new PacketContainer(PacketType.Play.Client.ENTITY_ACTION);
        // Field 0 is the sneaking player's entity id and field 1 is the action, which makes this
        // packet a start-sneaking request from the client.
        sneak.getModifier().write(0, alex.getEntityId()).write(1, EnumWrappers.PlayerAction.START_SNEAKING);
        ProtocolLibrary.getProtocolManager().receiveClientPacket(alex, sneak);
        server.tick(1);
        // With lock=true, the player is still seated after sneaking.
        assertTrue(CustomEntityManager.getInstance().isMounted(alex));
        // Naming body along with seat is accepted, and freeing the seat clears the mount.
        assertEquals(SkillResult.SUCCESS, cast("iadismount{bones=body,seat}"));
        assertFalse(CustomEntityManager.getInstance().isMounted(alex));
        cast("iamount{bone=seat}");
        // all=true frees every seat without naming any bones.
        assertEquals(SkillResult.SUCCESS, cast("iadismount{all=true}"));
        assertFalse(CustomEntityManager.getInstance().isMounted(alex));
    }

    @Test
    void itemDropGivesTheAskedAmountAndReloadsWithTheRegistry() throws Exception {
        // The drop is requested with an amount of 2.7 and yields 2 items, while an amount of 0.5
        // below yields no drop at all.
        org.bukkit.inventory.ItemStack drop = BukkitAdapter.adapt(mythic.getDrop("iaitem{id=zoo:ruby}", 2.7));
        assertEquals(2, drop.getAmount());
        // The dropped stack is recognised as the zoo:ruby custom item.
        assertEquals(CustomRegistry.getInstance().getItem("zoo:ruby"), CustomRegistry.getInstance().getCustomItem(drop));
        assertNull(mythic.getDrop("iaitem{id=zoo:ruby}", 0.5));
        server.dispatchCommand(server.getConsoleSender(), "iareload");
        server.settle();
        // The count covers the whole console log since the server started, not only the lines from
        // this reload.
        assertEquals(2, Collections.frequency(server.getConsoleSender().messages, "MythicMobs reloaded"));
    }
}
