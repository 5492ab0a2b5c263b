/*
 * Reads and writes player prefixes through the LuckPerms API, behind the same interface as the
 * other chat hooks. One shared instance is created on first use. The constructor fetches LuckPerms
 * from the Bukkit services manager, but the methods reach LuckPerms through LuckPermsProvider.
 * Suffixes are not supported: the setter does nothing and the getter returns an empty string.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.PrefixNode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

@Deprecated
public class LuckPermsHook extends GenericVault {

    private static LuckPermsHook instance;

    public static GenericVault inst() {
        if (instance == null) {
            instance = new LuckPermsHook();
        }
        return instance;
    }

    /**
     * Stays null when no LuckPerms service is registered at construction time.
     */
    LuckPerms api = null;

    public LuckPermsHook() {
        RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
        if (provider != null) {
            api = provider.getProvider();
        }
    }

    @Override
    public void setPlayerPrefix(Player player, String prefix) {
        UserManager users = LuckPermsProvider.get().getUserManager();
        User user = users.getUser(player.getUniqueId());
        // Every weight of the player's prefixes takes the new text as the player's own prefix
        // node, and the user is saved: the cached prefixes are a read-only snapshot.
        for (int weight : user.getCachedData().getMetaData().getPrefixes().keySet()) {
            // Prefix nodes at this weight are cleared before adding, so each weight ends up with
            // exactly one node. For example, a player with prefixes at weights 10 and 50 gets two
            // new nodes, both with the new text.
            user.data().clear(NodeType.PREFIX.predicate(node -> node.getPriority() == weight));
            user.data().add(PrefixNode.builder(prefix, weight).build());
        }
        users.saveUser(user);
    }

    /**
     * Left empty, so suffix changes through this hook are dropped.
     */
    @Override
    public void setPlayerSuffix(Player player, String suffix) {

    }

    @Override
    public String getPlayerPrefix(Player player) {
        // Returns the prefix from LuckPerms' cached meta data, which can lag behind nodes that
        // were just added.
        return LuckPermsProvider.get().getUserManager().getUser(player.getUniqueId()).getCachedData().getMetaData().getPrefix();
    }

    @Override
    public String getPlayerSuffix(Player player) {
        return "";
    }
}
