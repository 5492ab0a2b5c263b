// Stand-in for CraftBukkit's player: it records the messages and sounds it is sent, and prints each message.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer extends CraftHumanEntity implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    public final List<Particle> particles = new CopyOnWriteArrayList<>();
    /**
     * What the player's client is sent as packets: server packets, ProtocolLib packets and raw bytes.
     */
    public final List<Object> packets = new CopyOnWriteArrayList<>();
    private final String displayName;

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, name, location);
        this.displayName = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + ": " + ChatColor.stripColor(message));
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) super.getHandle();
    }

    @Override
    protected EntityPlayer createHandle() {
        Location location = getLocation();
        return new EntityPlayer(getEntityId(), getUniqueId(), location.getX(), location.getY(), location.getZ(), new PlayerConnection(new NetworkManager(packets)));
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
    }

    @Override
    public InventoryView getOpenInventory() {
        return () -> InventoryType.CRAFTING;
    }

    @Override
    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }

    /**
     * Sends the client every slot of the inventory again.
     */
    @Override
    public void updateInventory() {
        packets.add("inventory");
    }

    /**
     * The packets of the type that the client was sent, in order.
     */
    public <T> List<T> packets(Class<T> type) {
        return packets.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
