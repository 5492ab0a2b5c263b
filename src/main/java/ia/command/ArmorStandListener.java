package ia.command;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import dev.lone.itemsadder.Main;

/**
 * A click on a bone, which only the client knows, is turned into a click on the model's entity.
 */
class ArmorStandListener extends PacketAdapter {
    ArmorStandListener() {
        // LOWEST runs first, so later listeners already see the rewritten id.
        super(new AdapterParameteters().plugin(Main.getInstance()).listenerPriority(ListenerPriority.LOWEST).types(PacketType.Play.Client.USE_ENTITY));
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        Object entityId = event.getPacket().getModifier().read(0);
        // Only an Integer in the first field is handled; anything else passes unchanged.
        if (!(entityId instanceof Integer id)) {
            return;
        }
        ActiveModel model = CustomEntityManager.getInstance().getEntityByKey(id);
        if (model != null && model.getEntity() != null) {
            // Ids with no model, or no entity, stay as the client sent them.
            event.getPacket().getModifier().write(0, model.getEntity().getEntityId());
        }
    }
}
