package ia.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Hands the resource pack to players at its URL. This plain host (no-host) has no URL: the pack is
 * applied by hand or by another plug-in. The other host types extend it.
 */
public class PackHost {
    protected final PackFile packFile;
    /**
     * What keeps the host from handing the pack out.
     */
    final List<String> errors = new ArrayList<>();

    public PackHost(PackFile packFile) {
        this.packFile = packFile;
    }

    public String getUrl() {
        // This host has no URL, so sendPack passes null as the URL.
        return null;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * Puts the built pack where players download it from, then runs the callback on the main thread.
     */
    public void upload(Runnable callback, CommandSender sender) {
        // There is nothing to upload here, so the callback runs at once on the caller's thread.
        callback.run();
    }

    public void sendPack(Player player) {
        player.setResourcePack(getUrl(), packFile.getHash());
    }

    /**
     * Sends the pack to every online player; returns how many they are.
     */
    public int sendPackToAll() {
        int count = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Each player goes through sendPack, so a subclass that overrides it changes this too.
            sendPack(player);
            count++;
        }
        return count;
    }

    public void close() {
    }
}
