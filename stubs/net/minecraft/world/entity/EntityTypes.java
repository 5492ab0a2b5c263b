// Stand-in for the server's entity type.
package net.minecraft.world.entity;

public class EntityTypes<T> {
    public final String name;

    public EntityTypes(String name) {
        this.name = name;
    }
}
