// Stand-in for CraftBukkit's player: it records the messages, sounds, action bars, books and block changes it is sent,
// and prints each message. Its chat goes through the chat event to every player. It does what a client's clicks make
// the server do (rightClick, dig, pickBlock).
package org.bukkit.craftbukkit.v1_19_R2.entity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer extends CraftHumanEntity implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> sounds = new CopyOnWriteArrayList<>();
    public final List<String> actionBars = new CopyOnWriteArrayList<>();
    public final List<ItemStack> books = new CopyOnWriteArrayList<>();
    /**
     * The resource packs the player is sent, each as its URL and SHA-1 in hex.
     */
    public final List<String> resourcePacks = new CopyOnWriteArrayList<>();
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = TextComponent.toLegacyText(components);
            if (position == ChatMessageType.ACTION_BAR) {
                actionBars.add(text);
                print(" (action bar): ", text);
            } else {
                CraftPlayer.this.sendMessage(text);
            }
        }
    };

    public final List<String> effects = new CopyOnWriteArrayList<>();
    public final List<ItemStack> totemAnimations = new CopyOnWriteArrayList<>();
    private final String displayName;
    public final Map<Location, BlockData> blockChanges = new ConcurrentHashMap<>();
    public final List<String> pluginMessages = new CopyOnWriteArrayList<>();

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, name, location);
        this.displayName = name;
        setOnGround(true);
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        print(": ", message);
    }

    /**
     * Prints what the player is sent. A glyph of the private use area, which only the resource pack's
     * font draws, is printed as its code.
     */
    private void print(String separator, String text) {
        StringBuilder line = new StringBuilder(getName()).append(separator);
        ChatColor.stripColor(text).chars().forEach(c -> line.append(c >= 0xE000 && c <= 0xF8FF ? String.format("<U+%04X>", c) : String.valueOf((char) c)));
        System.out.println(line);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        // Only the sound's name is recorded; location, volume and pitch are ignored.
        sounds.add(sound);
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public void openBook(ItemStack book) {
        books.add(book);
    }

    @Override
    public void setResourcePack(String url, byte[] hash) {
        resourcePacks.add(url + " " + java.util.HexFormat.of().formatHex(hash));
        print(" (resource pack): ", url);
    }

    /**
     * A line starting with "/" runs as a command; any other goes through the chat event and, unless it is
     * cancelled, to its recipients in the event's format.
     */
    @Override
    public void chat(String msg) {
        // A command skips PlayerCommandPreprocessEvent, which CraftBukkit fires first and a
        // listener can cancel.
        if (msg.startsWith("/")) {
            server.dispatchCommand(this, msg.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, msg, new LinkedHashSet<>(server.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
            event.getRecipients().forEach(p -> p.sendMessage(line));
        }
    }

    /**
     * The game changing the player's food level: the change event first, then the level it leaves.
     */
    public void changeFoodLevel(int level) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(this, level);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            setFoodLevel(event.getFoodLevel());
        }
    }

    public void respawn() {
        health = 20;
        setFoodLevel(20);
        // The player is not moved to the event's respawn location, as CraftBukkit does after the
        // event.
        Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(this, getWorld().getSpawnLocation(), false));
    }

    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        sounds.add(sound);
    }

    /**
     * The stand-in client plays no audio, so there is nothing to stop.
     */
    @Override
    public void stopSound(String sound, SoundCategory category) {
    }

    @Override
    public void stopSound(Sound sound, SoundCategory category) {
    }

    @Override
    public void playEffect(Location loc, Effect effect, int data) {
        effects.add(effect.name());
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        effects.add(particle.name());
    }

    @Override
    public void playEffect(EntityEffect type) {
        // Only the totem effect is kept, with a copy of the off-hand stack; other effects are
        // dropped.
        if (type == EntityEffect.TOTEM_RESURRECT) {
            ItemStack offHand = getInventory().getItemInOffHand();
            totemAnimations.add(offHand == null ? null : offHand.clone());
        }
    }

    @Override
    public boolean isSneaking() {
        return false;
    }

    @Override
    public void sendBlockChange(Location location, BlockData data) {
        blockChanges.put(location, data);
    }

    /**
     * Recorded as the channel, a space and the bytes in hexadecimal.
     */
    @Override
    public void sendPluginMessage(org.bukkit.plugin.Plugin source, String channel, byte[] message) {
        pluginMessages.add(channel + " " + java.util.HexFormat.of().formatHex(message));
    }

    /**
     * There is no client whose inventory view needs refreshing.
     */
    @Override
    public void updateInventory() {
    }

    /**
     * A right click on the face of a block with the main hand: fires PlayerInteractEvent and, unless that
     * denies it, places a held block item against the face as the server does.
     */
    public PlayerInteractEvent rightClick(Block block, BlockFace face) {
        ItemStack item = getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, item, block, face, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || event.useItemInHand() == Event.Result.DENY || item == null || item.getAmount() <= 0 || item.getType().isAir() || !placedBlock(item.getType()).isBlock()) {
            return event;
        }
        Block target = block.getType().isAir() ? block : block.getRelative(face);
        if (!target.getType().isAir()) {
            return event;
        }
        BlockPlaceEvent place = new BlockPlaceEvent(target, target.getState(), block, item, this, true, EquipmentSlot.HAND);
        target.setType(placedBlock(item.getType()));
        Bukkit.getPluginManager().callEvent(place);
        if (place.isCancelled()) {
            target.setBlockData(place.getReplacedBlockState().getBlockData());
        } else if (getGameMode() != GameMode.CREATIVE) {
            item.setAmount(item.getAmount() - 1);
        }
        return event;
    }

    /**
     * Seeds are planted as their crop.
     */
    private static org.bukkit.Material placedBlock(org.bukkit.Material item) {
        return switch (item) {
            case WHEAT_SEEDS -> org.bukkit.Material.WHEAT;
            case SWEET_BERRIES -> org.bukkit.Material.SWEET_BERRY_BUSH;
            default -> item;
        };
    }

    /**
     * Starts breaking the block: in creative it breaks at once (BlockBreakEvent), otherwise the server
     * is told that digging began (BlockDamageEvent).
     */
    public void dig(Block block) {
        if (getGameMode() == GameMode.CREATIVE) {
            BlockBreakEvent event = new BlockBreakEvent(block, this);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                block.setType(org.bukkit.Material.AIR);
            }
        } else {
            Bukkit.getPluginManager().callEvent(new BlockDamageEvent(this, block, getInventory().getItemInMainHand()));
        }
    }

    /**
     * A creative client's pick-block: the stack of the looked-at block goes into the held slot.
     */
    public void pickBlock() {
        Block target = getTargetBlockExact(5);
        if (target == null) {
            return;
        }
        InventoryCreativeEvent event = new InventoryCreativeEvent(this, InventoryType.SlotType.QUICKBAR, getInventory().getHeldItemSlot(), new ItemStack(target.getType()));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            getInventory().setItemInMainHand(event.getCursor());
        }
    }
    public final List<Particle> particles = new CopyOnWriteArrayList<>();
    /**
     * What the player's client is sent as packets: server packets, ProtocolLib packets and raw bytes.
     */
    public final List<Object> packets = new CopyOnWriteArrayList<>();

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
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    /**
     * Nothing on the stand-in server hides one player from another.
     */
    @Override
    public boolean canSee(Player player) {
        return true;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
    }

    /**
     * The packets of the type that the client was sent, in order.
     */
    public <T> List<T> packets(Class<T> type) {
        return packets.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
