package ia.command;

import java.io.File;
import java.util.Date;

/**
 * The zip the resource pack is written to, with the SHA-1 and time of its last build, and whether it
 * is being compressed or was compressed since the plug-in started.
 */
public class PackFile {
    private final File file;
    public volatile boolean compressing;
    public volatile boolean compressed;
    /**
     * Sized as a SHA-1 digest, 20 bytes, so getHash never returns null before the first build.
     */
    private volatile byte[] hash = new byte[20];
    private volatile Date lastUpdate;

    public PackFile(File file) {
        this.file = file;
    }

    public File getPath() {
        return file;
    }

    public double getSizeMb() {
        // Megabytes rounded to two places: 1,572,864 bytes gives 1.5 and 1,000,000 bytes gives
        // 0.95.
        return Math.round(file.length() / 1024.0 / 1024.0 * 100) / 100.0;
    }

    /**
     * The time of the last build, or "never".
     */
    public String getLastUpdate() {
        return lastUpdate == null ? "never" : lastUpdate.toString();
    }

    public byte[] getHash() {
        return hash;
    }

    void built(byte[] hash) {
        this.hash = hash;
        lastUpdate = new Date();
    }
}
