/*
 * Stand-in for the app's version server, which cannot be had (see the class comment).
 */
package com.renvenix.mydiary.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for the app's server (version info; the store adds the content list and files with
 * addContext). Runs beside the app in tests and the start command, on 127.0.0.1 at the port of
 * the app's server_url setting.
 *
 * One server serves the whole JVM (it is kept in the system properties, because each Robolectric
 * sandbox loads this class anew); start() registers this class's handlers again, so the data
 * published through the current sandbox's statics is what it answers.
 */
public class StandInServer {

    private static final String SERVER_KEY = "mydiary.standin.server";

    /** The release the server publishes; an installed version below majorVersionCode must update. */
    private static int lastVersionCode = 1;
    private static String lastVersionName = "1.0";
    private static int majorVersionCode = 1;

    /**
     * Starts the server at the address of serverUrl, or reuses the running one, and registers the
     * version endpoint, publishing release 1 ("1.0") again.
     */
    public static synchronized void start(String serverUrl) throws IOException {
        setVersion(1, "1.0", 1);
        Properties properties = System.getProperties();
        HttpServer server = (HttpServer) properties.get(SERVER_KEY);
        if (server == null) {
            URL url = new URL(serverUrl);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
            server.start();
            properties.put(SERVER_KEY, server);
        }
        addContext("/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json = "{\"resultCode\":0,\"resultMessage\":\"OK\",\"lastVersionCode\":" + lastVersionCode
                        + ",\"lastVersionName\":\"" + lastVersionName + "\",\"majorVersionCode\":" + majorVersionCode + "}";
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            }
        });
        StoreContents.register();
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(SERVER_KEY);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves path (and everything below it) with handler, replacing an earlier one. */
    public static synchronized void addContext(String path, HttpHandler handler) {
        HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException e) {
            // not registered yet
        }
        server.createContext(path, handler);
    }

    /** Publishes a release: its code and name, and the lowest version code still allowed to run. */
    public static void setVersion(int lastCode, String lastName, int majorCode) {
        lastVersionCode = lastCode;
        lastVersionName = lastName;
        majorVersionCode = majorCode;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
