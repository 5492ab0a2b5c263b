/*
 * Holds one keyframe's position, rotation and scale. The rotation is turned once into a matrix
 * using YXZ order and the vector-operator convention, and the scale text is hashed into an integer
 * key.
 */
package ia.command;

import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.RotationOrder;

import org.bukkit.Location;

public class BoneKeyframe {

    public Animation animation;
    public final Vec3 pos;
    public final Vec3 rot;

    public final RotationMatrix rotMatrix;
    public final Vec3 scale;
    public final Integer scaleKey;

    public BoneKeyframe(Animation animation, Vec3 pos, Vec3 rot, Vec3 scale, String scaleStr) {
        this.animation = animation;
        this.pos = pos;
        this.rot = rot;
        this.scale = scale;
        // Equal scale texts, such as two "1-1-1" keyframes, give equal keys.
        scaleKey = scaleStr.hashCode();

        // normalize each rotation angle before converting to radians
        double yaw = Location.normalizeYaw(rot.x);
        double pitch = Location.normalizeYaw(rot.y);
        double roll = Location.normalizeYaw(rot.z);

        this.rotMatrix = new RotationMatrix(RotationOrder.YXZ, RotationConvention.VECTOR_OPERATOR,
            Math.toRadians(yaw), Math.toRadians(pitch), Math.toRadians(roll));
    }
}
