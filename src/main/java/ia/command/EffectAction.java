/*
 * Plays a Bukkit effect as an item action. On use it plays at the player's eye with a data value
 * chosen from the player's facing; on a projectile hit it plays at the entity struck or, failing
 * that, the block struck.
 */
package ia.command;

import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

public class EffectAction extends ActionListener {
    public final Effect effect;

    public EffectAction(Effect effect) {
        this.effect = effect;
    }

    @Override
    public void run(Event event, CustomItem customItem, ItemStack stack, Player player) {
        // Northern directions give 2, southern 3, west 4 and east 5; any other result from
        // getDirection leaves 0.
        int facing = 0;
        switch (ChunkUtil.getDirection((int) player.getLocation().getYaw(), false)) {
            case NORTH, NORTH_EAST, NORTH_WEST -> facing = 2;
            case SOUTH, SOUTH_EAST, SOUTH_WEST -> facing = 3;
            case WEST -> facing = 4;
            case EAST -> facing = 5;

        }
        // Player.playEffect shows the effect to this player only.
        player.playEffect(player.getEyeLocation(), this.effect, facing);
    }

    @Override
    public void runOnProjectileHit(ProjectileHitEvent event, CustomItem customItem, ItemStack stack) {
        // The hit entity takes precedence, and the hit block is used only when no entity was
        // struck; both play to the world with data value 0.
        if (event.getHitEntity() != null) {
            event.getHitEntity().getWorld().playEffect(event.getHitEntity().getLocation(), this.effect, 0);
        } else {
            event.getHitBlock().getWorld().playEffect(event.getHitBlock().getLocation(), this.effect, 0);
        }
    }
}
