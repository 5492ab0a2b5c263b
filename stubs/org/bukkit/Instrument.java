// Stand-in for the Bukkit API's Instrument: the note block instruments, under their state names.
package org.bukkit;

public enum Instrument {
    PIANO("harp"), BASS_DRUM("basedrum"), SNARE_DRUM("snare"), STICKS("hat"), BASS_GUITAR("bass"), FLUTE("flute"),
    BELL("bell"), GUITAR("guitar"), CHIME("chime"), XYLOPHONE("xylophone"), IRON_XYLOPHONE("iron_xylophone"),
    COW_BELL("cow_bell"), DIDGERIDOO("didgeridoo"), BIT("bit"), BANJO("banjo"), PLING("pling");

    private final String stateName;

    Instrument(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
