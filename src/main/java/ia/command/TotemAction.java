/*
 * Shows the totem-use animation to a player by briefly putting the stored totem item in the off
 * hand. The animation is triggered with the totem sound suppressed for 20 ticks, and then the
 * original off-hand item is restored.
 */
package ia.command;

import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class TotemAction extends ActionListener {
    public final CustomItem totemItem;

    public TotemAction(CustomItem totemItem) {
        this.totemItem = totemItem;
    }

    @Override
    public void run(Event event, CustomItem customItem, ItemStack stack, Player player) {
        // A clone of the original off-hand stack is kept so it can be put back after the swap.
        ItemStack vanillaOffHandItem = player.getInventory().getItemInOffHand().clone();
        player.getInventory().setItemInOffHand(totemItem);
        SoundPlayer.runMuted(Sound.ITEM_TOTEM_USE, player, SoundCategory.PLAYERS, 20L, () -> {
            PacketDelivery.playTotemAnimation(player);
        });
        // Puts the saved copy back right after the animation call.
        player.getInventory().setItemInOffHand(vanillaOffHandItem);
    }

}
