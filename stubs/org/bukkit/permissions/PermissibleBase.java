// Stand-in for the Bukkit API's PermissibleBase: a node set on an attachment wins; otherwise an operator has
// every node, and anyone else the nodes whose registered default grants them.
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PermissibleBase implements Permissible {
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private boolean op;

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String name) {
        for (PermissionAttachment attachment : attachments) {
            Boolean value = attachment.getPermissions().get(name.toLowerCase());
            if (value != null) {
                return value;
            }
        }
        Permission perm = Bukkit.getPluginManager().getPermission(name);
        // An op always passes here; Bukkit denies an op a FALSE or NOT_OP node.
        return op || perm != null && perm.getDefault().getValue(false);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = new PermissionAttachment(plugin);
        attachment.setPermission(name, value);
        attachments.add(attachment);
        return attachment;
    }
}
