/*
 * Stand-in for the emergency-operations server the app talks to (no real one can be had here): a
 * small working server on 127.0.0.1 that answers the REST calls of the app's WebEocApi and the
 * pages it opens with a single-sign-on token. It works from the data file given at start (users,
 * their positions and views, notifications, notification texts) and its own state: provisioned
 * devices, session and SSO tokens it issues and expires, and which notifications each device
 * has been handed. It serves plain http, or https with the self-signed key for 127.0.0.1 in
 * server.p12 beside it (password KEY_STORE_PASSWORD); the app trusts that key only where the JVM's
 * trust store points at the file. Active Directory sign-in (NTLM) is not rebuilt: the server does
 * not challenge, and checks a user's domain from the domain header. Run by hand: see the README.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EocServer {

    private static final String REST = "/mobi/rest.ashx/";
    /** Password of the key store that an https server is given. */
    public static final String KEY_STORE_PASSWORD = "stub-server";

    private final JSONObject data;
    private final HttpServer http;
    private final long tokenLifetimeMs;
    private final List<JSONObject> notifications = new ArrayList<>();
    /** Provisioned device ids, each with the user who provisioned it. */
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> ssoTokens = new HashMap<>();
    /** Notification ids handed to each user on each device (key user + "|" + device id). */
    private final Map<String, Set<String>> delivered = new HashMap<>();

    private static class Session {
        final JSONObject user;
        final List<String> positions;
        final String deviceId;
        final String pushDeviceId;
        long expiresAt;

        Session(JSONObject user, List<String> positions, String deviceId, String pushDeviceId, long expiresAt) {
            this.user = user;
            this.positions = positions;
            this.deviceId = deviceId;
            this.pushDeviceId = pushDeviceId;
            this.expiresAt = expiresAt;
        }
    }

    /** An answer the server refuses a call with, as an error code of the app's ErrorCode. */
    private static class Refusal extends Exception {
        Refusal(String errorCode) {
            super(errorCode);
        }
    }

    public EocServer(JSONObject data, int port) throws IOException, JSONException {
        this(data, port, null);
    }

    /** Serves https with the key in the PKCS12 key store, or http where it is null. */
    public EocServer(JSONObject data, int port, Path keyStore) throws IOException, JSONException {
        this.data = data;
        this.tokenLifetimeMs = data.optLong("tokenLifetimeSeconds", 3600) * 1000;
        JSONArray list = data.optJSONArray("notifications");
        for (int i = 0; list != null && i < list.length(); i++) {
            notifications.add(list.getJSONObject(i));
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (keyStore != null) {
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(newSslContext(keyStore)));
            http = server;
        } else {
            http = HttpServer.create(address, 0);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        EocServer server = new EocServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 0,
                args.length > 2 ? Paths.get(args[2]) : null);
        System.out.println("Serving " + args[0] + " at " + server.getUrl() + " (give this URL to the account screen)");
    }

    /** The base URL to give an account, ending in a slash. */
    public String getUrl() {
        return (http instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static SSLContext newSslContext(Path keyStore) throws IOException {
        try (FileInputStream in = new FileInputStream(keyStore.toFile())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts a notification at the end of the queue. */
    public synchronized void addNotification(JSONObject notification) {
        notifications.add(notification);
    }

    /** Whether the app may keep the users' credentials, as the server tells it with each token. */
    public synchronized void setAllowCredentials(boolean allow) throws JSONException {
        data.put("allowCredentials", allow);
    }

    public synchronized void setUserPositions(String name, JSONArray positions) throws JSONException {
        setUserValue(name, "positions", positions);
    }

    public synchronized void setUserPassword(String name, String password) throws JSONException {
        setUserValue(name, "password", password);
    }

    private void setUserValue(String name, String key, Object value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("name").equals(name)) {
                users.getJSONObject(i).put(key, value);
            }
        }
    }

    /** Makes every session token issued so far expired. */
    public synchronized void expireSessionTokens() {
        for (Session session : sessions.values()) {
            session.expiresAt = 0;
        }
    }

    public synchronized boolean isProvisioned(String deviceId) {
        return devices.containsKey(deviceId);
    }

    public synchronized boolean isSessionValid(String token) {
        Session session = sessions.get(token);
        return session != null && session.expiresAt > System.currentTimeMillis();
    }

    /** The push id the device gave when it got this session token. */
    public synchronized String getPushDeviceId(String token) {
        return sessions.get(token).pushDeviceId;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(REST)) {
                Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Object result = call(path.substring(REST.length()), headers(exchange), form);
                JSONObject answer = new JSONObject()
                        .put("succeeded", true).put("errorCode", "").put("result", result)
                        .put("webEocVersion", data.optString("version"))
                        .put("allowCredentials", data.optBoolean("allowCredentials", true))
                        .put("cid", data.optString("customerId"));
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.equals("/mobi/sso.ashx") || path.equals("/mobi/view.ashx") || path.equals("/mobi/message.ashx")) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String user = ssoTokens.get(query.get("token"));
                if (user == null) {
                    send(exchange, 403, "text/html", "<html><body>Sign-in token not valid.</body></html>");
                } else {
                    send(exchange, 200, "text/html", "<html><body><h1>" + path.substring(6) + "</h1><p>Signed in as "
                            + user + "</p><p>" + query + "</p></body></html>");
                }
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (Refusal refusal) {
            send(exchange, 200, "application/json", "{\"succeeded\":false,\"errorCode\":\"" + refusal.getMessage() + "\"}");
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private Object call(String method, Map<String, String> headers, Map<String, String> form) throws Refusal, JSONException {
        switch (method) {
            case "positions":
                return new JSONArray(positionsOf(login(headers)));
            case "devices/google":
                return provision(login(headers), headers, form);
            case "token":
                return newSession(login(headers), headers);
            case "notification":
                return nextNotification(session(headers), form.get("previousNotificationId"));
            case "ssotoken":
                return newSsoToken(session(headers), headers.get("x-webeoc-position"));
            case "viewpermission":
                return hasView(session(headers).user, form.get("viewId"));
            case "notificationtext":
                return nextNotificationText(headers, form.get("previousTextNotificationId"));
            default:
                throw new Refusal("unknown");
        }
    }

    private JSONObject login(Map<String, String> headers) throws Refusal, JSONException {
        String name = headers.get("x-webeoc-username");
        String password = headers.get("x-webeoc-password");
        if (name == null || password == null) {
            throw new Refusal("missing_header");
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            String domain = headers.get("x-webeoc-domain");
            if (user.getString("name").equals(name) && user.getString("password").equals(password)
                    && (domain == null || domain.equalsIgnoreCase(user.optString("domain")))) {
                return user;
            }
        }
        throw new Refusal("invalid_credentials");
    }

    private Object provision(JSONObject user, Map<String, String> headers, Map<String, String> form) throws Refusal, JSONException {
        String deviceId = form.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new Refusal("invalid_field");
        }
        if ("true".equals(headers.get("x-webeoc-deprovision"))) {
            if (devices.remove(deviceId) == null) {
                throw new Refusal("unknown_device");
            }
            sessions.values().removeIf(session -> deviceId.equals(session.deviceId));
        } else {
            devices.put(deviceId, user.getString("name"));
        }
        return true;
    }

    private String newSession(JSONObject user, Map<String, String> headers) throws Refusal, JSONException {
        List<String> positions = new ArrayList<>();
        String header = headers.getOrDefault("x-webeoc-position", "");
        for (String quoted : header.isEmpty() ? new String[0] : header.split(",")) {
            String title = quoted.replaceAll("^\"|\"$", "");
            if (!positionsOf(user).contains(title)) {
                throw new Refusal("invalid_position");
            }
            positions.add(title);
        }
        String deviceId = headers.get("x-webeoc-deviceid");
        if (deviceId != null && !devices.containsKey(deviceId)) {
            throw new Refusal("unknown_device");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(user, positions, deviceId, headers.get("x-webeoc-pushdeviceid"),
                System.currentTimeMillis() + tokenLifetimeMs));
        return token;
    }

    private Session session(Map<String, String> headers) throws Refusal {
        String token = headers.get("x-webeoc-sessiontoken");
        if (token == null) {
            throw new Refusal("missing_header");
        }
        if (!isSessionValid(token)) {
            throw new Refusal("expired_token");
        }
        return sessions.get(token);
    }

    /**
     * The previous id is the one the device got last, so it counts as handed over; the answer is
     * the first notification for the user or his positions that this device has not had yet, or
     * an empty object.
     */
    private JSONObject nextNotification(Session session, String previousId) throws JSONException {
        String name = session.user.getString("name");
        Set<String> had = delivered.computeIfAbsent(name + "|" + session.deviceId, key -> new HashSet<>());
        if (previousId != null) {
            had.add(previousId);
        }
        for (JSONObject notification : notifications) {
            if (had.contains(notification.getString("id"))) {
                continue;
            }
            JSONArray targets = notification.optJSONArray("positions");
            JSONArray matching = new JSONArray();
            for (int i = 0; targets != null && i < targets.length(); i++) {
                if (session.positions.contains(targets.getString(i))) {
                    matching.put(targets.getString(i));
                }
            }
            boolean forUser = (targets == null || targets.length() == 0) && name.equals(notification.optString("user"));
            if (forUser || matching.length() > 0) {
                JSONObject answer = new JSONObject(notification.toString()).put("positions", matching);
                answer.remove("user");
                return answer;
            }
        }
        return new JSONObject();
    }

    private String newSsoToken(Session session, String position) throws Refusal, JSONException {
        if (!session.positions.contains(position)) {
            throw new Refusal("invalid_position");
        }
        String token = UUID.randomUUID().toString();
        ssoTokens.put(token, session.user.getString("name"));
        return token;
    }

    private boolean hasView(JSONObject user, String viewId) throws JSONException {
        JSONArray views = user.optJSONArray("views");
        for (int i = 0; views != null && i < views.length(); i++) {
            if (String.valueOf(views.getInt(i)).equals(viewId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject nextNotificationText(Map<String, String> headers, String previousId) throws Refusal, JSONException {
        String deviceId = headers.getOrDefault("x-webeoc-deviceid", "");
        if (!deviceId.isEmpty() && !devices.containsKey(deviceId)) {
            throw new Refusal("unknown_device");
        }
        JSONObject texts = data.optJSONObject("notificationTexts");
        JSONArray list = texts == null ? null : texts.optJSONArray(headers.getOrDefault("x-webeoc-notificationtexttoken", ""));
        if (list == null) {
            throw new Refusal("invalid_field");
        }
        boolean afterPrevious = previousId == null;
        for (int i = 0; i < list.length(); i++) {
            if (afterPrevious) {
                return list.getJSONObject(i);
            }
            afterPrevious = list.getJSONObject(i).getString("id").equals(previousId);
        }
        return new JSONObject();
    }

    private static List<String> positionsOf(JSONObject user) throws JSONException {
        List<String> titles = new ArrayList<>();
        JSONArray positions = user.getJSONArray("positions");
        for (int i = 0; i < positions.length(); i++) {
            titles.add(positions.getString(i));
        }
        return titles;
    }

    /** Header names in lower case; values percent-decoded when the app says it encoded them. */
    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> headers = new HashMap<>();
        boolean encoded = "true".equals(exchange.getRequestHeaders().getFirst("X-WebEOC-ispercentencoded"));
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            String value = header.getValue().get(0);
            headers.put(header.getKey().toLowerCase(), encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
        }
        return headers;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int split = pair.indexOf('=');
            values.put(URLDecoder.decode(split < 0 ? pair : pair.substring(0, split), StandardCharsets.UTF_8),
                    split < 0 ? "" : URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
