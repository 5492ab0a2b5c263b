// Stand-in for ProtocolLib's packet types that the plug-in names.
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class Play {
        public static class Server {
            public static final PacketType ENTITY_TELEPORT = new PacketType("ENTITY_TELEPORT");
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA");
            public static final PacketType MOUNT = new PacketType("MOUNT");
            public static final PacketType ENTITY_EQUIPMENT = new PacketType("ENTITY_EQUIPMENT");
            public static final PacketType SET_SLOT = new PacketType("SET_SLOT");
        }

        public static class Client {
            public static final PacketType ENTITY_ACTION = new PacketType("ENTITY_ACTION");
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
        }
    }
}
