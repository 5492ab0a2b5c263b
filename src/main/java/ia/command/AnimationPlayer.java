/*
 * Drives one model's current animation tick by tick. update poses every bone from the cached
 * per-animation bone states, handles loop counts, finish callbacks and queued animations, plays
 * the frame's particles and sounds, and then advances the frame. start and applySequence swap in a
 * new animation and its bone list, while queue, finish and stopCurrent change what update does
 * next. frame, wrapped and ending are shared with BoneAnimationState, whose handleLoop moves the
 * frame inside loop points and calls finish back.
 */
package ia.command;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Location;

public class AnimationPlayer {

    public final ActiveModel host;

    /**
     * Maps each animation of the source model to its list of bone states, built once at
     * construction; applySequence reads it to pick the bones for the current animation.
     */
    private Map animationCache;
    public Animation animation;
    public List boneAnimations;
    public Animation queuedAnimation;
    private Runnable onFinish;
    public boolean playing;
    /**
     * Passes still to play before a queued animation may take over; start sets it and update
     * counts it down at the last frame.
     */
    private int loopsLeft;
    public int frame;
    /**
     * Counts updates since the last reset and is compared with lengthTicks by isComplete; unlike
     * frame it never wraps.
     */
    public long tick;
    /**
     * Set by handleLoop when the frame jumps back to the loop start, and cleared by it once ending
     * begins.
     */
    public boolean wrapped;
    /**
     * Set whenever applySequence installs a bone list. The next update or updateBones stops at its
     * first bone and clears the flag, so that call poses nothing, and update also doesn't advance
     * the frame.
     */
    AtomicBoolean restartRequested = new AtomicBoolean(false);
    boolean ending;
    /**
     * Keeps onFinish to one run per start; start clears it.
     */
    boolean finished = false;


    /**
     * The host's states are set up before the cache is built from the host, and the animation is
     * assigned first so that applySequence finds its bone list.
     */
    public AnimationPlayer(ActiveModel host, Animation animToPlay) {
        this.host = host;
        this.animation = animToPlay;
        host.initStates();
        initCache();
        applySequence();
        playing = true;
    }

    private void initCache() {
        animationCache = Collections.synchronizedMap(new HashMap<>());
        host.getSourceModel().animationsByName.forEach((e, anim) ->{
            animationCache.put(anim, anim.createStates(host));
        });
        applySequence();
    }

