/*
 * Stand-in for the app's backend: a small replacement server that the app reaches through its
 * settings (apollo_base_url, apollo_ws_url and the sign-in discovery URL) pointed at this machine.
 * It serves on one loopback port (4000 unless -Dserver.port or the first argument says otherwise):
 *   POST /  (or /graphql)     GraphQL over HTTP, JSON or multipart uploads, run by graphql-java
 *                             against src/main/graphql/com/selvaria/holopix/schema.graphqls
 *   GET  /files/NAME          the uploaded files, at the URLs the API hands out, and anonymous.png,
 *                             the fallback photo a new user signs up with
 *   WS   /graphql             subscriptions, Apollo 2's graphql-ws protocol
 *   WS   /pubsub/             the socket.io (Engine.IO 3) channel of pubsub/SocketManager
 *   /auth/realms/sample/...   the OpenID sign-in stand-in (see SignIn)
 *   POST /analytics/          the analytics service's log intake (see Analytics)
 *   /drive/v3/, /upload/..., /download/...  the Google Drive stand-in (see Drive)
 *   GET  /geoip/json/         the geo-IP lookup ({"country_code": -Dserver.country, default US})
 *   GET  /push/TOKEN          pushes for a registered device token (see Push)
 *   GET  /legal/PAGE          the web site's legal pages (terms-of-use, privacy, community-guidelines)
 * All state is in memory and starts empty. Payment answers unpaid. Not hardened; loopback only.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=com.selvaria.holopix.server.Main
 */
package com.selvaria.holopix.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

/**
 * Starts and stops the server. Tests call start(port) and stop() in their own process.
 */
public class Main {
    private static Server sServer;
    static Store sStore;
    static Api sApi;
    static Drive sDrive;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 4000);
        start(port);
        System.out.println("Holopix replacement server on http://localhost:" + port + "/");
        sServer.join();
    }

    /** Starts a server with empty state on the loopback port given; 0 picks a free one. Returns the port. */
    public static synchronized int start(int port) throws Exception {
        stop();
        System.setProperty("org.eclipse.jetty.LEVEL", System.getProperty("org.eclipse.jetty.LEVEL", "WARN"));
        sStore = new Store();
        sApi = new Api(sStore);
        sDrive = new Drive();
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        WebSocketHandler sockets = new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.getPolicy().setIdleTimeout(24L * 3600 * 1000);
                factory.getPolicy().setMaxTextMessageSize(16 * 1024 * 1024);
                factory.setCreator((req, resp) -> {
                    String path = req.getRequestURI().getPath();
                    if (path.startsWith("/pubsub")) {
                        return new PubSub.Connection(sStore, req.getParameterMap());
                    }
                    if (req.getSubProtocols().contains("graphql-ws")) {
                        resp.setAcceptedSubProtocol("graphql-ws");
                    }
                    return new Subscriptions.Connection(sApi, req.getHeader("accesstoken"));
                });
            }
        };
        sockets.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp)
                    throws IOException {
                base.setHandled(true);
                try {
                    route(target, req, resp);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(resp, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        server.setHandler(sockets);
        server.start();
        sServer = server;
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** The support tickets a user filed, as the server keeps them. */
    public static synchronized List<Map<String, Object>> tickets(String uid) {
        return sStore.account(uid).tickets;
    }

    public static synchronized void stop() throws Exception {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    private static void route(String path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (path.startsWith(SignIn.REALM)) {
            SignIn.handle(path.substring(SignIn.REALM.length()), req, resp, sStore);
        } else if (path.startsWith("/files/") && "GET".equals(req.getMethod())) {
            Store.StoredFile file = sStore.files.get(path.substring("/files/".length()));
            if (file == null) {
                send(resp, 404, "text/plain", "no such file");
            } else {
                resp.setStatus(200);
                resp.setContentType(file.contentType);
                resp.setContentLength(file.bytes.length);
                resp.getOutputStream().write(file.bytes);
            }
        } else if (path.startsWith(Drive.PATH) || path.startsWith(Drive.UPLOAD_PATH) || path.startsWith(Drive.DOWNLOAD_PATH)) {
            sDrive.handle(path, req, resp);
        } else if (path.startsWith(Push.PATH) && "GET".equals(req.getMethod())) {
            Push.poll(path.substring(Push.PATH.length()), false, resp);
        } else if (path.startsWith(Push.FCM_PATH) && "GET".equals(req.getMethod())) {
            Push.poll(path.substring(Push.FCM_PATH.length()), true, resp);
        } else if (Analytics.PATH.equals(path) && "POST".equals(req.getMethod())) {
            Analytics.handle(req, resp, sStore);
        } else if ("/geoip/json/".equals(path)) {
            // The geo-IP lookup the app makes for prints (the setting geo_ip_url points here).
            send(resp, 200, "application/json", Json.write(java.util.Map.of("country_code",
                    System.getProperty("server.country", "US"))));
        } else if (path.startsWith("/legal/") && "GET".equals(req.getMethod())) {
            legalPage(path.substring("/legal/".length()), resp);
        } else if (("/".equals(path) || "/graphql".equals(path)) && "POST".equals(req.getMethod())) {
            sApi.handleHttp(req, resp);
        } else {
            send(resp, 404, "text/plain", "not found");
        }
    }

    /**
     * A legal page of the web site (the app's setting legal_pages_url points here): the terms of use
     * and the privacy policy as the app ships them in res/raw, and plain community guidelines.
     */
    private static void legalPage(String page, HttpServletResponse resp) throws IOException {
        String shipped = Map.of("terms-of-use", "terms_of_use", "privacy", "privacy_policy").get(page);
        if (shipped != null) {
            send(resp, 200, "text/html", java.nio.file.Files.readString(java.nio.file.Path.of("src/main/res/raw", shipped + ".html")));
        } else if ("community-guidelines".equals(page)) {
            send(resp, 200, "text/html", "<h2>Community guidelines</h2>\n<p>Be kind: no harassment, hate or threats.</p>\n"
                    + "<p>Post only photos you took or may share; no nudity, violence or spam.</p>\n"
                    + "<p>Report posts and users that break these guidelines from their menu.</p>\n");
        } else {
            send(resp, 404, "text/plain", "not found");
        }
    }

    static void send(HttpServletResponse resp, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        resp.setStatus(status);
        resp.setContentType(contentType + "; charset=utf-8");
        resp.setContentLength(bytes.length);
        resp.getOutputStream().write(bytes);
    }

    /** Base URL of this server as the caller reached it, e.g. http://localhost:4000. */
    static String baseUrl(HttpServletRequest req) {
        String host = req.getHeader("Host");
        return req.getScheme() + "://" + (host != null ? host : "localhost:" + req.getLocalPort());
    }
}
