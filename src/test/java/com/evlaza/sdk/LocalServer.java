/*
 * Starts a JDK HttpServer on the loopback interface at port 0, so the system picks a free port,
 * which callers read back from getAddress. One handler serves every path and answers each request
 * with its own method, path and body as text. No executor is set, so requests are handled on the
 * server's own thread.
 */
package com.evlaza.sdk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP server on 127.0.0.1 for the bridge's callers: /missing answers 404, a path ending in .png
 * answers image/png, any other path text/plain; the body echoes the method, path and request body.
 */
public class LocalServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // trim drops the trailing space when the request has no body, so GET /a.png answers
            // with exactly "GET /a.png".
            byte[] body = (exchange.getRequestMethod() + " " + path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .trim().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
