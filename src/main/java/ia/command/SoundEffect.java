/*
 * Plays a sound by name in the master category, with the stored volume and pitch, to each player
 * of the location's world who is closer than 64 blocks.
 */
package ia.command;

import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SoundEffect extends AnimationEffect {

    public String soundName;
    public float volume;
    public float pitch;

    public SoundEffect(String soundName, float volume, float pitch) {
        this.soundName = soundName;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public void play(Location location) {
        final World world = location.getWorld();
        for (Player p : world.getPlayers()) {
            if (location.distance(p.getLocation()) < 64) {
                p.playSound(location, soundName, SoundCategory.MASTER, volume, pitch);
            }
        }
    }
}
