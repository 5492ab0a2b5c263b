package ia.command;

import org.bukkit.entity.Player;

/**
 * A player shown as the player model while playing an emote.
 */
public class PlayerRenderState {
    public final Player player;
    public final ActiveModel renderer;
    public PlayerRenderState(Player player, ActiveModel renderer) {
        this.player = player;
        this.renderer = renderer;
    }

    /**
     * Ends the emote once it has played the given seconds, unless it ended before.
     */
    public void setDuration(int seconds) {
        TaskScheduler.runLater(() -> {
            if (CustomEntityManager.getInstance().getSession(player) == this) {
                CustomEntityManager.getInstance().stopEmote(player);
            }
        }, seconds * 20L);
    }

    /**
     * Shows the player's own slots again.
     */
    public void restore() {
        renderer.updateEquipment();
    }

    /**
     * A sneak stops an emote that sneaking cancels.
     */
    public void onSneak() {
        Animation current = renderer.getCurrentAnimation();
        if (current != null && current.stopOnSneak) {
            CustomEntityManager.getInstance().stopEmote(player);
        }
    }
}
