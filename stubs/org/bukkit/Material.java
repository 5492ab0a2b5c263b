// Stand-in for the Bukkit API's Material: the materials the plug-in and its content name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, CAVE_AIR, STONE, DIRT, FARMLAND, OBSIDIAN, BARRIER, SPAWNER, NOTE_BLOCK, TRIPWIRE, FIRE, WATER, LAVA,
    CHORUS_PLANT, MUSHROOM_STEM, BROWN_MUSHROOM_BLOCK, RED_MUSHROOM_BLOCK, TALL_GRASS, LARGE_FERN, SWEET_BERRY_BUSH,
    PLAYER_HEAD, ARMOR_STAND, BONE_MEAL, SHEARS, POTION, FILLED_MAP, ENCHANTED_BOOK, TOTEM_OF_UNDYING,
    PAPER, STICK, DIAMOND, EMERALD, DIAMOND_SWORD, IRON_SWORD, APPLE;

    /**
     * Whether entities stand on it; air, liquids, fire and plants do not hold them.
     */
    public boolean isSolid() {
        return switch (this) {
            case AIR, CAVE_AIR, WATER, LAVA, FIRE, TALL_GRASS, LARGE_FERN, SWEET_BERRY_BUSH, TRIPWIRE -> false;
            default -> !isItem();
        };
    }

    private boolean isItem() {
        return switch (this) {
            case PLAYER_HEAD, BONE_MEAL, SHEARS, POTION, FILLED_MAP, ENCHANTED_BOOK, TOTEM_OF_UNDYING, PAPER, STICK, DIAMOND,
                 EMERALD, DIAMOND_SWORD, IRON_SWORD, APPLE -> true;
            default -> false;
        };
    }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
