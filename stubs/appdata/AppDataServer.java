package appdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app-data server (the app's back end). For a package P it answers the record kept
 * in dataDir/P.json ({"haveAd":..,"adddata":{..},"isOnline":".."}) to both GET /Game/getad?packagename=P
 * and GET /Nativegame/Get?name=P; a package with no file has no ad and is not online.
 */
public class AppDataServer {
    /** Starts the server on a free port of this machine and returns that port. */
    public static int start(Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Game/getad", exchange -> answer(exchange, dataDir, "packagename"));
        server.createContext("/Nativegame/Get", exchange -> answer(exchange, dataDir, "name"));
        server.start();
        return server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange, Path dataDir, String key) throws IOException {
        String name = "";
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith(key + "=")) {
                name = URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        Path file = dataDir.resolve(name + ".json");
        byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file)
                : "{\"haveAd\":false,\"isOnline\":\"0\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
