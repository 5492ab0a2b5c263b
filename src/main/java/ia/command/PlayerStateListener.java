package ia.command;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * While a player plays an emote, the model shows their equipment, so the server's equipment of the
 * player is not sent.
 */
class PlayerStateListener extends PacketAdapter {
    PlayerStateListener() {
        // Only equipment packets reach this listener.
        super(new AdapterParameteters().plugin(Main.getInstance()).listenerPriority(ListenerPriority.NORMAL).types(PacketType.Play.Server.ENTITY_EQUIPMENT));
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        Entity entity = event.getPacket().getEntityModifier(event.getPlayer().getWorld()).read(0);
        if (entity instanceof Player player && CustomEntityManager.getInstance().getSession(player) != null) {
            // Cancelled for every viewer, the player included, for as long as the player has a
            // session.
            event.setCancelled(true);
        }
    }
}
