package ia.nms.nbt;

import net.kyori.adventure.nbt.BinaryTagType;
import net.kyori.adventure.nbt.BinaryTagTypes;

/**
 * Element types of the NBT lists that NCompound.getList hands out.
 */
public enum NBTTypeId {
    /**
     * NCompound.read compares a list's element type with this to decide whether to keep the list
     * as an NTagList.
     */
    Compound(BinaryTagTypes.COMPOUND);

    final BinaryTagType<?> type;

    NBTTypeId(BinaryTagType<?> type) {
        this.type = type;
    }
}
