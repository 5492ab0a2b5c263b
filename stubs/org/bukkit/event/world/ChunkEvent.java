// Stand-in for the Bukkit API's ChunkEvent.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

/**
 * Bukkit derives this class from WorldEvent.
 */
public abstract class ChunkEvent extends Event {
    private Chunk chunk;

    public ChunkEvent(Chunk chunk) {
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }
}
