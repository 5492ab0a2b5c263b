/*
 * Covers custom entity models from spawn to removal on a fresh server for each test. Setup writes
 * a zoo pack with three pieces. The bat model has three bones: a body, a wing parented to it and a
 * mount seat. It has a looping idle and a once-only wave with sound and particle effects. A
 * slime-based blob has a hitbox and a shadow, and a spawn egg item makes the bat. Most tests spawn
 * through the entity manager, tick until Alex has been sent every bone, then check the packets,
 * sounds and particles Alex receives and what the manager still tracks.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.CustomEntityDeathEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntitiesTest {
    @TempDir
    Path folder;
    CraftServer server;
    CraftPlayer alex;
    /**
     * Spawn point at 5, 64, 5, which lies in chunk 0, 0 because 5 >> 4 is 0; setup puts stone
     * under it at y 63.
     */
    Location place;

    @BeforeEach
    void start() throws Exception {
        Path configs = folder.resolve("plugins/IA/contents/zoo/configs");
        Files.createDirectories(configs);
        Files.writeString(configs.resolve("mobs.yml"), """
                items:
                  bat_egg:
                    material: PAPER
                    behaviours: {spawn_egg: {entity: "zoo:bat"}}
                entities:
                  bat:
                    model: bat.json
                    type: ZOMBIE
                  blob:
                    model: blob.json
                    type: SLIME
                    shadow: true
                """);
        Files.writeString(configs.resolve("blob.json"), """
                {"hitbox": {"pos": [0, 0, 0], "size": [32, 16, 32]}, "bones": [{"name": "body", "pos": [0, 8, 0], "rot": [0, 0, 0]}],
                 "animations": [{"name": "idle", "loopMode": "loop", "length": 0.05, "bones": {}}]}
                """);
        Files.writeString(configs.resolve("bat.json"), """
                {"bones": [
                   {"name": "body", "pos": [0, 8, 0], "rot": [0, 0, 0]},
                   {"name": "wing", "parents": ["body"], "pos": [4, 16, 0], "rot": [0, 0, 0]},
                   {"name": "seat", "boneType": "mount", "pos": [0, 12, 0], "rot": [0, 0, 0]}],
                 "animations": [
                   {"name": "idle", "loopMode": "loop", "animType": "idle", "length": 0.1, "bones": {
                     "wing": {"keyframes": [{"pos": [4, 16, 0], "rot": [0, 0, 0]}, {"pos": [4, 20, 0], "rot": [45, 0, 0]}]}}},
                   {"name": "wave", "loopMode": "once", "length": 0.15,
                    "effects": {"sounds": {"keyframes": [[], [{"name": "zoo:flap", "volume": 1, "pitch": 1}]]},
                                "particles": {"keyframes": [[{"locator": "wing", "name": "flame", "speed": 0, "count": 1,
                                                              "x_delta": 0, "y_delta": 0, "z_delta": 0}]]}},
                    "bones": {"wing": {"keyframes": [{"pos": [4, 16, 0], "rot": [0, 0, 0]}, {"pos": [4, 24, 0], "rot": [0, 30, 0]},
                                                     {"pos": [4, 28, 0], "rot": [0, 60, 0]}]}}}]}
                """);
        // The pack files above must exist before the server starts and the plugin loads.
        server = CraftServer.start(folder.toFile());
        server.loadPlugin();
        alex = server.join("Alex");
        server.tick(1);
        place = new Location(alex.getWorld(), 5, 64, 5);
        // The false flag sets the block without applying physics.
        alex.getWorld().getBlockAt(5, 63, 5).setType(Material.STONE, false);
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    private static long spawned(CraftPlayer player, String type) {
        // Counts spawn packets of one entity type sent to the player.
        return player.packets(PacketPlayOutSpawnEntity.class).stream().filter(p -> p.type.name.equals(type)).count();
    }

    @Test
    void spawnShowsEachBoneToNearbyPlayers() throws Exception {
        // The spawned model is backed by a real world entity as well as the bones sent as packets.
        ActiveModel model = CustomEntityManager.getInstance().spawn("zoo:bat", place, true, false, false);
        assertTrue(alex.getWorld().getEntities().contains(model.getEntity()));
        // The bat's three bones (body, wing and seat) each reach Alex as one armor stand, and each
        // also comes with one area effect cloud.
        assertTrue(server.tickUntil(() -> spawned(alex, "armor_stand") == 3, 60));
        assertEquals(3, spawned(alex, "area_effect_cloud"));
        // The body bone's item carries custom model data, and some equipment packet Alex received
        // must carry that same value.
        int bodyItem = model.getState("body").bone.item.getItemMeta().getCustomModelData();
        assertTrue(alex.packets(PacketPlayOutEntityEquipment.class).stream()
                .anyMatch(p -> ((ItemStack) p.slots.get(0).getSecond()).u().h("CustomModelData") == bodyItem));

        CraftPlayer bob = server.join("Bob");
        // A player who joins after the spawn is also sent all three bones.
        assertTrue(server.tickUntil(() -> spawned(bob, "armor_stand") == 3, 60));

        bob.teleport(new Location(bob.getWorld(), 500, 64, 500));
        // Moving Bob to 500, 64, 500, far from the model, makes the server send him one destroy
        // for each of the three bones.
        assertTrue(server.tickUntil(() -> bob.packets(PacketPlayOutEntityDestroy.class).size() == 3, 60));
    }

    @Test
    void customSpawnEggSpawnsItsModel() {
        alex.getInventory().setItemInMainHand(CustomRegistry.getInstance().getItemStack("zoo:bat_egg"));
        // Right-clicks the top face of the stone under the spawn point with the bat egg in hand.
        alex.rightClick(alex.getWorld().getBlockAt(5, 63, 5), BlockFace.UP);
        ActiveModel model = (ActiveModel) CustomEntityManager.getInstance().getEntities().get(0);
        // The model lands at 5, 65, 5, and the single egg is used up.
        assertEquals(List.of(5.0, 65.0, 5.0), List.of(model.getEntity().getLocation().getX(), model.getEntity().getLocation().getY(), model.getEntity().getLocation().getZ()));
        assertEquals(0, alex.getInventory().getItemInMainHand().getAmount());
    }

    private ActiveModel spawnShown(String id) throws InterruptedException {
        ActiveModel model = CustomEntityManager.getInstance().spawn(id, place, true, false, false);
        // Waits until Alex has been sent one armor stand per bone state, so every bone is visible
        // before the test acts.
        assertTrue(server.tickUntil(() -> spawned(alex, "armor_stand") == model.statesByName.size(), 60));
        return model;
    }

    private List<PacketContainer> sent(PacketType type) {
        // Filters ProtocolLibrary packets sent to Alex by packet type.
        return alex.packets(PacketContainer.class).stream().filter(p -> p.getType() == type).toList();
    }

    @Test
    void animationMovesTheBonesAndPlaysItsEffectsOnce() throws Exception {
        ActiveModel model = spawnShown("zoo:bat");
        AtomicInteger ends = new AtomicInteger();
        // Teleports sent so far are counted, so the check below proves the animation itself moved
        // bones.
        int teleports = sent(PacketType.Play.Server.ENTITY_TELEPORT).size();
        // The callback counts how many times the animation reports its end; the second argument is
        // 0 here and 2 in the looped test.
        model.playAnimation("wave", 0, ends::incrementAndGet);
        assertTrue(server.tickUntil(() -> ends.get() > 0, 60));
        assertTrue(sent(PacketType.Play.Server.ENTITY_TELEPORT).size() > teleports);
        assertTrue(sent(PacketType.Play.Server.ENTITY_METADATA).size() > 0);
        // wave's second sound keyframe plays the flap sound, and its particle keyframe spawns
        // flame at the wing locator; no other particle type may appear.
        assertTrue(alex.sounds.contains("zoo:flap"));
        assertEquals(List.of(Particle.FLAME), alex.particles.stream().distinct().toList());
        // The condition never holds, so this only runs 5 more ticks and lets a second end call
        // show up if one were made.
        server.tickUntil(() -> false, 5);
        assertEquals(1, ends.get());
        // Once wave is over, the model goes back to its idle animation.
        assertTrue(server.tickUntil(() -> model.getCurrentAnimation() == model.getIdleAnimation(), 60));
    }

    static class Deaths implements Listener {
        /**
         * Incremented on each custom entity death event, which the death part of the damage test
         * expects exactly once.
         */
        int count;

        @EventHandler
        void onDeath(CustomEntityDeathEvent event) {
            count++;
        }
    }

    @Test
    void damageTintsDeathRemovesAndChunksUnloadAndRestore() throws Exception {
        ActiveModel model = spawnShown("zoo:bat");
        LivingEntity bat = model.getEntity();
        bat.damage(1, alex);
        // Damaging the bat re-sends bone equipment carrying a custom potion colour, and the value
        // must match exactly.
        assertTrue(alex.packets(PacketPlayOutEntityEquipment.class).stream()
                .anyMatch(p -> ((ItemStack) p.slots.get(0).getSecond()).u().h("CustomPotionColor") == 16744062));

        Chunk chunk = new CraftChunk((CraftWorld) bat.getWorld(), 0, 0);
        // Unloading chunk 0, 0, which holds the bat, unregisters the model and sends Alex one
        // destroy for each of its three bones.
        server.getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
        assertNull(CustomEntityManager.getInstance().getEntityFor(bat));
        assertEquals(3, alex.packets(PacketPlayOutEntityDestroy.class).size());
        server.getPluginManager().callEvent(new ChunkLoadEvent(chunk, false));
        // After the load event, 101 ticks pass before the model is found for the same bat entity
        // again.
        server.tick(101);
        assertNotNull(CustomEntityManager.getInstance().getEntityFor(bat));

        Deaths deaths = new Deaths();
        server.getPluginManager().registerEvents(deaths, Main.getInstance());
        // Destroy packets sent so far are counted, so the death can be shown to send more.
        int destroyed = alex.packets(PacketPlayOutEntityDestroy.class).size();
        // 100 damage kills the bat. This fires one death event, unregisters the model and destroys
        // its bones for Alex.
        bat.damage(100);
        assertEquals(1, deaths.count);
        assertNull(CustomEntityManager.getInstance().getEntityFor(bat));
        assertTrue(alex.packets(PacketPlayOutEntityDestroy.class).size() > destroyed);
    }

    @Test
    void sneakingGetsARiderOffTheSeat() throws Exception {
        ActiveModel model = spawnShown("zoo:bat");
        // The seat is the bone typed as a mount, and its armor stand id is what the mount packet
        // must name.
        int seatId = model.getState("seat").renderer.standEntityId;
        assertTrue(CustomEntityManager.getInstance().mountSeat(alex, model));
        PacketContainer mount = sent(PacketType.Play.Server.MOUNT).get(0);
        assertEquals(seatId, mount.getModifier().read(0));
        // The first mount packet puts Alex, as the only passenger, on the seat stand.
        assertArrayEquals(new int[]{alex.getEntityId()}, (int[]) mount.getModifier().read(1));

        PacketContainer sneak = new PacketContainer(PacketType.Play.Client.ENTITY_ACTION);
        sneak.getModifier().write(0, alex.getEntityId()).write(1, EnumWrappers.PlayerAction.START_SNEAKING);
        // A fake start-sneaking action from Alex's client is fed through ProtocolLibrary, as if it
        // had arrived from the network.
        ProtocolLibrary.getProtocolManager().receiveClientPacket(alex, sneak);
        // One tick lets the dismount take effect, which is then seen as a second mount packet with
        // no passengers.
        server.tick(1);
        assertFalse(CustomEntityManager.getInstance().isMounted(alex));
        assertArrayEquals(new int[0], (int[]) sent(PacketType.Play.Server.MOUNT).get(1).getModifier().read(1));
    }

    @Test
    void slimeHitboxAndShadowFollowTheModel() throws Exception {
        ActiveModel model = spawnShown("zoo:blob");
        // The blob's 32 by 16 by 32 hitbox gives its slime a size of 4.
        assertEquals(4, ((Slime) model.getEntity()).getSize());
        // shadow: true makes the model send a falling block, whose id is used to follow the
        // shadow.
        int shadow = alex.packets(PacketPlayOutSpawnEntity.class).stream().filter(p -> p.type.name.equals("falling_block")).findFirst().get().id;
        model.getEntity().teleport(place.clone().add(3, 0, 0));
        // After the entity moves 3 blocks along x from 5, the shadow must be teleported to x equal
        // to 8.
        assertTrue(server.tickUntil(() -> sent(PacketType.Play.Server.ENTITY_TELEPORT).stream()
                .anyMatch(p -> p.getModifier().read(0).equals(shadow) && (double) p.getModifier().read(1) == 8), 60));
        alex.teleport(new Location(alex.getWorld(), 500, 64, 500));
        // Moving Alex far away makes the server destroy the shadow for him.
        assertTrue(server.tickUntil(() -> alex.packets(PacketPlayOutEntityDestroy.class).stream().anyMatch(p -> p.ids[0] == shadow), 60));
    }

    private static long heldHeads(CraftPlayer player) {
        // Counts equipment packets whose item is the one this check names and that carry custom
        // model data 0, as the held head shows.
        return player.packets(PacketPlayOutEntityEquipment.class).stream().map(p -> (ItemStack) p.slots.get(0).getSecond())
                .filter(item -> item.item == Items.sR && item.u().h("CustomModelData") == 0).count();
    }

    @Test
    void ownHeadInTheModelsHandIsShownToTheOthers() throws Exception {
        CraftPlayer bob = server.join("Bob");
        org.bukkit.inventory.ItemStack head = new org.bukkit.inventory.ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // A head owned by Alex himself is put in his main hand before he emotes.
        meta.setOwner("Alex");
        head.setItemMeta(meta);
        alex.getEquipment().setItemInMainHand(head);
        CustomEntityManager.getInstance().playEmote(alex, "idle");
        // The other player must see the head in the model's hand, while Alex is never sent it.
        assertTrue(server.tickUntil(() -> heldHeads(bob) > 0, 60));
        assertEquals(0, heldHeads(alex));
    }

    @Test
    void aLoopedAnimationRunsItsCallbackOnceAtTheEnd() throws Exception {
        ActiveModel model = spawnShown("zoo:bat");
        AtomicInteger ends = new AtomicInteger();
        // With 2 as the second argument the once-only wave still reports its end just once and
        // then goes back to idle.
        model.playAnimation("wave", 2, ends::incrementAndGet);
        assertTrue(server.tickUntil(() -> ends.get() > 0, 60));
        assertTrue(server.tickUntil(() -> model.getCurrentAnimation() == model.getIdleAnimation(), 60));
        assertEquals(1, ends.get());
    }

    @Test
    void seatsCountPassengersAndARemovedModelLeavesNoBoneIds() throws Exception {
        ActiveModel model = spawnShown("zoo:bat");
        int seatId = model.getState("seat").renderer.standEntityId;
        assertFalse(model.hasPassengers());
        // Mounting Alex on the seat is what makes the model report passengers.
        CustomEntityManager.getInstance().mountSeat(alex, model);
        assertTrue(model.hasPassengers());
        server.dispatchCommand(server.getConsoleSender(), "iaentity kill all");
        // After the console kills all models, the seat's armor stand id no longer resolves to any
        // entity.
        assertNull(CustomEntityManager.getInstance().getEntityById(seatId));
    }
}
