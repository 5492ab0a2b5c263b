package ia.nms.nbt;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

import org.bukkit.inventory.ItemStack;

/**
 * A mutable NBT list of compounds, such as the item compounds of a stored inventory.
 */
public class NTagList {
    final List<NCompound> compounds = new ArrayList<>();

    /**
     * Called only for lists whose element type is compound; each element is cast to
     * CompoundBinaryTag.
     */
    void read(ListBinaryTag list) {
        for (BinaryTag tag : list) {
            NCompound compound = new NCompound();
            compound.read((CompoundBinaryTag) tag);
            compounds.add(compound);
        }
    }

    ListBinaryTag toTag() {
        ListBinaryTag.Builder<BinaryTag> builder = ListBinaryTag.builder();
        compounds.forEach(compound -> builder.add(compound.toTag()));
        return builder.build();
    }

    public int size() {
        return compounds.size();
    }

    /**
     * Returns the live compound, so changes to it are written with the list.
     */
    public NCompound get(int index) {
        return compounds.get(index);
    }

    /**
     * Writes the item at the index; an index at the end appends it.
     */
    public void put(int index, ItemStack item) {
        // Any index at or past the end appends. With 3 items, put(5, item) places it at index 3. A
        // negative index throws.
        if (index < compounds.size()) {
            compounds.set(index, NItem.toNbt(item));
        } else {
            compounds.add(NItem.toNbt(item));
        }
    }
}
