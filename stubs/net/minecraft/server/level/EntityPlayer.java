// Stand-in for the server's player entity and its connection.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;

public class EntityPlayer extends Entity {
    public static final EntityTypes<EntityPlayer> TYPE = new EntityTypes<>("player");
    public final PlayerConnection b;

    public EntityPlayer(int id, UUID uuid, double x, double y, double z, PlayerConnection connection) {
        super(id, uuid, TYPE, x, y, z);
        this.b = connection;
    }
}
