/*
 * ProtocolLib adapter that watches client entity-action packets at MONITOR priority. When a player
 * starts sneaking, the entity named by the packet is removed as a passenger unless its seat is
 * locked. The packet is filtered on the packet thread, while the seat lookup and removal run
 * through TaskScheduler.runSync.
 */
package ia.command;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play.Client;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.lone.itemsadder.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

class SneakPacketAdapter extends PacketAdapter {
   public SneakPacketAdapter() {
      super(new AdapterParameteters().plugin(Main.getInstance()).listenerPriority(ListenerPriority.MONITOR).types(new PacketType[]{Client.ENTITY_ACTION}));
   }

   public void onPacketReceiving(PacketEvent event) {
      // Packets that another listener cancelled are ignored.
      if (event.isCancelled()) {
         return;
      }

      PacketContainer packet = event.getPacket();
      // Only START_SNEAKING is acted on; other actions, such as stopping a sneak or sprinting, are
      // ignored.
      if (packet.getPlayerActions().read(0) != EnumWrappers.PlayerAction.START_SNEAKING) {
         return;
      }

      Player player = event.getPlayer();
      // Packet listeners run off the main thread.
      TaskScheduler.runSync(() -> {
         // The entity is read inside the sync task, resolved against the player's world at that
         // moment.
         Entity entity = packet.getEntityModifier(player.getWorld()).read(0);
         Seat seat = CustomEntityManager.getInstance().getSeat((LivingEntity)entity);
         // A locked seat keeps its rider, so sneaking can't leave it.
         if (seat != null && seat.isLocked()) {
            return;
         }
         CustomEntityManager.getInstance().removePassenger((LivingEntity)entity);
      });
   }
}
