package ia.command;

/**
 * A fixed shift added to a bone's position, such as a model's hitbox offset.
 */
public class Offset {
    /**
     * Public and mutable, so a holder can change the shift in place.
     */
    public double x;
    public double y;
    public double z;

    public Offset(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
