package ia.command;

/**
 * Three floats read from a model file: a position, rotation or scale.
 */
public class Vec3 {
    /**
     * Set once in the constructor.
     */
    public final float x;
    public final float y;
    public final float z;

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
