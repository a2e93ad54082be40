package sdkserver;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wefi.cl.ApReq;
import wefi.cl.ApRes;
import wefi.cl.CommCacheRes;
import wefi.cl.Log;
import wefi.cl.MessageV10;
import wefi.cl.ReqAccessV10;
import wefi.cl.ReqRegisterV10;
import wefi.cl.ReqTopologyV10;
import wefi.cl.ResAccessV10;
import wefi.cl.ResBehaviorV10;
import wefi.cl.ResPartition;
import wefi.cl.ResConnectV10;
import wefi.cl.ResRegisterV10;
import wefi.cl.ResTopologyV10;
import wefi.cl.ResponseV10;
import wefi.cl.ScanResInfo;

/**
 * Stand-in for the Wi-Fi SDK's own servers (app-server.example and the hosts beside it in
 * infra/prefs/WeFiPrefsDefaultsStringParams), which cannot be reached here: a small HTTP server
 * that answers the SDK's Hessian calls (handleMsgV10) from what each request carries. Register
 * opens a session and gives each device (by uuid) its own counter; access (a conversation's first
 * packet) opens one when it comes without; every other request needs a session it opened, or gets
 * error 1 (session expired). Access points the SDK back at this server, connect counts
 * connections, topology answers each access point asked about (the connected one with its connection
 * number), registers are kept in {@link #registers}, behavior uploads in {@link #uploads}, opt-in
 * reports (JSON posts to the opt-in URL) in {@link #optIns}, uploaded files (posts that name
 * their file in a Filename header, and cloud-storage media uploads by object name) in {@link #files}.
 * The hot spots it knows ({@link #addHotSpot}) make one find-wifi partition: a topology answer lists
 * it for download (FW_1.bin) until the session got its latest version, then as kept; GET
 * cache/FW_1.bin writes it as the SQLite file the SDK's cache reads (globals and place tables). Start:
 * new SdkServer().start(0), then point the SDK's server settings at url().
 */
public final class SdkServer {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> cncByDevice = new HashMap<>();
    private final Map<String, Long> connectionsBySession = new HashMap<>();
    /** Register requests, in the order they came. */
    public final List<ReqRegisterV10> registers = Collections.synchronizedList(new ArrayList<>());
    /** Behavior requests uploaded, in the order they came. */
    public final List<Object> uploads = Collections.synchronizedList(new ArrayList<>());
    /** Opt-in reports (their JSON bodies), in the order they came. */
    public final List<String> optIns = Collections.synchronizedList(new ArrayList<>());
    /** Uploaded files by name, each as its body came. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    /** The SDK's REST servers, under /rest/ (see {@link SdkRestApi}). */
    public final SdkRestApi rest = new SdkRestApi();
    /** Speed-test score reports (their JSON bodies), in the order they came. */
    public final List<String> scoreReports = Collections.synchronizedList(new ArrayList<>());
    /** Speed-test downloads asked for (their request URIs), in the order they came. */
    public final List<String> speedTestDownloads = Collections.synchronizedList(new ArrayList<>());
    private final List<Object[]> hotSpots = new ArrayList<>();
    private final Map<String, Integer> hotSpotsSent = new HashMap<>();
    private HttpServer server;

    /** A hot spot of the find-wifi partition: open network ssid, place name and position. */
    public synchronized void addHotSpot(String ssid, String name, double lat, double lon) {
        hotSpots.add(new Object[] {ssid, name, lat, lon});
    }

