package ia.command;

import ia.nms.slot.SlotConverter;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A player shown as the player model while playing an emote.
 */
public class PlayerRenderState {
    public final Player player;
    public final ActiveModel renderer;
    private final PotionEffect invisibility;

    /**
     * Hides the player and the items it wears and holds, so that only the model shows.
     */
    public PlayerRenderState(Player player, ActiveModel renderer) {
        this.player = player;
        this.renderer = renderer;
        // Read before makeInvisible, so restore can give back the player's own invisibility and
        // not the emote's.
        this.invisibility = player.getPotionEffect(PotionEffectType.INVISIBILITY);
        ActiveModel.makeInvisible(player);
        SlotConverter.hideEquipment(player, true);
        SlotConverter.hideHands(player, true);
    }

    /**
     * Ends the emote once it has played the given seconds, unless it ended before.
     */
    public void setDuration(int seconds) {
        // Twenty ticks a second, so 5 seconds waits 100 ticks. The session check keeps this timer
        // from stopping a later emote of the same player.
        TaskScheduler.runLater(() -> {
            if (CustomEntityManager.getInstance().getSession(player) == this) {
                CustomEntityManager.getInstance().stopEmote(player);
            }
        }, seconds * 20L);
    }

    /**
     * Shows the player and its slots again, with the invisibility it had before.
     */
    public void restore() {
        // Removed first, so the emote's invisibility goes even when the player had none of their
        // own.
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
        if (invisibility != null) {
            player.addPotionEffect(invisibility);
        }
        SlotConverter.hideEquipment(player, false);
        SlotConverter.hideHands(player, false);
    }

    /**
     * A sneak stops an emote that sneaking cancels.
     */
    public void onSneak() {
        Animation current = renderer.getCurrentAnimation();
        // With no animation playing there is nothing to stop.
        if (current != null && current.stopOnSneak) {
            CustomEntityManager.getInstance().stopEmote(player);
        }
    }
}
