package ia.command;

/**
 * A mutable position of a client-side entity, as sent in its packets.
 */
public class Coords {
    public double x;
    public double y;
    public double z;

    public Coords(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The fields are public and mutable, so a copy lets a caller move its own position without
     * changing this one.
     */
    public Coords copy() {
        return new Coords(x, y, z);
    }
}
