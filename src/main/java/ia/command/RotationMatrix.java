/*
 * Subclasses the commons-math Rotation without adding state or behaviour.
 */
package ia.command;

import org.apache.commons.math3.geometry.euclidean.threed.Rotation;
import org.apache.commons.math3.geometry.euclidean.threed.RotationConvention;
import org.apache.commons.math3.geometry.euclidean.threed.RotationOrder;

/**
 * A keyframe's rotation, built once from its three angles.
 */
public class RotationMatrix extends Rotation {
    /**
     * The three angles are applied in the given axis order and convention.
     */
    public RotationMatrix(RotationOrder order, RotationConvention convention, double alpha1, double alpha2, double alpha3) {
        super(order, convention, alpha1, alpha2, alpha3);
    }
}
