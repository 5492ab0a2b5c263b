// Stand-in for CraftBukkit's note block data: its instrument is the "instrument" property.
package org.bukkit.craftbukkit.v1_19_R2.block.data;

import org.bukkit.Instrument;
import org.bukkit.Material;
import org.bukkit.block.data.type.NoteBlock;

public class CraftNoteBlock extends CraftBlockData implements NoteBlock {
    public CraftNoteBlock(String properties) {
        super(Material.NOTE_BLOCK, properties);
    }

    @Override
    public void setInstrument(Instrument instrument) {
        String value = "instrument=" + instrument.getStateName();
        if (properties.contains("instrument=")) {
            properties = properties.replaceAll("instrument=[a-z_]+", value);
        } else {
            properties = properties.isEmpty() ? "[" + value + "]" : "[" + value + "," + properties.substring(1);
        }
    }
}
