package ia.command;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Chunk;

/**
 * The index of one world's region folder: the chunks whose blocks have been checked, one chunk
 * key a line.
 */
public class RegionFileStorage {
    private final File file;
    private final Set<String> checkedChunks = ConcurrentHashMap.newKeySet();

    public RegionFileStorage(File dir) {
        this.file = new File(dir, "checked_chunks.txt");
    }

    public void load() throws IOException {
        if (file.isFile()) {
            checkedChunks.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Writes the index; chunks another region of the folder marked in the meantime are kept.
     */
    public synchronized void save() {
        try {
            load();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), checkedChunks, StandardCharsets.UTF_8);
        } catch (IOException e) {
            ConsoleLogger.error("Failed to save " + file, e);
        }
    }

    public void markChunkChecked(Chunk chunk) {
        checkedChunks.add(RegionCache.chunkKey(chunk));
    }

    public boolean isChunkChecked(Chunk chunk) {
        return checkedChunks.contains(RegionCache.chunkKey(chunk));
    }
}
