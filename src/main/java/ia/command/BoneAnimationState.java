/*
 * Connects one bone's keyframe track to that bone's live state. handleLoop moves the player's
 * shared frame inside the animation's loop points or ends the animation. applyFor poses the bone
 * with the keyframe at the player's frame, applied against the track's first keyframe.
 */
package ia.command;

import org.bukkit.Location;

/** Binds a bone animation to the state of one bone. */
public class BoneAnimationState {

    public final Animation animation;
    public final BoneAnimation boneAnimation;
    public final BoneState boneState;
    /**
     * Keyframe 0, kept as the base that every later pose is applied against.
     */
    public final BoneKeyframe startKeyframe;

    public BoneAnimationState(BoneAnimation boneAnimation, BoneState boneState) {
        this.animation = boneAnimation.animation;
        this.boneAnimation = boneAnimation;
        this.boneState = boneState;
        this.startKeyframe = boneAnimation.getKeyframe(0);
    }

    public BoneKeyframe keyframeFor(AnimationPlayer player) {
        return this.boneAnimation.getKeyframe(player.frame);
    }

    /**
     * Example with loop points 10 to 20: while the animation is not ending, frame 21 jumps back to
     * 10 and sets wrapped. Once it is ending, the first call clears wrapped, and the player
     * finishes when the frame is back below 10 after running off the end. Without loop points, an
     * ending animation finishes on the next call.
     */
    public void handleLoop(AnimationPlayer player) {
        Animation animation = this.animation;
        if (animation.hasLoopPoints()) {
            if (player.ending) {
                if (player.wrapped) {
                    player.wrapped = false;
                } else if (player.frame >= 0 && player.frame < animation.loopPoints.startIndex) {
                    player.finish(true, true);
                }
            } else {
                if (player.frame > animation.loopPoints.endIndex) {
                    player.wrapped = true;
                    player.frame = animation.loopPoints.startIndex;
                } else {
                    if (player.frame >= animation.loopPoints.startIndex && !player.wrapped) {
                        player.wrapped = true;
                        player.frame = animation.loopPoints.startIndex;
                    }
                }
            }
        } else if (player.ending) {
            player.finish(true, true);
        }
    }

    public void applyFor(Location loc, AnimationPlayer player) {
        this.applyKeyframe(loc, this.keyframeFor(player));
    }

    public void applyKeyframe(Location loc, BoneKeyframe keyframe) {
        this.boneState.apply(loc, startKeyframe, keyframe);
    }
}
