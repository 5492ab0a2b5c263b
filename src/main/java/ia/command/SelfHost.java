/*
 * Serves the pack file over the JDK's built-in HTTP server, which starts in the constructor and
 * runs until close stops it. Each request, at any path, streams the file as it is on disk at that
 * moment, or gets 404 when the file is missing. If binding fails, server stays null, getUrl
 * returns null, close does nothing and the message goes to errors.
 */
package ia.command;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the pack's zip over HTTP on the address and port of config.yml, which players download it
 * from (self-host).
 */
public class SelfHost extends PackHost {
    private final String address;
    private HttpServer server;

    public SelfHost(PackFile packFile, String address, int port) {
        super(packFile);
        this.address = address;
        try {
            // A backlog of 0 leaves the queue length to the system default.
            server = HttpServer.create(new InetSocketAddress(address, port), 0);
            server.createContext("/", exchange -> {
                try (exchange) {
                    if (!packFile.getPath().isFile()) {
                        // A length of -1 sends the status with no body.
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    exchange.getResponseHeaders().set("Content-Type", "application/zip");
                    // The Content-Length comes from the file's size just before it is copied.
                    exchange.sendResponseHeaders(200, packFile.getPath().length());
                    Files.copy(packFile.getPath().toPath(), exchange.getResponseBody());
                }
            });
            server.start();
        } catch (IOException | RuntimeException e) {
            // Keeps getUrl and close working on a host that never started.
            server = null;
            errors.add("Can't serve the pack on " + address + ":" + port + ": " + e);
        }
    }

    @Override
    public String getUrl() {
        // The port is read from the bound socket, so a configured port of 0 gives the port
        // actually chosen.
        return server == null ? null : "http://" + address + ":" + server.getAddress().getPort() + "/" + packFile.getPath().getName();
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }
}
