package ia.nms.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/**
 * A mutable NBT compound. Nested compounds and compound lists are kept as NCompound and NTagList,
 * so changes made through them land in this compound; other values are kept as read.
 */
public class NCompound {
    /**
     * Values are NCompound, NTagList or the BinaryTag as read. The LinkedHashMap keeps keys in
     * insertion order, and toTag writes them in that order; replacing a key keeps its place.
     */
    final Map<String, Object> tags = new LinkedHashMap<>();

    void read(CompoundBinaryTag tag) {
        for (String key : tag.keySet()) {
            BinaryTag value = tag.get(key);
            // Compounds and lists of compounds become live wrappers. Any other value, including a
            // list of another element type, is kept as the read tag.
            if (value instanceof CompoundBinaryTag compound) {
                NCompound child = new NCompound();
                child.read(compound);
                tags.put(key, child);
            } else if (value instanceof ListBinaryTag list && list.elementType() == NBTTypeId.Compound.type) {
                NTagList child = new NTagList();
                child.read(list);
                tags.put(key, child);
            } else {
                tags.put(key, value);
            }
        }
    }

    /**
     * Builds a new tag tree from the wrappers, so later changes here do not reach a tag already
     * built.
     */
    CompoundBinaryTag toTag() {
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        tags.forEach((key, value) -> builder.put(key, value instanceof NCompound compound ? compound.toTag()
            : value instanceof NTagList list ? list.toTag() : (BinaryTag) value));
        return builder.build();
    }

    /**
     * A live view: removing a key from it removes the tag.
     */
    public Set<String> getKeys() {
        return tags.keySet();
    }

    public boolean hasKey(String key) {
        return tags.containsKey(key);
    }

    public void removeKey(String key) {
        tags.remove(key);
    }

    /**
     * Returns null when the key is absent or holds no compound.
     */
    public NCompound findCompound(String key) {
        return tags.get(key) instanceof NCompound compound ? compound : null;
    }

    /**
     * A key holding anything but a compound is overwritten with a new empty compound.
     */
    public NCompound getOrCreateCompound(String key) {
        NCompound compound = findCompound(key);
        if (compound == null) {
            compound = new NCompound();
            tags.put(key, compound);
        }
        return compound;
    }

    /**
     * Returns the list under the key, adding an empty one first when there is none.
     */
    public NTagList getList(String key, NBTTypeId type) {
        // A key holding anything but an NTagList, such as a list read with another element type,
        // is replaced by an empty list and its value is lost.
        if (!(tags.get(key) instanceof NTagList)) {
            tags.put(key, new NTagList());
        }
        return (NTagList) tags.get(key);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        // Also null when the key holds a tag that is not a string.
        return tags.get(key) instanceof StringBinaryTag string ? string.value() : null;
    }

    public int getInt(String key) {
        // Any numeric tag is read through intValue, so a long or double is narrowed. An absent or
        // non-numeric key gives 0.
        return tags.get(key) instanceof NumberBinaryTag number ? number.intValue() : 0;
    }

    public boolean getBoolean(String key) {
        // True for any non-zero number; false when the key is absent.
        return getInt(key) != 0;
    }

    public void setString(String key, String value) {
        tags.put(key, StringBinaryTag.stringBinaryTag(value));
    }

    public void setInt(String key, int value) {
        tags.put(key, IntBinaryTag.intBinaryTag(value));
    }

    public void setBoolean(String key, boolean value) {
        // Stored as a byte 1 or 0, which getBoolean reads back through getInt.
        tags.put(key, value ? ByteBinaryTag.ONE : ByteBinaryTag.ZERO);
    }
}
