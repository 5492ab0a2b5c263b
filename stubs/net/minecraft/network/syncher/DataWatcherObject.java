// Stand-in for the server's key of one synchronised entity value.
package net.minecraft.network.syncher;

public class DataWatcherObject<T> {
    private final int id;

    public DataWatcherObject(int id) {
        this.id = id;
    }

    public int a() {
        return id;
    }
}
