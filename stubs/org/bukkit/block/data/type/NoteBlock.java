// Stand-in for the Bukkit API's NoteBlock block data.
package org.bukkit.block.data.type;

import org.bukkit.Instrument;
import org.bukkit.block.data.BlockData;

public interface NoteBlock extends BlockData {
    void setInstrument(Instrument instrument);
}
