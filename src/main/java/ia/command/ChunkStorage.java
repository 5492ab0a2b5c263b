package ia.command;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The chunks of one region file: those in use stay in memory, the file holds them all as JSON
 * keyed by chunk key.
 */
public class ChunkStorage {
    private static final Gson GSON = new Gson();
    /**
     * The TypeToken subclass keeps the generic map type for Gson.
     */
    private static final Type CHUNKS_TYPE = new TypeToken<Map<String, ChunkData>>() {}.getType();
    public final Map<String, ChunkData> chunks = new ConcurrentHashMap<>();
    public final File file;
    /**
     * The file's contents, read once on first need; null until then or after flush.
     */
    private Map<String, ChunkData> stored;

    public ChunkStorage(File file) {
        this.file = file;
    }

    public ChunkData getCached(String key) {
        // Memory only; never reads the file.
        return chunks.get(key);
    }

    public synchronized ChunkData getOrCreate(String key, Function<String, ChunkData> factory) throws IOException {
        ChunkData chunk = read(key);
        // The factory runs only when neither memory nor the file has the chunk.
        return chunk != null ? chunk : chunks.computeIfAbsent(key, factory);
    }

    /**
     * The chunk from memory or from the file; null when it was never stored.
     */
    public synchronized ChunkData read(String key) throws IOException {
        ChunkData chunk = chunks.get(key);
        if (chunk == null) {
            chunk = stored().get(key);
            if (chunk != null) {
                // A chunk found in the file is kept in memory for later reads.
                chunks.put(key, chunk);
            }
        }
        return chunk;
    }

    private Map<String, ChunkData> stored() throws IOException {
        if (stored == null) {
            stored = new HashMap<>();
            if (file.isFile()) {
                Map<String, ChunkData> read = GSON.fromJson(Files.readString(file.toPath(), StandardCharsets.UTF_8), CHUNKS_TYPE);
                // An empty file gives null from Gson and leaves the map empty.
                if (read != null) {
                    stored.putAll(read);
                }
            }
        }
        return stored;
    }

    /**
     * Writes the chunks in memory over those in the file. keepChunks keeps them in memory,
     * keepFile keeps the file's contents read for the next access.
     */
    public synchronized void save(boolean keepChunks, boolean keepFile) throws IOException {
        Map<String, ChunkData> all = stored();
        // Memory wins over the file for keys found in both.
        all.putAll(chunks);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), GSON.toJson(all, CHUNKS_TYPE), StandardCharsets.UTF_8);
        if (!keepChunks) {
            chunks.clear();
        }
        if (!keepFile) {
            stored = null;
        }
    }

    public void unload(String key) {
        // Drops the chunk from memory without writing it.
        chunks.remove(key);
    }

    /**
     * Forgets the file's contents read so far; the next access reads the file again.
     */
    public synchronized void flush() {
        stored = null;
    }
}
