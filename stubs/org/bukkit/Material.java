// Stand-in for the Bukkit API's Material: the materials the plug-in and its content name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, CAVE_AIR, STONE, DIRT, FARMLAND, OBSIDIAN, BARRIER, SPAWNER, NOTE_BLOCK, TRIPWIRE, FIRE, WATER, LAVA,
    CHORUS_PLANT, MUSHROOM_STEM, BROWN_MUSHROOM_BLOCK, RED_MUSHROOM_BLOCK, TALL_GRASS, LARGE_FERN, SWEET_BERRY_BUSH,
    PLAYER_HEAD, ARMOR_STAND, BONE_MEAL, SHEARS, POTION, FILLED_MAP, ENCHANTED_BOOK, TOTEM_OF_UNDYING,
    PAPER, STICK, DIAMOND, EMERALD, DIAMOND_SWORD, IRON_SWORD, APPLE,
    WHEAT, WHEAT_SEEDS, CARROTS, SWEET_BERRIES, CAMPFIRE, SOUL_CAMPFIRE, WOODEN_SHOVEL, BUCKET,
    VOID_AIR, GRASS_BLOCK, GRASS, FERN, SNOW, CHEST, PISTON, STICKY_PISTON, PISTON_HEAD, TNT, REDSTONE_TORCH,
    FLINT_AND_STEEL, DIAMOND_PICKAXE, WOODEN_PICKAXE,
    OAK_FENCE, SPRUCE_FENCE, BIRCH_FENCE, DARK_OAK_FENCE, ACACIA_FENCE, JUNGLE_FENCE, NETHER_BRICK_FENCE, CRIMSON_FENCE,
    WARPED_FENCE, OAK_STAIRS, SPRUCE_STAIRS, BIRCH_STAIRS, DARK_OAK_STAIRS, ACACIA_STAIRS, JUNGLE_STAIRS, STONE_STAIRS,
    COBBLESTONE_STAIRS, MOSSY_COBBLESTONE_STAIRS, STONE_BRICK_STAIRS, MOSSY_STONE_BRICK_STAIRS, GRANITE_STAIRS,
    DIORITE_STAIRS, ANDESITE_STAIRS, POLISHED_GRANITE_STAIRS, POLISHED_DIORITE_STAIRS, POLISHED_ANDESITE_STAIRS,
    BRICK_STAIRS, NETHER_BRICK_STAIRS, SANDSTONE_STAIRS, SMOOTH_SANDSTONE_STAIRS, RED_SANDSTONE_STAIRS,
    SMOOTH_RED_SANDSTONE_STAIRS, QUARTZ_STAIRS, SMOOTH_QUARTZ_STAIRS, WARPED_STAIRS, CRIMSON_STAIRS, BLACKSTONE_STAIRS,
    POLISHED_BLACKSTONE_STAIRS, POLISHED_BLACKSTONE_BRICK_STAIRS, PURPUR_STAIRS, PRISMARINE_STAIRS,
    PRISMARINE_BRICK_STAIRS, DARK_PRISMARINE_STAIRS, RED_NETHER_BRICK_STAIRS, END_STONE_BRICK_STAIRS, PUMPKIN,
    REDSTONE_WIRE, REDSTONE_ORE, MOVING_PISTON, WRITTEN_BOOK, SNOWBALL, ZOMBIE_SPAWN_EGG, BOOK, LEATHER_CHESTPLATE,
    LEATHER_HELMET;

    private static final java.util.Set<String> ITEMS = java.util.Set.of("PLAYER_HEAD", "ARMOR_STAND", "BONE_MEAL",
            "SHEARS", "POTION", "FILLED_MAP", "ENCHANTED_BOOK", "TOTEM_OF_UNDYING", "PAPER", "STICK", "DIAMOND", "EMERALD",
            "DIAMOND_SWORD", "IRON_SWORD", "APPLE", "FLINT_AND_STEEL", "DIAMOND_PICKAXE", "WOODEN_PICKAXE", "WRITTEN_BOOK",
            "SNOWBALL", "ZOMBIE_SPAWN_EGG", "BOOK", "LEATHER_CHESTPLATE", "LEATHER_HELMET",
            "WHEAT_SEEDS", "SWEET_BERRIES", "WOODEN_SHOVEL", "BUCKET");

    /**
     * Whether entities stand on it; air, liquids, fire and plants do not hold them.
     */
    public boolean isSolid() {
        // Anything not listed and not in isItem counts as solid, so GRASS, REDSTONE_WIRE and
        // ARMOR_STAND return true here, unlike Bukkit.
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
            // Does no whitespace or character clean-up, so "diamond sword" gives null here,
            // whereas Bukkit maps it to DIAMOND_SWORD.
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * PLAYER_HEAD counts as an item here, though in Bukkit it is also a block.
     */
    public boolean isBlock() {
        return !ITEMS.contains(name());
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    public boolean isInteractable() {
        return this == NOTE_BLOCK || this == CHEST || this == CAMPFIRE || this == SOUL_CAMPFIRE || this == SWEET_BERRY_BUSH || this == PUMPKIN || this == REDSTONE_WIRE || this == REDSTONE_ORE
                || this == MOVING_PISTON || name().endsWith("_FENCE") || name().endsWith("_STAIRS");
    }

    public boolean isEdible() {
        // Bukkit also counts SWEET_BERRIES as edible.
        return this == APPLE;
    }

    public org.bukkit.block.data.BlockData createBlockData() {
        return Bukkit.createBlockData(this);
    }
}
