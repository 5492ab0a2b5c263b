/*
 * Marks each loading chunk's coordinates while its custom blocks are converted through its region
 * cache. It unmarks them even if the conversion throws, so isProcessing reports exactly that
 * window.
 */
package ia.command;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.ChunkLoadEvent;

/**
 * Checks the custom blocks of each chunk that loads, and tells which chunks are being checked.
 */
public class ChunkLoadTracker implements ManagedListener {
    private static final Set<Long> processing = ConcurrentHashMap.newKeySet();

    public static boolean isProcessing(int chunkX, int chunkZ) {
        return processing.contains(key(chunkX, chunkZ));
    }

    private static long key(int chunkX, int chunkZ) {
        // X goes in the high 32 bits and Z, masked against sign extension, in the low 32; X=1,
        // Z=-1 gives 0x00000001FFFFFFFF.
        return (long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    void onChunkLoad(ChunkLoadEvent event) {
        long key = key(event.getChunk().getX(), event.getChunk().getZ());
        processing.add(key);
        try {
            CustomBlockListener.convertChunkBlocks(event, CustomRegistry.getInstance().getRegionCache(event.getChunk()));
        } finally {
            processing.remove(key);
        }
    }
}
