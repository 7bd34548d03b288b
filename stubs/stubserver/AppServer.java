/*
 * Stand-in for the app's own servers, which can't be had here: a small HTTP server on loopback,
 * at the port of the app's server_url setting. It answers "getBestServers" and the callables
 * "servers" and "serversIndia" with the server list of app-server.json, encrypted the way the app
 * reads it (aes-256-cfb, the IV in front, base64), with the key derived at run time through the
 * app's own SSEncode; it takes "admobRevenue" reports and serves "remoteConfig" values. Each node
 * of the list (a loopback address each) gets a TCP listener that stands for it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanratec.app.vpn.util.password.FmtImpl;
import com.lanratec.app.vpn.util.password.SSEncode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AppServer {
    private static final Gson GSON = new Gson();
    private static final JsonObject DATA = load();

    /** The "admobRevenue" reports received, in order. */
    public static final List<Map<String, String>> revenueReports = new CopyOnWriteArrayList<>();
    /** Endpoints that answer with an empty server list, as a source with nothing to give. */
    public static final Set<String> emptyAnswers = ConcurrentHashMap.newKeySet();
    /** Endpoints whose requests are dropped unanswered, as by a host that goes away. */
    public static final Set<String> droppedRequests = ConcurrentHashMap.newKeySet();

    private static HttpServer server;
    private static final List<ServerSocket> nodes = new ArrayList<>();

    private AppServer() {
    }

    /** Starts on the port of baseUrl (the app's server_url), unless already running. */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) return;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, URI.create(baseUrl).getPort()), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        for (InetSocketAddress address : nodeAddresses()) {
            ServerSocket listener = new ServerSocket();
            listener.bind(address);
            nodes.add(listener);
            Thread acceptor = new Thread(() -> hold(listener), "stub-node-" + address);
            acceptor.setDaemon(true);
            acceptor.start();
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        for (ServerSocket node : nodes) {
            try {
                node.close();
            } catch (IOException ignored) {
            }
        }
        nodes.clear();
    }

    /** The server list as the app decrypts it: {"data": {fastest_server, country_servers}}. */
    public static String serverList() {
        JsonObject list = new JsonObject();
        list.add("data", DATA.get("servers"));
        return list.toString();
    }

    /** aes-256-cfb with the key the app's SSEncode derives; a fresh IV in front of the data. */
    public static String encrypt(String text) throws Exception {
        byte[] key = FmtImpl.Companion.bytesToKey(SSEncode.Companion.geneCryptKey().getBytes(StandardCharsets.UTF_8), 32);
        byte[] iv = new byte[FmtImpl.IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] message = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, message, 0, iv.length);
        System.arraycopy(body, 0, message, iv.length, body.length);
        return Base64.getEncoder().encodeToString(message);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        String request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (droppedRequests.contains(endpoint)) {
            exchange.close();
            return;
        }
        String answer;
        try {
            switch (endpoint) {
                case "getBestServers":
                    answer = emptyAnswers.contains(endpoint) ? "" : encrypt(serverList());
                    break;
                case "servers":
                case "serversIndia":
                    JsonObject result = new JsonObject();
                    result.addProperty("result", emptyAnswers.contains(endpoint) ? "" : encrypt(serverList()));
                    answer = result.toString();
                    break;
                case "admobRevenue":
                    revenueReports.add(GSON.<Map<String, String>>fromJson(request, Map.class));
                    answer = "{\"code\":0}";
                    break;
                case "remoteConfig":
                    JsonObject values = new JsonObject();
                    for (Map.Entry<String, JsonElement> entry : DATA.getAsJsonObject("remote_config").entrySet()) {
                        JsonElement value = entry.getValue();
                        values.addProperty(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                    answer = values.toString();
                    break;
                default:
                    reply(exchange, 404, "");
                    return;
            }
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e.getMessage()));
            return;
        }
        reply(exchange, 200, answer);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Accepts connections and keeps them open, as a node does while a client is connected. */
    private static void hold(ServerSocket listener) {
        List<Socket> clients = new ArrayList<>();
        try {
            while (true) {
                clients.add(listener.accept());
            }
        } catch (IOException closed) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Set<InetSocketAddress> nodeAddresses() {
        Set<InetSocketAddress> addresses = new java.util.LinkedHashSet<>();
        JsonObject servers = DATA.getAsJsonObject("servers");
        addresses.add(address(servers.getAsJsonObject("fastest_server")));
        for (Map.Entry<String, JsonElement> country : servers.getAsJsonObject("country_servers").entrySet()) {
            for (JsonElement node : country.getValue().getAsJsonArray()) {
                addresses.add(address(node.getAsJsonObject()));
            }
        }
        return addresses;
    }

    private static InetSocketAddress address(JsonObject node) {
        return new InetSocketAddress(node.get("ip").getAsString(), node.get("port").getAsInt());
    }

    private static JsonObject load() {
        try (InputStream in = AppServer.class.getResourceAsStream("/stubserver/app-server.json")) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("app-server.json", e);
        }
    }
}
