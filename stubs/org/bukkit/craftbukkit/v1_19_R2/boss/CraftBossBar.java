// Stand-in for CraftBukkit's boss bar: it keeps its title, progress and the players who see it.
package org.bukkit.craftbukkit.v1_19_R2.boss;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class CraftBossBar implements BossBar {
    public final List<Player> players = new CopyOnWriteArrayList<>();
    public volatile String title;
    public volatile double progress = 1;

    /**
     * Color and style are dropped; CraftBukkit keeps both.
     */
    public CraftBossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like the real bar, a progress outside 0 to 1 is refused.
     */
    @Override
    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    @Override
    public void removePlayer(Player player) {
        players.remove(player);
    }
}
