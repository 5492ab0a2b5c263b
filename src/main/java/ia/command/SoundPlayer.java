/*
 * Sends sounds to each player in the location's world within 64 blocks of it, and can keep a sound
 * silenced for one player over a number of ticks. runMuted relies on TaskScheduler.runTimer
 * handing the timer its own handle so that it can cancel itself.
 */
package ia.command;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;

/**
 * Plays and stops sounds for the players near a location.
 */
public class SoundPlayer {
    /**
     * Radius in blocks, compared with straight-line distance, so the area is a sphere.
     */
    private static final double RANGE = 64;

    public static void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        for (Player player : location.getWorld().getPlayers()) {
            if (player.getLocation().distance(location) <= RANGE) {
                player.playSound(location, sound, category, volume, pitch);
            }
        }
    }

    public static void stopSound(Location location, SoundCategory category, String sound) {
        for (Player player : location.getWorld().getPlayers()) {
            if (player.getLocation().distance(location) <= RANGE) {
                player.stopSound(sound, category);
            }
        }
    }

    /**
     * Runs the task now and keeps the sound stopped for the player during the next ticks.
     */
    public static void runMuted(Sound sound, Player player, SoundCategory category, long ticks, Runnable task) {
        task.run();
        // Stops the sound at once, in case the task just played it, before the timer's first run a
        // tick later.
        player.stopSound(sound, category);
        // An array holds the countdown because the lambda can't assign a local. With ticks 3 the
        // sound is stopped on runs 1, 2 and 3, then the timer cancels; ticks of 0 or less still
        // give one run.
        long[] left = {ticks};
        TaskScheduler.runTimer(timer -> {
            player.stopSound(sound, category);
            if (--left[0] <= 0) {
                timer.cancel();
            }
        }, 1, 1);
    }
}
