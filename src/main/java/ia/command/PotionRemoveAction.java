/*
 * Removes one potion effect type from the using player, doing nothing when the type is null or the
 * player lacks that effect.
 */
package ia.command;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class PotionRemoveAction extends ActionListener {
    public final PotionEffectType potionType;

    public PotionRemoveAction(PotionEffectType potionType) {
        this.potionType = potionType;
    }

    @Override
    public void run(Event event, CustomItem customItem, ItemStack stack, Player player) {
        if (this.potionType == null) return;
        if (!player.hasPotionEffect(potionType)) return;
        player.removePotionEffect(potionType);
    }

}
