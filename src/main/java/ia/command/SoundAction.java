/*
 * Plays a named sound at the player's location in the master category with the stored volume and
 * pitch.
 */
package ia.command;

import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class SoundAction extends ActionListener {
    public final String sound;
    public final float volume;
    public final float pitch;

    public SoundAction(String sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public void run(Event event, CustomItem customItem, ItemStack stack, Player player) {
        // The same sound key is stopped at this location before it is played again.
        SoundPlayer.stopSound(player.getLocation(), SoundCategory.MASTER, sound);
        SoundPlayer.playSound(player.getLocation(), sound, SoundCategory.MASTER, volume, pitch);
    }

}
