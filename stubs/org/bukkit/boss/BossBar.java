// Stand-in for the Bukkit API's BossBar; org.bukkit.craftbukkit.v1_19_R2.boss.CraftBossBar implements it.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {
    void setTitle(String title);

    void setProgress(double progress);

    void addPlayer(Player player);

    void removePlayer(Player player);
}
