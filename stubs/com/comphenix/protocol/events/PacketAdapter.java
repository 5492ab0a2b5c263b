// Stand-in for ProtocolLib's packet listener base, set up with a plug-in, a priority and packet types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Set;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected final Plugin plugin;
    private final ListenerPriority priority;
    private final Set<PacketType> types;

    /**
     * ProtocolLib throws when no plug-in was set in the parameters; this stub accepts a null
     * plug-in.
     */
    public PacketAdapter(AdapterParameteters parameters) {
        this.plugin = parameters.plugin;
        this.priority = parameters.priority;
        this.types = parameters.types;
    }

    @Override
    public void onPacketSending(PacketEvent event) {
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public Set<PacketType> getTypes() {
        return types;
    }

    @Override
    public ListenerPriority getPriority() {
        return priority;
    }

    public static class AdapterParameteters {
        private Plugin plugin;
        private ListenerPriority priority = ListenerPriority.NORMAL;
        private Set<PacketType> types = Set.of();

        public AdapterParameteters plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AdapterParameteters listenerPriority(ListenerPriority priority) {
            this.priority = priority;
            return this;
        }

        public AdapterParameteters types(PacketType... types) {
            this.types = Set.of(types);
            return this;
        }
    }
}
