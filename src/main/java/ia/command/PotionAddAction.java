/*
 * Gives the using player a fixed potion effect with the stored duration and amplifier.
 */
package ia.command;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionAddAction extends ActionListener {
    public final PotionEffectType potionType;
    public final int amplifier;
    public final int duration;

    public PotionAddAction(PotionEffectType potionType, int amplifier, int duration) {
        this.potionType = potionType;
        this.amplifier = amplifier;
        this.duration = duration;
    }

    @Override
    public void run(Event event, CustomItem customItem, ItemStack stack, Player player) {
        if (this.potionType == null) return;
        // PotionEffect takes duration before amplifier, the reverse of this class's constructor
        // order; duration is in ticks. A null type does nothing.
        player.addPotionEffect(new PotionEffect(potionType, duration, amplifier));
    }

}
