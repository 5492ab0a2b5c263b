package ia.command;

import org.bukkit.Location;

/**
 * Something an animation keyframe plays at the model, such as a sound or particles.
 */
public abstract class AnimationEffect {
    /**
     * Gets only a location; nothing about viewers or the keyframe is passed.
     */
    public abstract void play(Location location);
}