    public synchronized SdkServer start(int port) throws IOException {
        return start(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** Starts as an HTTPS server with the given TLS keys (the SDK's cloud-storage uploads go over HTTPS). */
    public synchronized SdkServer start(int port, javax.net.ssl.SSLContext tls) throws IOException {
        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        return start(https);
    }

    private SdkServer start(HttpServer created) {
        server = created;
        server.createContext("/", this::handle);
        server.createContext("/rest/", rest);
        server.createContext("/cache/", this::handleCacheFile);
        server.createContext("/speedtest/", this::handleSpeedTest);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String host() {
        return server.getAddress().getHostString();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return (server instanceof com.sun.net.httpserver.HttpsServer ? "https://" : "http://") + host() + ":" + port() + "/";
    }

    /** The base of the SDK's REST calls (the setting sdk.rest.url). */
    public String restUrl() {
        return url() + "rest/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestHeaders().getFirst("Filename");
        String query = exchange.getRequestURI().getQuery(); // a media upload names its object: ?uploadType=media&name=
        if (file == null && query != null && query.startsWith("uploadType=media&name="))
            file = query.substring("uploadType=media&name=".length());
        if (file != null) {
            files.put(file, exchange.getRequestBody().readAllBytes());
            byte[] ok = ("stored " + file).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new BufferedInputStream(exchange.getRequestBody())) {
            AbstractHessianInput hin;
            AbstractHessianOutput hout;
            int code = in.read();
            if (code == 'H') {          // Hessian 2: version bytes, then the call
                in.read();
                in.read();
                hin = new Hessian2Input(in);
                hin.readCall();
                hout = new Hessian2Output(body);
            } else if (code == 'c') {   // Hessian 1 call: version bytes follow
                int major = in.read();
                in.read();
                hin = new HessianInput(in);
                hout = major >= 2 ? new Hessian2Output(body) : new HessianOutput(body);
            } else if (code == '{') {   // the opt-in report: a JSON object, kept as it came
                optIns.add("{" + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                byte[] ok = "{}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, ok.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(ok);
                }
                return;
            } else {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            while (hin.readHeader() != null) hin.readObject();
            String method = hin.readMethod();
            int args = hin.readMethodArgLength();
            Object request = args == 0 ? null : hin.readObject();
            for (int i = 1; i < args; i++) hin.readObject();
            hin.completeCall();
            if ("handleMsgV10".equals(method) && request instanceof MessageV10) {
                hout.writeReply(answer((MessageV10) request));
            } else {
                hout.writeFault("NoSuchMethodException", "no method " + method, null);
            }
            hout.close();
        }
        byte[] reply = body.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private void handleCacheFile(HttpExchange exchange) throws IOException {
        java.io.File file = java.io.File.createTempFile("FW_1", ".bin");
        file.delete();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE globals (db_ver INTEGER, pid INTEGER, timestamp INTEGER)");
            db.execSQL("INSERT INTO globals VALUES (1, 1, ?)", new Object[] {System.currentTimeMillis()});
            db.execSQL("CREATE TABLE place (place_id INTEGER PRIMARY KEY, ssid TEXT NOT NULL, enc INTEGER NOT NULL,"
                    + " category INTEGER NOT NULL, captive INTEGER NOT NULL, name TEXT NOT NULL, lat REAL NOT NULL,"
                    + " lon REAL NOT NULL, loctype INTEGER NOT NULL, country TEXT, state TEXT, city TEXT, street TEXT,"
                    + " zipcode TEXT, pid INTEGER NOT NULL, gmt_create_time INTEGER NOT NULL)");
            synchronized (this) {
                for (Object[] spot : hotSpots)
                    db.execSQL("INSERT INTO place (ssid, enc, category, captive, name, lat, lon, loctype, pid, gmt_create_time)"
                            + " VALUES (?, 0, 14, 0, ?, ?, ?, 0, 1, ?)", new Object[] {spot[0], spot[1], spot[2], spot[3],
                            System.currentTimeMillis()});
            }
        } finally {
            db.close();
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        file.delete();
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized ResponseV10 answer(MessageV10 request) {
        String kind = request.getClass().getSimpleName();
        if (request instanceof ReqRegisterV10) {
            ReqRegisterV10 register = (ReqRegisterV10) request;
            registers.add(register);
            String device = register.getUuid() != null ? register.getUuid() : register.getPersistentDeviceId();
            Integer cnc = cncByDevice.get(device);
            if (cnc == null) {
                cnc = cncByDevice.size() + 1;
                if (device != null) cncByDevice.put(device, cnc);
            }
            String session = Long.toHexString(random.nextLong());
            connectionsBySession.put(session, 0L);
            ResRegisterV10 res = new ResRegisterV10();
            res.setCnc(cnc);
            res.setStatus((byte) 0);
            res.setDescription("registered");
            res.setServerId(host());
            return withSession(res, session);
        }
        String session = request.getSessionId();
        if (request instanceof ReqAccessV10) { // the first packet of a conversation: it opens a session when it has none
            if (session == null || !connectionsBySession.containsKey(session)) {
                session = Long.toHexString(random.nextLong());
                connectionsBySession.put(session, 0L);
            }
            ResAccessV10 res = new ResAccessV10();
            res.setHost(host());
            res.setPort(port());
            res.setEncryptedPort(port());
            res.setPath("/");
            return withSession(res, session);
        }
        if (session == null || !connectionsBySession.containsKey(session)) {
            ResponseV10 res = new ResponseV10();
            res.setError(1);
            return res;
        }
        switch (kind) {
            case "ReqConnectV10": {
                long cnr = connectionsBySession.get(session) + 1;
                connectionsBySession.put(session, cnr);
                ResConnectV10 res = new ResConnectV10();
                res.setCnr(cnr);
                res.setStatus((byte) 0);
                Log log = new Log();
                log.setServerTime(System.currentTimeMillis());
                res.setLog(log);
                return withSession(res, session);
            }
            case "ReqTopologyV10": {
                ResTopologyV10 res = new ResTopologyV10();
                // each access point of the request by its bssid, the connected one with the session's connection number
                ApReq[] asked = ((ReqTopologyV10) request).getApList();
                ApRes[] aps = new ApRes[asked == null ? 0 : asked.length];
                for (int i = 0; i < aps.length; i++) {
                    ScanResInfo scan = new ScanResInfo();
                    scan.setBssid(asked[i].getScanReq().getBssid());
                    if (asked[i].getConnectivityReq() != null && asked[i].getConnectivityReq().getIsConnected() != 0)
                        scan.setCnrId(connectionsBySession.get(session));
                    aps[i] = new ApRes();
                    aps[i].setScanRes(scan);
                }
                res.setApList(aps);
                if (!hotSpots.isEmpty()) {
                    boolean alreadySent = Integer.valueOf(hotSpots.size()).equals(hotSpotsSent.put(session, hotSpots.size()));
                    ResPartition part = new ResPartition();
                    part.setPidName("FW_1.bin");
                    part.setUrl(url() + "cache/");
                    part.setAction((byte) (alreadySent ? 3 : 1));     // keep, or download
                    part.setIsUpToDate((byte) 1);
                    CommCacheRes cache = new CommCacheRes();
                    cache.setPartitionElemRes(new ResPartition[] {part});
                    res.setCommunityCacheRes(cache);
                }
                return withSession(res, session);
            }
            case "ReqBehaviorV10": {
                uploads.add(request);
                ResBehaviorV10 res = new ResBehaviorV10();
                res.setStatus((byte) 0);
                res.setDesc("stored " + uploads.size());
                return withSession(res, session);
            }
            default: {
                ResponseV10 res = new ResponseV10();
                res.setError(2);
                return withSession(res, session);
            }
        }
    }

    /**
     * The speed test's hosts: GET speedtest/<size>/SpdTst.bin sends a body of that many bytes (text
     * lines); a POST to speedtest/ProvideScoreByQOS keeps the report in {@link #scoreReports} and
     * answers its score: the report's own download and upload speeds in Mbit/s. Downloads asked for
     * are listed in {@link #speedTestDownloads}.
     */
    private void handleSpeedTest(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if ("POST".equals(exchange.getRequestMethod())) {
            String json = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            scoreReports.add(json);
            com.google.gson.JsonObject report = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
            com.google.gson.JsonObject score = new com.google.gson.JsonObject();
            score.addProperty("RxSpeedMbs", report.has("DownloadSpeedKbps") ? report.get("DownloadSpeedKbps").getAsDouble() / 1000 : 0);
            score.addProperty("TxSpeedMbs", report.has("UploadSpeedKbps") ? report.get("UploadSpeedKbps").getAsDouble() / 1000 : 0);
            byte[] reply = score.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            return;
        }
        long size = path.length > 2 && path[2].matches("\\d+") ? Long.parseLong(path[2]) : -1;
        if (size < 0) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        speedTestDownloads.add(exchange.getRequestURI().toString());
        byte[] line = new byte[1024];
        java.util.Arrays.fill(line, (byte) '0');
        line[line.length - 1] = '\n';
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = size; left > 0; left -= line.length)
                out.write(line, 0, (int) Math.min(line.length, left));
        } catch (IOException cut) {
            // the speed test disconnects a download still running at its cut-off
        }
    }

    private static ResponseV10 withSession(ResponseV10 res, String session) {
        res.setSessionId(session);
        return res;
    }
}
