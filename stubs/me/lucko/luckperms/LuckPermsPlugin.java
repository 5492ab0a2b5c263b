// Stand-in for the LuckPerms plug-in: it provides the LuckPerms API (registered with LuckPermsProvider and as a
// service), answering only the calls made on it: a user's cached prefixes, the highest weight first.
package me.lucko.luckperms;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class LuckPermsPlugin extends JavaPlugin {
    private final Map<UUID, SortedMap<Integer, String>> prefixes = new ConcurrentHashMap<>();

    /**
     * What "/lp user NAME meta addprefix WEIGHT PREFIX" does.
     */
    public void addPrefix(Player player, int weight, String prefix) {
        prefixes.computeIfAbsent(player.getUniqueId(), id -> new TreeMap<>(Comparator.reverseOrder())).put(weight, prefix);
    }

    @Override
    public void onEnable() {
        LuckPerms api = implement(LuckPerms.class, Map.of("getUserManager", a -> implement(UserManager.class, Map.of("getUser", b -> user((UUID) b[0])))));
        setProvider("register", api);
        getServer().getServicesManager().register(LuckPerms.class, api, this, ServicePriority.Normal);
    }

    @Override
    public void onDisable() {
        setProvider("unregister");
    }

    private User user(UUID uuid) {
        SortedMap<Integer, String> own = Collections.unmodifiableSortedMap(prefixes.getOrDefault(uuid, new TreeMap<>()));
        CachedMetaData meta = implement(CachedMetaData.class, Map.of("getPrefixes", a -> own, "getPrefix", a -> own.isEmpty() ? null : own.get(own.firstKey())));
        // A User is built for any UUID, even one never seen, where LuckPerms' getUser gives null
        // for a user it has not loaded.
        return implement(User.class, Map.of("getCachedData", a -> implement(CachedDataManager.class, Map.of("getMetaData", b -> meta))));
    }

    private static void setProvider(String method, Object... api) {
        try {
            Method register = LuckPermsProvider.class.getDeclaredMethod(method, api.length == 0 ? new Class<?>[0] : new Class<?>[] {LuckPerms.class});
            register.setAccessible(true);
            register.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T implement(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Function<Object[], Object> answer = answers.get(method.getName());
            if (answer == null) {
                // Any method without an answer, including equals, hashCode and toString, throws
                // here, unlike LuckPerms' own API objects.
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
            return answer.apply(args);
        }));
    }
}
