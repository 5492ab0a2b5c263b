// Stand-in for the server's network channel of one player: it keeps what is written to it.
package net.minecraft.network;

import java.util.List;

public class NetworkManager {
    private final List<Object> sent;

    public NetworkManager(List<Object> sent) {
        this.sent = sent;
    }

    /**
     * Writes a message, packet or bytes, to the client.
     */
    public void a(Object message) {
        sent.add(message);
    }
}
