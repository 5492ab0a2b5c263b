package ia.command;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Main;

/**
 * While a player plays an emote their slot changes are held back; the slots are sent again when
 * the emote's equipment is restored.
 */
class InventoryListener extends PacketAdapter {
    InventoryListener() {
        // Only outgoing SET_SLOT packets reach this adapter.
        super(new AdapterParameteters().plugin(Main.getInstance()).listenerPriority(ListenerPriority.NORMAL).types(PacketType.Play.Server.SET_SLOT));
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        // Any session counts. While it lasts, every slot update to that player is dropped, not
        // only the updates for the emote's slots.
        if (CustomEntityManager.getInstance().getSession(event.getPlayer()) != null) {
            event.setCancelled(true);
        }
    }
}
