/*
 * Collects the permission node strings and the static helpers that test a player or command sender
 * against them. Most per-object nodes are a prefix plus an id, and a "*" suffix serves as a
 * wildcard. Several checks also accept a second, differently spelled node for the same right. HUD
 * show nodes are registered on demand, granted by default. The two command checks send a
 * missing-permission message to the sender through ConsoleLogger.
 */
package dev.lone.itemsadder;

import ia.command.CustomRecipe;
import ia.command.Hud;
import ia.command.ConsoleLogger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public class Permissions {
    public static String pluginId = "355735498";
    public static final String USER_PERMISSION = "ia.user.ia";
    /**
     * Node names chain from USER_PERMISSION. This one is ia.user.ia.categories, and the next is
     * ia.user.ia.categories.others.
     */
    public static final String USER_CATEGORIES = USER_PERMISSION + ".categories";
    public static final String USER_CATEGORIES_OTHERS = USER_CATEGORIES + ".others";
    public static String USER_CRAFT = "ia.user.iacraft";
    public static final String USER_RECIPE = "ia.user.iarecipe";
    private static final String USER_RECIPE_PREFIX = "ia.user.recipe.";
    /**
     * This resolves to ia.user.ia.seeitem., and with "*" appended below it becomes the all-items
     * node ia.user.ia.seeitem.*.
     */
    private static final String USER_SEE_ITEM_PREFIX = USER_PERMISSION + ".seeitem.";
    private static final String USER_SEE_ITEM_ALL = USER_SEE_ITEM_PREFIX + "*";
    public static final String USER_IMAGE_CHAT = "ia.user.image.chat";
    public static final String USER_IMAGE_COMMAND = "ia.user.image.command";
    public static final String USER_IMAGE_SIGN = "ia.user.image.sign";
    public static final String USER_IMAGE_BOOK = "ia.user.image.book";
    public static final String USER_IMAGE_ANVIL = "ia.user.image.anvil";
    public static final String USER_IMAGE_GUI = "ia.user.image.gui";
    public static final String USER_IMAGE_HINTS = "ia.user.image.hints";
    private static final String USER_IMAGE_USE_PREFIX = "ia.user.image.use.";
    public static final String USER_TEXTURE = "ia.user.iatexture";
    public static final String USER_TEXTURE_ALL = "ia.user.iatexture.all";
    public static final String USER_SEARCH = "ia.user.ia.search";
    public static final String USER_TEXT_EFFECT_USE_PREFIX = "ia.user.text_effect.use.";
    public static final String USER_TEXT_EFFECT_CHAT = "ia.user.text_effect.chat";
    public static final String USER_TEXT_EFFECT_COMMAND = "ia.user.text_effect.command";
    public static final String USER_TEXT_EFFECT_SIGN = "ia.user.text_effect.sign";
    public static final String USER_TEXT_EFFECT_BOOK = "ia.user.text_effect.book";
    public static final String USER_TEXT_EFFECT_ANVIL = "ia.user.text_effect.anvil";
    public static final String ADMIN_GET = "ia.admin.iaget";
    public static final String ADMIN_GIVE = "ia.admin.iagive";
    public static final String ADMIN_REMOVE = "ia.admin.iaremove";
    public static final String ADMIN_TAG = "ia.admin.iatag";
    public static final String ADMIN_REPAIR = "ia.admin.iarepair";
    public static final String ADMIN_DURABILITY = "ia.admin.iadurability";
    public static final String ADMIN_BLOCK = "ia.admin.iablock";
    public static final String ADMIN_LIQUID = "ia.admin.ialiquid";
    public static final String ADMIN_RELOAD = "ia.admin.iareload";
    public static final String ADMIN_ZIP = "ia.admin.iazip";
    public static String ADMIN_PLAYER_STAT = "ia.admin.playerstat";
    public static final String ADMIN_PLAYER_STAT_READ = "ia.admin.iaplayerstat.read";
    public static final String ADMIN_PLAYER_STAT_WRITE = "ia.admin.iaplayerstat.write";
    public static final String ADMIN_INFO = "ia.admin.iainfo";
    public static final String ADMIN_KILL = "ia.admin.iakill";
    public static final String ADMIN_SUMMON = "ia.admin.iasummon";
    public static final String ADMIN_SPAWN_TREE = "ia.admin.iaspawntree";
    public static String ADMIN_EDIT = "ia.admin.edit";
    public static final String RESOURCEPACK_BYPASS_KICK = "ia.resourcepack.bypasskick";
    public static final String ADMIN_BYPASS_BLOCK_PLACE_LOOT = "ia.admin.bypassblockplaceloot";
    public static final String USER_EMOTE_OTHERS = "ia.user.iaemote.others";
    private static final String USER_EMOTE_USE_PREFIX = "ia.user.iaemote.use.";
    private static final String USER_HUD_SHOW_PREFIX = "ia.user.hud.show.";
    private static final String USER_HUD_BYPASS_TRIGGERS_PREFIX = "ia.user.hud.bypass.triggers.";
    private static final String USER_HUD_BYPASS_COMMANDS_PREFIX = "ia.user.hud.bypass.commands.";
    private static final String USER_HUD_BYPASS_API_PREFIX = "ia.user.hud.bypass.api.";

    public static boolean canSeeHud(HumanEntity p, Hud hud) {
        // Either the wildcard show node or the per-hud node is enough. For a hud id ns:bar, the
        // second check is ia.user.hud.show.ns:bar, with the colon kept.
        return p.hasPermission(USER_HUD_SHOW_PREFIX + "*") || p.hasPermission(USER_HUD_SHOW_PREFIX + hud.getNamespacedID());
    }

    public static boolean hasHudBypass(HumanEntity p, Hud hud, HudBypassType type) {
        // Passing false means only the per-hud node grants the bypass and the "*" node is ignored.
        // hasHudBypassWildcard tests the wildcard on its own.
        return checkHudBypass(p, hud, type, false);
    }

    /**
     * With includeWildcard true, either the type's "*" node or the per-hud node grants the bypass.
     * With false, only the per-hud node counts. An unmatched type falls through to false.
     */
    public static boolean checkHudBypass(HumanEntity p, Hud hud, HudBypassType type, boolean includeWildcard) {
        if (includeWildcard) {
            switch (type) {
                case TRIGGERS:
                    // For a hud id ns:bar, this tests ia.user.hud.bypass.triggers.* first, then
                    // ia.user.hud.bypass.triggers.ns:bar.
                    return p.hasPermission(USER_HUD_BYPASS_TRIGGERS_PREFIX + "*") || p.hasPermission(USER_HUD_BYPASS_TRIGGERS_PREFIX + hud.getNamespacedID());
                case COMMANDS:
                    return p.hasPermission(USER_HUD_BYPASS_COMMANDS_PREFIX + "*") || p.hasPermission(USER_HUD_BYPASS_COMMANDS_PREFIX + hud.getNamespacedID());
                case API:
                    return p.hasPermission(USER_HUD_BYPASS_API_PREFIX + "*") || p.hasPermission(USER_HUD_BYPASS_API_PREFIX + hud.getNamespacedID());
            }
        } else {
            switch (type) {
                case TRIGGERS:
                    return p.hasPermission(USER_HUD_BYPASS_TRIGGERS_PREFIX + hud.getNamespacedID());
                case COMMANDS:
                    return p.hasPermission(USER_HUD_BYPASS_COMMANDS_PREFIX + hud.getNamespacedID());
                case API:
                    return p.hasPermission(USER_HUD_BYPASS_API_PREFIX + hud.getNamespacedID());
            }
        }
        return false;
    }

    public static boolean hasHudBypassWildcard(HumanEntity p, HudBypassType type) {
        // Only the "*" node for the given type is tested, so no hud is needed. A type matching
        // none of the three cases gives false.
        switch (type) {
            case TRIGGERS:
                return p.hasPermission(USER_HUD_BYPASS_TRIGGERS_PREFIX + "*");
            case COMMANDS:
                return p.hasPermission(USER_HUD_BYPASS_COMMANDS_PREFIX + "*");
            case API:
                return p.hasPermission(USER_HUD_BYPASS_API_PREFIX + "*");
        }
        return false;
    }

    public static void registerHudPermission(String hudName) {
        String permissionDescriptionString = "Allow the player to see the hud. True by default.";
        String permissionString = Permissions.USER_HUD_SHOW_PREFIX + hudName;
        // The node is added only when the plugin manager has none by that name, since Bukkit's
        // addPermission throws if the name already exists. Repeated calls for the same hud are
        // therefore harmless.
        if (Bukkit.getPluginManager().getPermission(permissionString) == null) {
            // PermissionDefault.TRUE grants the node to everyone who is not explicitly denied,
            // which is what makes a registered hud visible by default.
            Bukkit.getPluginManager().addPermission(new Permission(permissionString, permissionDescriptionString, PermissionDefault.TRUE));
        }
    }

    public static boolean hasRecipePermission(HumanEntity p, CustomRecipe rp) {
        // Either ia.user.recipe.<id> or ia.user.craft.<id> grants the recipe.
        return p.hasPermission(USER_RECIPE_PREFIX + rp.getId()) || p.hasPermission("ia.user.craft." + rp.getId());
    }

    public static boolean hasSeeItemPermission(HumanEntity player, String namespacedId) {
        // Either ia.user.ia.seeitem.<id> or the shorter ia.user.ia.<id> grants visibility.
        return player.hasPermission(USER_SEE_ITEM_PREFIX + namespacedId) || player.hasPermission("ia.user.ia." + namespacedId);
    }

    public static boolean canUseSearch(Player p) {
        return p.hasPermission(USER_SEARCH) || p.hasPermission("ia.user.iasearchgui");
    }

    public static String seeItemPermission(String namespacedId) {
        // Builds only the seeitem form of the node, not the ia.user.ia.<id> form that
        // hasSeeItemPermission also accepts.
        return USER_SEE_ITEM_PREFIX + namespacedId;
    }

    public static boolean canSeeAllItems(Player player) {
        // The second node, ia.user.ia.*, is the wildcard counterpart of the short per-item form.
        return player.hasPermission(USER_SEE_ITEM_ALL) || player.hasPermission("ia.user.ia.*");
    }

    public static String imageUsePermission(String namespace_id) {
        // Colons become dots to fit the dotted node format, so ns:smile gives
        // ia.user.image.use.ns.smile.
        return USER_IMAGE_USE_PREFIX + namespace_id.replace(":", ".");
    }

    public static String emotePermission(String namespace_id) {
        // Uses the same colon-to-dot rule, so ns:wave gives ia.user.iaemote.use.ns.wave.
        return USER_EMOTE_USE_PREFIX + namespace_id.replace(":", ".");
    }

    public static boolean checkPermissionWithDetail(CommandSender p, String permission) {
        // A null node means nothing is required, so the check passes.
        if (permission == null) return true;
        if (!(p instanceof Player)) return true; // Not a player
        // A player lacking the node gets the no-permission-detail text with {permission} replaced
        // by the node name.
        if (!p.hasPermission(permission)) {
            ConsoleLogger.error(p, Main.lang.get("no-permission-detail").replace("{permission}", permission));
            return false;
        }
        return true;

    }

    /**
     * Follows the same flow as checkPermissionWithDetail, but sends the generic no-permission
     * text, which does not name the node.
     */
    public static boolean checkPermission(CommandSender p, String permission) {
        if (!(p instanceof Player)) return true; // Not a player
        if (!p.hasPermission(permission)) {
            ConsoleLogger.error(p, Main.lang.get("no-permission"));
            return false;
        }
        return true;
    }
}
