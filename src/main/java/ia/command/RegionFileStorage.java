package ia.command;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Chunk;

/**
 * The index of one world's region folder: the chunks whose blocks have been checked, one chunk
 * key a line.
 */
public class RegionFileStorage {
    /**
     * The regions of one folder share its index, so a save keeps what the others marked.
     */
    private static final Map<File, Set<String>> INDEXES = new ConcurrentHashMap<>();
    private final File file;
    private final Set<String> checkedChunks;

    public RegionFileStorage(File dir) {
        this.file = new File(dir, "checked_chunks.txt");
        // File equality is by path, so a different spelling of the same folder gets a set of its
        // own.
        this.checkedChunks = INDEXES.computeIfAbsent(file, f -> ConcurrentHashMap.newKeySet());
    }

    public void load() throws IOException {
        if (file.isFile()) {
            // Adds to what is in memory rather than replacing it, so a later load never drops
            // marks made since.
            checkedChunks.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Writes the index, with the chunks every region of the folder marked.
     */
    public void save() {
        // Locking the set keeps two saves of one folder from writing at once. Marks from other
        // threads still go on, so a chunk marked mid-write may or may not reach the file.
        synchronized (checkedChunks) {
            try {
                // A write failure is logged, not thrown.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), checkedChunks, StandardCharsets.UTF_8);
            } catch (IOException e) {
                ConsoleLogger.error("Failed to save " + file, e);
            }
        }
    }

    public void markChunkChecked(Chunk chunk) {
        checkedChunks.add(RegionCache.chunkKey(chunk));
    }

    public boolean isChunkChecked(Chunk chunk) {
        return checkedChunks.contains(RegionCache.chunkKey(chunk));
    }
}
