// Stand-in for ProtocolLib's packet: a type and its fields in order.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class PacketContainer {
    private final PacketType type;
    private final List<Object> fields = Collections.synchronizedList(new ArrayList<>());

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Object> getModifier() {
        return new StructureModifier<>(fields, f -> true, f -> f);
    }

    public StructureModifier<EnumWrappers.PlayerAction> getPlayerActions() {
        return new StructureModifier<>(fields, f -> f instanceof EnumWrappers.PlayerAction, f -> (EnumWrappers.PlayerAction) f);
    }

    /**
     * Reads the integer fields as the ids of entities in the world.
     */
    public StructureModifier<Entity> getEntityModifier(World world) {
        return new StructureModifier<>(fields, f -> f instanceof Integer, f -> world.getEntities().stream()
                .filter(e -> e.getEntityId() == (Integer) f).findFirst().orElse(null));
    }

    /**
     * A copy holding the fields as they are now.
     */
    public PacketContainer shallowClone() {
        PacketContainer copy = new PacketContainer(type);
        copy.fields.addAll(fields);
        return copy;
    }
}
