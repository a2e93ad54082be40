package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Wi-Fi SDK's REST servers (the engine's "new backend": devices, tokens, networks,
 * dual-SIM commands, beacons, Passpoint partitions), which cannot be reached here; served by
 * {@link SdkServer} under /rest/ (the SDK's setting sdk.rest.url points at {@link SdkServer#restUrl()}).
 * It registers devices (one id and password per deviceGenId), issues tokens (JWTs whose
 * payload carries their expiry) and JWTs for a nonzero CNC, refuses calls without a token it issued
 * (401), and keeps what devices send. The networks, partitions and commands that it hands out are
 * the ones put in its lists and maps, as an operator would configure them.
 */
public final class SdkRestApi implements HttpHandler {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> deviceIdByGenId = new HashMap<>();
    private final Map<String, String> passwordByDevice = new HashMap<>();
    private final Map<String, String> deviceByToken = new HashMap<>();
    /** OpenRoaming networks (JSON objects) handed to every device. */
    public final List<String> openRoamings = Collections.synchronizedList(new ArrayList<>());
    /** Premium networks (JSON objects) handed to every device. */
    public final List<String> premiumNetworks = Collections.synchronizedList(new ArrayList<>());
    /** Passpoint partitions: name to its last change time, and name to its profiles and credentials JSON. */
    public final Map<String, Long> partitions = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> partitionProfiles = Collections.synchronizedMap(new HashMap<>());
    /** Dual-SIM commands (JSON objects with commandId and command) waiting for the next list request. */
    public final List<String> pendingCommands = Collections.synchronizedList(new ArrayList<>());
    /** Each device's dual-SIM state (JSON), as the state request returns it. */
    public final Map<String, String> deviceStates = Collections.synchronizedMap(new HashMap<>());
    /** The last device update (JSON body) of each device id. */
    public final Map<String, String> deviceUpdates = Collections.synchronizedMap(new HashMap<>());
    /** Beacons, command statuses and connectivity events received, in order. */
    public final List<String> beacons = Collections.synchronizedList(new ArrayList<>());
    public final List<String> commandStatuses = Collections.synchronizedList(new ArrayList<>());
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/rest/", "");
        String method = ex.getRequestMethod();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        int code = 200;
        String answer;
        synchronized (this) {
            String device = bearer == null ? null : deviceByToken.get(bearer);
            if (path.equals("identity/jwt/issue") && method.equals("POST")) {
                long cnc = JsonParser.parseString(body).getAsJsonObject().get("cnc").getAsLong();
                if (cnc == 0) { code = 400; answer = "{}"; }
                else answer = "{\"jwt\":\"" + issue("cnc" + cnc) + "\"}";
            } else if (path.equals("device/api/devices") && method.equals("POST")) {
                String genId = JsonParser.parseString(body).getAsJsonObject().get("deviceGenId").getAsString();
                String id = deviceIdByGenId.computeIfAbsent(genId, g -> "dev" + (deviceIdByGenId.size() + 1));
                String password = passwordByDevice.computeIfAbsent(id, d -> Long.toHexString(random.nextLong()));
                answer = "{\"deviceId\":\"" + id + "\",\"password\":\"" + password + "\"}";
            } else if (path.equals("device/api/tokens") && method.equals("POST")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String id = req.get("deviceId").getAsString();
                if (!req.get("password").getAsString().equals(passwordByDevice.get(id))) { code = 401; answer = "{}"; }
                else answer = "{\"access_token\":\"" + issue(id) + "\"}";
            } else if (bearer == null || !deviceByToken.containsKey(bearer)) {
                code = 401;
                answer = "{}";
            } else if (path.startsWith("device/api/devices/") && method.equals("PUT")) {
                deviceUpdates.put(path.substring("device/api/devices/".length()), body);
                answer = "{}";
            } else if (path.startsWith("net/api/openroamings/")) {
                answer = "[" + String.join(",", openRoamings) + "]";
            } else if (path.startsWith("net/api/premnet/")) {
                answer = "[" + String.join(",", premiumNetworks) + "]";
            } else if (path.equals("aps/client/partitions")) {
                JsonArray list = new JsonArray();
                partitions.forEach((name, modified) -> {
                    JsonObject p = new JsonObject();
                    p.addProperty("name", name);
                    p.addProperty("lastModified", modified);
                    list.add(p);
                });
                JsonObject res = new JsonObject();
                res.add("partitions", list);
                answer = res.toString();
            } else if (path.startsWith("aps/partition/") && path.endsWith("/profiles")) {
                String name = path.substring("aps/partition/".length(), path.length() - "/profiles".length());
                answer = partitionProfiles.get(name);
                if (answer == null) { code = 404; answer = "{}"; }
            } else if (path.equals("cmd/api/device/commands") && method.equals("POST")) {
                answer = "[" + String.join(",", pendingCommands) + "]";
                pendingCommands.clear();
            } else if (path.equals("cmd/api/device/commands/status")) {
                commandStatuses.add(body);
                answer = "{}";
            } else if (path.equals("cmd/api/device/state")) {
                if (method.equals("POST")) deviceStates.put(device, body);
                answer = deviceStates.getOrDefault(device, "{\"autoSwitchEnabled\":false}");
            } else if (path.equals("ingest/api/beacons")) {
                beacons.add(body);
                answer = "{}";
            } else if (path.equals("ingest/api/events/connectivity")) {
                events.add(body);
                answer = "{}";
            } else {
                code = 404;
                answer = "{}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JWT for the subject, valid for an hour: header, payload (subject and expiry), signature. */
    private String issue(String subject) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        long exp = System.currentTimeMillis() / 1000 + 3600;
        String token = enc.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(("{\"sub\":\"" + subject + "\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8))
                + "." + Long.toHexString(random.nextLong());
        deviceByToken.put(token, subject);
        return token;
    }
}
