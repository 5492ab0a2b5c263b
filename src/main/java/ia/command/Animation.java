package ia.command;

import java.util.ArrayList;
import java.util.List;

/**
 * One animation of a model: a keyframe per tick for each bone it moves, the sounds and particles of
 * each keyframe, and how it loops.
 */
public class Animation {
    public final String name;
    public final AnimationType type;
    public final boolean looping;
    /**
     * In seconds.
     */
    public final double length;
    /**
     * Seconds times 20 ticks a second: a 2.5 s animation gives 50 ticks.
     */
    public final double lengthTicks;
    /**
     * Starts at 1 and only grows with longer bone tracks; it never shrinks.
     */
    public int frameCount = 1;
    public final LoopPoints loopPoints;
    public boolean canPlayerMove;
    public List<BoneAnimation> boneAnimations = new ArrayList<>();
    public List<List<SoundEffect>> soundKeyframes = new ArrayList<>();
    public List<List<ParticleEffect>> particleKeyframes = new ArrayList<>();
    public boolean lockHelmet;
    public boolean lockMainHand;
    public boolean lockOffHand;
    public boolean stopOnSneak;
    public boolean stopOnDamage;
    public boolean stopOnAttack;
    public boolean cancelInAir;

    /**
     * loopMode "loop" repeats the animation. Times are in seconds; loop points are kept as keyframe
     * indexes, and a negative time means none.
     */
    public Animation(String name, String loopMode, boolean canPlayerMove, String animType, double length, double loopStartTime, double loopEndTime) {
        this.name = name;
        // Only "loop", in any case, repeats; loopMode must not be null.
        this.looping = loopMode.equalsIgnoreCase("loop");
        this.canPlayerMove = canPlayerMove;
        this.type = AnimationType.fromName(animType);
        this.length = length;
        this.lengthTicks = length * 20;
        // Rounded to whole ticks: 1.26 s gives 25, and a time of -1 gives -20, read as none.
        this.loopPoints = new LoopPoints((int) Math.round(loopStartTime * 20), (int) Math.round(loopEndTime * 20));
    }

    /**
     * The frame count is that of the longest bone track.
     */
    public void setBoneAnimations(List<BoneAnimation> boneAnimations) {
        this.boneAnimations = boneAnimations;
        for (BoneAnimation boneAnimation : boneAnimations) {
            // A later, shorter list leaves the count from earlier calls in place.
            frameCount = Math.max(frameCount, boneAnimation.keyframes.size());
        }
    }

    public void setEffects(List<List<SoundEffect>> sounds, List<List<ParticleEffect>> particles) {
        this.soundKeyframes = sounds;
        this.particleKeyframes = particles;
    }

    public boolean hasSounds() {
        // True even when every keyframe's sound list is empty.
        return !soundKeyframes.isEmpty();
    }

    public boolean hasLoopPoints() {
        // Both points must be set; one alone means no loop points.
        return loopPoints.startIndex >= 0 && loopPoints.endIndex >= 0;
    }

    /**
     * One state for each bone track whose bone the model shows.
     */
    public List<BoneAnimationState> createStates(ActiveModel model) {
        List<BoneAnimationState> states = new ArrayList<>();
        for (BoneAnimation boneAnimation : boneAnimations) {
            // Bones absent from the model's states get no animation state.
            BoneState state = (BoneState) model.statesById.get(boneAnimation.bone.getId());
            if (state != null) {
                states.add(new BoneAnimationState(boneAnimation, state));
            }
        }
        return states;
    }

    public void setHideEquipment(boolean helmet, boolean mainHand, boolean offHand) {
        this.lockHelmet = helmet;
        this.lockMainHand = mainHand;
        this.lockOffHand = offHand;
    }

    public void setCanPlayerMove(boolean canPlayerMove) {
        this.canPlayerMove = canPlayerMove;
    }

    public void setCancelConditions(boolean sneak, boolean takeDamage, boolean dealDamage, boolean inAir) {
        this.stopOnSneak = sneak;
        this.stopOnDamage = takeDamage;
        this.stopOnAttack = dealDamage;
        this.cancelInAir = inAir;
    }

    /**
     * The keyframes between which a looping part repeats.
     */
    public static class LoopPoints {
        public final int startIndex;
        public final int endIndex;

        LoopPoints(int startIndex, int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }
    }
}
