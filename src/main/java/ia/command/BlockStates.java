package ia.command;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.block.data.BlockData;

/**
 * Hands out the vanilla block states that custom blocks show as, one per custom block and never
 * the state the vanilla block normally has, so that two custom blocks never share one.
 */
public class BlockStates {
    private static final String[] INSTRUMENTS = {"harp", "basedrum", "snare", "hat", "bass", "flute", "bell", "guitar",
            "chime", "xylophone", "iron_xylophone", "cow_bell", "didgeridoo", "bit", "banjo", "pling"};
    private static final String[] MUSHROOMS = {"brown_mushroom_block", "red_mushroom_block", "mushroom_stem"};
    /**
     * How many states each type has handed out; clear starts every type over.
     */
    private final Map<BlockType, Integer> used = new EnumMap<>(BlockType.class);

    /**
     * The next free state of the type, or null when all are taken.
     */
    public BlockData allocate(BlockType type) {
        int index = used.getOrDefault(type, 0);
        String state = state(type, index);
        if (state == null) {
            return null;
        }
        // Counted only on success, so a full type keeps returning null.
        used.put(type, index + 1);
        return Bukkit.createBlockData(state);
    }

    public int count(BlockType type) {
        return used.getOrDefault(type, 0);
    }

    public void clear() {
        used.clear();
    }

    private static String state(BlockType type, int index) {
        switch (type) {
            case REAL_NOTE: {
                // n starts at 1, so harp, note 0, unpowered is skipped. Index 50 gives n 51:
                // basedrum, note 0, powered. 16 × 25 × 2 = 800 caps n, which leaves 799 states.
                int n = index + 1;
                return n >= INSTRUMENTS.length * 25 * 2 ? null : "minecraft:note_block[instrument=" + INSTRUMENTS[n / 50]
                        + ",note=" + (n / 2 % 25) + ",powered=" + (n % 2 == 1) + "]";
            }
            case REAL: {
                int n = index / 63;
                // 63 states per mushroom block, using bits 1 to 63 so the all-true set is skipped;
                // 189 in all.
                return n >= MUSHROOMS.length ? null : "minecraft:" + MUSHROOMS[n] + faces(index % 63 + 1, "down", "east", "north", "south", "up", "west");
            }
            case REAL_TRANSPARENT:
                // Indexes 0 to 62, so pattern 63, all false, never comes out.
                return index >= 63 ? null : "minecraft:chorus_plant" + faces(index, "down", "east", "north", "south", "up", "west");
            case REAL_WIRE:
                // Seven properties give 128 sets; 127, all false, is left out.
                return index >= 127 ? null : "minecraft:tripwire" + faces(index, "attached", "disarmed", "east", "north", "powered", "south", "west");
            case FIRE:
                // Ages 1 to 15; age 0 is never handed out.
                return index >= 15 ? null : "minecraft:fire[age=" + (index + 1) + "]";
            default:
                return null;
        }
    }

    /**
     * The boolean properties, each true where its bit of index is clear. The callers pick the
     * index range so that the material's default state never comes out.
     */
    private static String faces(int index, String... names) {
        StringBuilder state = new StringBuilder("[");
        for (int i = 0; i < names.length; i++) {
            state.append(i == 0 ? "" : ",").append(names[i]).append('=').append((index >> i & 1) == 0);
        }
        return state.append(']').toString();
    }
}
