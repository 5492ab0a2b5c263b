// Stand-in for the Bukkit API's Particle.
package org.bukkit;

public enum Particle {
    CLOUD, CRIT, FLAME, HEART, SMOKE_NORMAL, SMOKE_LARGE, EXPLOSION_NORMAL, VILLAGER_HAPPY, REDSTONE, SPELL;
}
