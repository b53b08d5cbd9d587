// Stand-in for the promotion server (an ad service, not rebuilt here). It serves each file under a
// folder at its path, 404 when there is none, and adds the header X-AppOpen-Enabled when given.
// Run: java stubs/PromotionServer.java [port] [folder] [appOpen]   (defaults 8080, stubs/promotion-server)

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromotionServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/promotion-server").toAbsolutePath().normalize();
        String appOpen = args.length > 2 ? args[2] : null;

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (appOpen != null) {
                exchange.getResponseHeaders().add("X-AppOpen-Enabled", appOpen);
            }
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.out.println("PromotionServer: http://localhost:" + port + " serves " + root);
    }
}