    public void update() {
        if(boneAnimations == null) {
            return;
        }
        host.refreshRotation();
        final Location loc = host.getLocation();
        int size = boneAnimations.size();
        BoneAnimationState animState;
        for (int j = 0; j < size; j++) {
            if(restartRequested.get() || animation == null) {
                restartRequested.set(false);
                return;
            }
            if (boneAnimations.size() == 0) {
                return;
            }

            animState = (BoneAnimationState) boneAnimations.get(j);
            // A queued animation takes over only once the loops are used up and canTransitionTo
            // allows it. The current onFinish runs first, and playQueued starts the next animation
            // with the loop count that is left, which is zero or less here.
            if (queuedAnimation != null && loopsLeft <= 0 && this.canTransitionTo(queuedAnimation)) {
                if (onFinish != null) {
                    onFinish.run();
                }
                playQueued();
                return;
            }
            // Reaching the last frame uses up one loop. While loops remain, the animation restarts
            // itself, keeping its onFinish. For example, with 3 loops it restarts after passes one
            // and two.
            if (frame + 1 >= animation.frameCount) {
                loopsLeft--;
                if (loopsLeft > 0) {
                    restart();
                    return;
                }
            }
            // A non-looping animation stops once tick reaches lengthTicks and runs onFinish once;
            // finished is only set when a callback exists. Otherwise, while playing, handleLoop
            // may move the frame before the pose is read.
            if (!finished && !animation.looping && isComplete()) {
                playing = false;
                if (onFinish != null) {
                    onFinish.run();
                    finished = true;
                }
            } else if(playing) {
                animState.handleLoop(this);
            }
            animState.applyFor(loc, this);

            // Particle lists are indexed by frame; frames past the end of the list spawn nothing.
            if(animation != null && frame < animation.particleKeyframes.size()) {
                List<ParticleEffect> particles = animation.particleKeyframes.get(frame);
                if (particles.size() > 0) {
                    List<TrackedPlayer> tracked = host.getTrackers();
                    if (tracked.size() > 0) {
                        double[] pos = animState.boneState.renderer.getStandPosition();
                        for (int k = 0; k < tracked.size(); k++) {
                            TrackedPlayer tracker = tracked.get(k);
                            // Each tracking player gets at most one particle per bone per frame:
                            // the first effect whose locator is this bone, spawned at the bone's
                            // stand position.
                            for (ParticleEffect particle : particles) {
                                if (animState.boneState.bone.equals(particle.locator)) {
                                    particle.spawnFor(tracker.player, pos[0], pos[1], pos[2]);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sounds play once per update at the host location, not once per bone, for the frame
        // reached before advancing.
        if(animation != null) {
            if (animation.hasSounds()) {
                if (frame < animation.soundKeyframes.size()) {
                    List<SoundEffect> sounds = animation.soundKeyframes.get(frame);
                    for (SoundEffect sound : sounds) {
                        sound.play(loc);
                    }
                }
            }
        }
        // Only reached when the bone loop ran to its end; the early returns above leave frame and
        // tick unchanged.
        advanceFrame();
    }

    /**
     * Re-poses every bone at the current frame without loop handling, effects or frame advance;
     * the restart flag stops it the same way as update.
     */
    public void updateBones() {
        host.refreshRotation();
        final Location loc = host.getLocation();
        int size = boneAnimations.size();
        for (int j = 0; j < size; j++) {
            if(restartRequested.get() || animation == null) {
                restartRequested.set(false);
                return;
            }
            if (boneAnimations.size() == 0) {
                return;
            }
            ((BoneAnimationState) boneAnimations.get(j)).applyFor(loc, this);
        }
    }

    public void pause() {
        this.playing = false;
    }

    /**
     * Marks the animation as ending so that handleLoop lets it run out; the callback runs at most
     * once per start.
     */
    public void finish(boolean runCallback, boolean pause) {
        if (pause) {
            this.pause();
        }
        this.ending = true;
        if (runCallback && !finished && this.onFinish != null) {
            this.onFinish.run();
            finished = true;
        }
    }

    /**
     * Example: with a frameCount of 20, frame 19 goes back to 0 while tick keeps growing, so
     * isComplete still sees the total time played.
     */
    private void advanceFrame() {
        if(animation == null) {
            return;
        }
        tick += 1;
        if (frame + 1 > animation.frameCount - 1) {
            frame = 0;
        } else {
            frame++;
        }
    }

    /**
     * If the animation has no cache entry, the old bone list stays and frame is set to 0 without a
     * pose reset.
     */
    public void start(Animation animToPlay, int loops, Runnable onFinish) {
        frame = 0;
        finished = false;
        playing = true;
        loopsLeft = loops;
        animation = animToPlay;
        this.onFinish = onFinish;
        applySequence();
    }

    private void playQueued() {
        if (queuedAnimation == null) {
            return;
        }
        Animation toQueue = queuedAnimation;
        queuedAnimation = null;
        start(toQueue, loopsLeft, null);
    }

    /**
     * Drops the current animation without running its callback, so another can start.
     */
    public void stopCurrent() {
        reset();
        animation = null;
        onFinish = null;
        playing = false;
    }

    /**
     * Plays the current animation again from its first frame.
     */
    public void restart() {
        if (animation != null) {
            start(animation, loopsLeft, onFinish);
        }
    }

    /**
     * A teleported model shows its bones again at the new place.
     */
    public void onTeleport() {
        host.stateDirty = true;
    }

    public void clearQueued() {
        queuedAnimation = null;
    }

    /**
     * When nothing is playing, the queued animation starts at once; otherwise update starts it
     * later.
     */
    public void queue(Animation newAnimation) {
        queuedAnimation = newAnimation;
        if (!this.playing) {
            playQueued();
        }
    }

    /**
     * Resets the previous bones' poses before installing the new list. An animation without a
     * cache entry, null included, changes nothing but the dirty flag.
     */
    private void applySequence() {
        host.stateDirty = false;
        List bones = (List) animationCache.get(animation);
        if (bones != null) {
            reset();
            this.boneAnimations = bones;
            restartRequested.set(true);
        }
    }

    /**
     * Bones return to their rest pose only if playback moved past the first frame; frame and tick
     * go back to 0 either way.
     */
    public void reset() {
        if (boneAnimations != null) {
            boneAnimations.forEach((b) -> {
                BoneAnimationState state = (BoneAnimationState)b;
                if (tick > 0 || frame > 0){
                    state.boneState.resetPose();
                }
            });
        }
        host.stateDirty = false;
        host.headDirty = false;
        frame = 0;
        tick = 0;
    }

    public boolean isComplete() {
        return animation != null && tick >= animation.lengthTicks;
    }

    /**
     * Non-looping animations can always be interrupted; looping ones only after playing for at
     * least lengthTicks.
     */
    public boolean canBeInterrupted() {
        if (animation.looping && isComplete()) {
            return true;
        }
        return !animation.looping;
    }

    /**
     * Example: a complete looping walk may give way to an IDLE animation, but a complete looping
     * OTHER animation may not. Before completion, only a current IDLE animation gives way, and it
     * does so to anything.
     */
    public boolean canTransitionTo(Animation nextAnim) {
        if (animation == null) {
            return true;
        }
        if (isComplete()) {
            if (animation.looping && nextAnim.type == AnimationType.IDLE) {
                return animation.type != AnimationType.OTHER;
            }
            return true;
        }
        return animation.type == AnimationType.IDLE;
    }

    public boolean isPlaying(String animName) {
        if (animation == null) {
            return false;
        }
        return animName.equals(animation.name);
    }

    public boolean isCurrent(Animation other) {
        if (animation == null) {
            return false;
        }
        return animation.equals(other);
    }

    public String currentNameOr(String other) {
        if (animation == null) {
            return other;
        }
        return animation.name;
    }

    public boolean isActiveNonLoop() {
        return playing && animation != null && !animation.looping;
    }

    /**
     * Clears the current bone list and the whole cache, so later applySequence calls find no
     * entries.
     */
    public void dispose() {
        pause();
        animation = null;
        boneAnimations.clear();
        animationCache.clear();
    }
}
