package ia.command;

import java.util.List;

/**
 * The keyframes of one bone in one animation, one a tick.
 */
public class BoneAnimation {
    public final Animation animation;
    public final Bone bone;
    public final List<BoneKeyframe> keyframes;

    public BoneAnimation(Animation animation, Bone bone, List<BoneKeyframe> keyframes) {
        this.animation = animation;
        this.bone = bone;
        this.keyframes = keyframes;
    }

    /**
     * A frame past the track's end holds its last keyframe.
     */
    public BoneKeyframe getKeyframe(int frame) {
        // Needs at least one keyframe and frame ≥ 0: with 10 keyframes, frame 14 reads index 9.
        return keyframes.get(Math.min(frame, keyframes.size() - 1));
    }
}
