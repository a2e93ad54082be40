package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the carrier's backend (https://portal.example), which cannot be reached here: a
 * small in-memory HTTP server with the endpoints of network/service/*Api.kt. It keeps accounts,
 * sign-up and reset codes, sessions (auth_token cookie), plans, top-ups, balances, purchases,
 * port-ins and push tokens, all changed by the calls, and answers bad input with the app's ERR-
 * codes. Codes sent by "SMS" are kept in an outbox that tests read. Start: new CarrierBackend().start(0),
 * then point the app at baseUrl() (system property portal.url).
 */
public final class CarrierBackend {
    static final class Plan { int id; String name; String description; float price; int dataMb; boolean tapjoy;
        Plan(int id, String name, String description, float price, int dataMb, boolean tapjoy) {
            this.id = id; this.name = name; this.description = description; this.price = price; this.dataMb = dataMb; this.tapjoy = tapjoy; } }
    static final class Account { long id; String phone; String email; String password; String name; float balance;
        int planId; int dataMb; int usedMb; String card; String cardType; boolean autopay; String deviceToken; String paymentToken;
        JsonObject portin; boolean promoUsed; boolean lifelineRenewalDue; final List<JsonObject> purchases = new ArrayList<>(); final List<JsonObject> rewards = new ArrayList<>(); final List<String> giftCodes = new ArrayList<>(); }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<Long, Account> byId = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> pendingSignUps = new HashMap<>();
    private final Map<String, Integer> failedCodes = new HashMap<>();
    /** phone (or e-mail) -> last code "sent" to it. */
    public final Map<String, String> outbox = new HashMap<>();
    private final Map<Integer, Plan> plans = new HashMap<>();
    private final Map<Integer, Plan> topups = new HashMap<>();
    private final Map<Integer, Float> devices = new HashMap<>();
    private HttpServer server;
    private long nextId = 1000;

    public CarrierBackend() {
        plans.put(1, new Plan(1, "Basic", "1 GB, unlimited talk and text", 15f, 1024, false));
        plans.put(2, new Plan(2, "Plus", "5 GB, unlimited talk and text", 25f, 5120, false));
        topups.put(11, new Plan(11, "Data 500 MB", "500 MB add-on", 5f, 500, false));
        topups.put(12, new Plan(12, "Data 1 GB", "1 GB add-on", 0f, 1024, true));
        devices.put(21, 199f);
    }

    /** Adds an active account directly, as the carrier's shop would. */
    public synchronized long addAccount(String phone, String password, String name, float balance) {
        Account a = new Account();
        a.id = nextId++; a.phone = phone; a.password = password; a.name = name; a.balance = balance;
        a.email = ""; a.planId = 1; a.dataMb = plans.get(1).dataMb;
        byPhone.put(phone, a); byId.put(a.id, a);
        return a.id;
    }

    /** Marks a Lifeline subscriber whose yearly renewal is due: the profile offers the renewal form. */
    public synchronized void dueForLifelineRenewal(String phone) { byPhone.get(phone).lifelineRenewalDue = true; }

    public CarrierBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        int http = 200;
        try {
            JsonObject body = new JsonObject();
            if ("POST".equals(ex.getRequestMethod())) {
                JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
            }
            synchronized (this) { out = route(ex, ex.getRequestURI().getPath(), query(ex), body); }
        } catch (ApiError e) {
            out = error(e.getMessage());
        } catch (RuntimeException e) {
            out = error("ERR-400");
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static final class ApiError extends RuntimeException { ApiError(String code) { super(code); } }

    private static JsonObject error(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("error_code", code);
        o.addProperty("message", code);
        return o;
    }

    private static JsonObject ok() { JsonObject o = new JsonObject(); o.addProperty("status", true); return o; }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getQuery();
        if (raw != null) for (String p : raw.split("&")) { int i = p.indexOf('='); if (i > 0) q.put(p.substring(0, i), p.substring(i + 1)); }
        return q;
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject b, String k) {
        String v = str(b, k);
        if (v == null || v.isEmpty()) throw new ApiError("ERR-400");
        return v;
    }

    private String code(String to) {
        String c = String.format(Locale.US, "%06d", random.nextInt(1000000));
        outbox.put(to, c);
        return c;
    }

    private JsonObject codeSent(String by) {
        JsonObject o = ok();
        o.addProperty("limit_reached", false);
        o.addProperty("time_to_wait", 60);
        JsonArray types = new JsonArray(); types.add("sms"); types.add("email");
        o.add("available_notification_types", types);
        o.addProperty("notification_sent_by", by);
        return o;
    }

    private void checkCode(String key, String given) {
        String expected = pendingCodes.get(key);
        int fails = failedCodes.getOrDefault(key, 0);
        if (expected == null) throw new ApiError("ERR-402");
        if (fails >= 3) throw new ApiError("ERR-404");
        if (!expected.equals(given)) { failedCodes.put(key, fails + 1); throw new ApiError("ERR-403"); }
        pendingCodes.remove(key); failedCodes.remove(key);
    }

    private static void checkPassword(JsonObject b) {
        String p = need(b, "password");
        if (p.length() < 6 || !p.equals(str(b, "passwordConfirm"))) throw new ApiError("ERR-400");
    }

    private Account session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) for (String c : cookies.split(";")) {
            String t = c.trim();
            if (t.startsWith("auth_token=")) { Long id = sessions.get(t.substring(11)); if (id != null) return byId.get(id); }
        }
        return null;
    }

    private JsonObject signedIn(HttpExchange ex, Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, a.id);
        ex.getResponseHeaders().add("Set-Cookie", "auth_token=" + token + "; Path=/");
        JsonObject data = new JsonObject();
        data.addProperty("user_id", a.id);
        data.addProperty("token", token);
        JsonObject o = ok(); o.add("data", data);
        return o;
    }

    private JsonObject route(HttpExchange ex, String path, Map<String, String> q, JsonObject b) {
        switch (path) {
            case "/api/auth/login": {
                Account a = byPhone.get(need(b, "phone_number"));
                if (a == null) throw new ApiError("ERR-407");
                if (!a.password.equals(need(b, "password"))) throw new ApiError("ERR-409");
                return signedIn(ex, a);
            }
            case "/api/auth/signup": {
                String phone = need(b, "phone_number");
                if (!phone.matches("\\d{10}")) throw new ApiError("ERR-400");
                if (byPhone.containsKey(phone)) throw new ApiError("ERR-406");
                String c = code(phone);
                pendingCodes.put("signup", c);
                pendingSignUps.put(c, phone);
                return codeSent(str(b, "notification_type") == null ? "sms" : str(b, "notification_type"));
            }
            case "/api/auth/code/send": {
                String last = pendingSignUps.isEmpty() ? null : pendingSignUps.values().iterator().next();
                if (last == null) throw new ApiError("ERR-402");
                pendingSignUps.clear();
                String c = code(last);
                pendingCodes.put("signup", c);
                pendingSignUps.put(c, last);
                return codeSent(need(b, "notification_type"));
            }
            case "/api/auth/signup/verify": {
                String given = need(b, "code");
                checkPassword(b);
                checkCode("signup", given);
                String phone = pendingSignUps.remove(given);
                Account a = byId.get(addAccount(phone, str(b, "password"), "", 0f));
                return signedIn(ex, a);
            }
            case "/api/auth/forgot-password": {
                Account a = byPhone.get(need(b, "phone_number"));
                if (a == null) throw new ApiError("ERR-407");
                pendingCodes.put("reset:" + a.phone, code(a.phone));
                return codeSent("sms");
            }
            case "/api/auth/forgot-password/verify": {
                Account a = byPhone.get(need(b, "phone_number"));
                if (a == null) throw new ApiError("ERR-407");
                checkPassword(b);
                checkCode("reset:" + a.phone, need(b, "code"));
                a.password = str(b, "password");
                return ok();
            }
            case "/api/auth/logout": {
                Account a = session(ex);
                if (a == null) throw new ApiError("ERR-401");
                sessions.values().removeIf(id -> id == a.id);
                return ok();
            }
            case "/api/app/faq": {
                JsonObject o = ok();
                JsonArray list = new JsonArray();
                String[][] faq = {{"How do I top up?", "Open Top-ups, pick an amount and pay."},
                        {"How do I change my plan?", "Open Plans and choose a new plan."},
                        {"How do I keep my number?", "Start a number transfer from the menu."}};
                for (int i = 0; i < faq.length; i++) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", i + 1); f.addProperty("title", faq[i][0]); f.addProperty("description", faq[i][1]);
                    list.add(f);
                }
                o.add("data", list);
                return o;
            }
            case "/api/store/locations": return locations(q.get("zipcode"));
            default: break;
        }
        Matcher m = Pattern.compile("/api/(users|lifeline|portin)/(\\d+)/(.+)").matcher(path);
        if (!m.matches()) throw new ApiError("ERR-400");
        Account a = session(ex);
        if (a == null || a.id != Long.parseLong(m.group(2))) throw new ApiError("ERR-401");
        return user(a, m.group(1) + "/" + m.group(3), b);
    }

    private JsonObject locations(String zip) {
        if (zip == null || !zip.matches("\\d{5}")) throw new ApiError("ERR-400");
        String[][] stores = {{"1", "Main St store", "100 Main St", "10001", "40.7506", "-73.9971"},
                {"2", "Downtown kiosk", "5 Broad St", "10004", "40.7052", "-74.0113"},
                {"3", "Lakeside store", "77 Shore Dr", "60601", "41.8858", "-87.6181"}};
        JsonArray list = new JsonArray();
        int target = Integer.parseInt(zip);
        for (String[] s : stores) {
            int distance = Math.abs(Integer.parseInt(s[3]) - target);
            if (distance > 99) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(s[0])); o.addProperty("title", s[1]); o.addProperty("description", s[2]);
            o.addProperty("latitude", Float.parseFloat(s[4])); o.addProperty("longitude", Float.parseFloat(s[5]));
            o.addProperty("category_name", "store"); o.addProperty("distance", (float) distance);
            list.add(o);
        }
        JsonObject o = ok(); o.add("data", list);
        return o;
    }

    private JsonArray products(Map<Integer, Plan> from, boolean tapjoyOnly) {
        JsonArray list = new JsonArray();
        for (Plan p : from.values()) {
            if (tapjoyOnly && !p.tapjoy) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id); o.addProperty("name", p.name); o.addProperty("description", p.description);
            o.addProperty("price", p.price);
            JsonArray pay = new JsonArray(); pay.add("balance"); pay.add("credit_card"); pay.add("saved_credit_card"); pay.add("cash"); pay.add("topup_card");
            o.add("available_payment_methods", pay);
            list.add(o);
        }
        return list;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private JsonObject user(Account a, String call, JsonObject b) {
        JsonObject o = ok();
        switch (call) {
            case "users/profile": o.add("data", profile(a)); return o;
            case "users/balance": {
                JsonObject d = new JsonObject();
                JsonObject data = new JsonObject();
                int left = Math.max(0, a.dataMb - a.usedMb);
                data.addProperty("type", left > 0 ? "available" : "unavailable");
                data.addProperty("amount", left);
                data.addProperty("progress", a.dataMb == 0 ? 0f : left * 100f / a.dataMb);
                d.add("data", data);
                JsonObject unlimited = new JsonObject(); unlimited.addProperty("type", "unlimited");
                d.add("minutes", unlimited); d.add("text", unlimited);
                o.add("data", d);
                return o;
            }
            case "users/plans": o.add("data", products(plans, false)); return o;
            case "users/topups": o.add("data", products(topups, false)); return o;
            case "users/topups/tapjoy": o.add("data", products(topups, true)); return o;
            case "users/devices": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, Float> d : devices.entrySet()) {
                    JsonObject dev = new JsonObject();
                    dev.addProperty("id", d.getKey()); dev.addProperty("title", "Phone " + d.getKey());
                    dev.addProperty("vendor", "Generic"); dev.addProperty("price", d.getValue());
                    dev.addProperty("description", "Unlocked smartphone"); dev.addProperty("is_tablet", false);
                    JsonObject img = new JsonObject();
                    img.addProperty("w320", "img/320.png"); img.addProperty("w768", "img/768.png"); img.addProperty("w1024", "img/1024.png");
                    dev.add("image", img);
                    list.add(dev);
                }
                o.add("data", list);
                return o;
            }
            case "users/history/purchase": {
                JsonArray list = new JsonArray();
                for (JsonObject p : a.purchases) list.add(p);
                o.add("data", list);
                return o;
            }
            case "users/history/bank": {
                JsonArray list = new JsonArray();
                for (JsonObject r : a.rewards) list.add(r);
                o.add("data", list);
                return o;
            }
            case "users/agcod": {
                if (a.giftCodes.isEmpty()) throw new ApiError("ERR-411");
                o.addProperty("data", a.giftCodes.remove(0));
                return o;
            }
            case "users/update": {
                JsonObject d = b.getAsJsonObject("data");
                switch (need(d, "type")) {
                    case "email":
                        String email = need(d, "email");
                        if (!email.contains("@")) throw new ApiError("ERR-400");
                        a.email = email; break;
                    case "password":
                        if (!a.password.equals(str(d, "current_password"))) throw new ApiError("ERR-207");
                        checkPassword(d); a.password = str(d, "password"); break;
                    case "credit_card":
                        if (str(d, "payment_token") != null) {
                            if (!d.get("payment_token").getAsString().equals(a.paymentToken)) throw new ApiError("ERR-207");
                            a.card = "**** token"; a.cardType = "Visa"; break;
                        }
                        String number = need(d, "card_number").replace(" ", "");
                        if (!number.matches("\\d{13,19}")) throw new ApiError("ERR-207");
                        a.card = "**** " + number.substring(number.length() - 4);
                        a.cardType = number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Master Card" : "Discover";
                        break;
                    case "cancel_autopay": a.autopay = false; break;
                    default: throw new ApiError("ERR-400");
                }
                return o;
            }
            case "users/tax": {
                JsonObject product = b.getAsJsonObject("product_data");
                Float price = devices.get(product.get("id").getAsInt());
                if (price == null) throw new ApiError("ERR-204");
                String zip = need(b.getAsJsonObject("address_data"), "zipcode");
                boolean ny = zip.startsWith("1");
                float tax = Math.round(price * (ny ? 0.08875f : 0.0625f) * 100) / 100f;
                JsonObject d = new JsonObject();
                d.addProperty("tax", tax); d.addProperty("total", price + tax);
                d.addProperty("state_name", ny ? "New York" : "Illinois"); d.addProperty("state_code", ny ? "NY" : "IL");
                o.add("data", d);
                return o;
            }
            case "users/purchase": return purchase(a, b);
            case "users/device-token/update": a.deviceToken = need(b, "device_token"); return o;
            case "users/payment-token/create": {
                a.paymentToken = "tok_" + Long.toHexString(random.nextLong());
                if (b.has("offer_autopay") && b.get("offer_autopay").getAsBoolean()) a.autopay = true;
                o.addProperty("payment_token", a.paymentToken);
                o.addProperty("url", baseUrl() + "pay/" + a.paymentToken);
                return o;
            }
            case "lifeline/renewal-form": {
                JsonObject d = new JsonObject();
                d.addProperty("style", "body{font-family:sans-serif}");
                d.addProperty("script", "");
                d.addProperty("body", "<form><p>" + a.name + " (" + a.phone + ")</p><input name='confirm' type='checkbox'></form>");
                o.add("data", d);
                return o;
            }
            default: return portin(a, call, b);
        }
    }

    private JsonObject purchase(Account a, JsonObject b) {
        JsonObject product = b.getAsJsonObject("product_data");
        JsonObject payment = b.getAsJsonObject("payment_data");
        String type = need(product, "type");
        int id = product.has("id") ? product.get("id").getAsInt() : 0;
        Plan p = "plan".equals(type) ? plans.get(id) : "topup".equals(type) ? topups.get(id) : null;
        float price;
        String name;
        if ("device".equals(type)) {
            Float dp = devices.get(id);
            if (dp == null) throw new ApiError("ERR-204");
            price = dp; name = "Phone " + id;
        } else if ("ild".equals(type)) {
            price = 5f; name = "International calling";
        } else {
            if (p == null) throw new ApiError("plan".equals(type) ? "ERR-205" : "ERR-204");
            price = p.price; name = p.name;
        }
        JsonObject o = ok();
        switch (need(payment, "type")) {
            case "balance":
                if (a.balance < price) throw new ApiError("ERR-405");
                a.balance -= price; break;
            case "promo":
                if (a.promoUsed) throw new ApiError("ERR-411");
                a.promoUsed = true; break;
            case "saved_credit_card":
                if (a.card == null) throw new ApiError("ERR-209"); break;
            case "credit_card":
                String token = str(payment, "payment_token");
                String number = str(payment, "card_number");
                boolean valid = token != null ? token.equals(a.paymentToken) : number != null && number.replace(" ", "").matches("\\d{13,19}");
                if (!valid) throw new ApiError("ERR-209");
                o.addProperty("redirect_url", baseUrl() + "pay/confirm/" + a.purchases.size()); break;
            default: throw new ApiError("ERR-400");
        }
        if ("plan".equals(type)) { a.planId = id; a.dataMb = p.dataMb; a.usedMb = 0; }
        if ("topup".equals(type)) { a.dataMb += p.dataMb; a.giftCodes.add("GC-" + Long.toHexString(random.nextLong()).toUpperCase(Locale.US)); }
        JsonObject h = new JsonObject();
        h.addProperty("id", "P" + (a.purchases.size() + 1)); h.addProperty("name", name);
        h.addProperty("price", price); h.addProperty("date", now());
        a.purchases.add(h);
        JsonObject r = new JsonObject();
        r.addProperty("id", a.rewards.size() + 1); r.addProperty("amount", Math.round(price * 5) / 100f);
        r.addProperty("description", "Reward for " + name); r.addProperty("bank_name", "Rewards"); r.addProperty("date", now());
        a.rewards.add(r);
        return o;
    }

    private JsonObject portin(Account a, String call, JsonObject b) {
        switch (call) {
            case "portin/create":
            case "portin/check": {
                if (!need(b, "phone_number").matches("\\d{10}") || need(b, "account_number").isEmpty()) throw new ApiError("ERR-400");
                if (b.get("carrier").getAsInt() <= 0) throw new ApiError("ERR-400");
                if (call.endsWith("create")) {
                    if (a.portin != null && "pending".equals(str(a.portin, "status"))) throw new ApiError("ERR-422");
                    a.portin = new JsonObject();
                    a.portin.addProperty("status", "pending");
                    a.portin.add("request", b);
                }
                return ok();
            }
            case "portin/update":
                if (a.portin == null || !"pending".equals(str(a.portin, "status"))) throw new ApiError("ERR-423");
                a.portin.add("request", b);
                return ok();
            case "portin/cancel":
                if (a.portin == null || !"pending".equals(str(a.portin, "status"))) throw new ApiError("ERR-423");
                a.portin.addProperty("status", "canceled");
                return ok();
            default: throw new ApiError("ERR-400");
        }
    }

    private JsonObject profile(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("contact_name", a.name); d.addProperty("account_id", a.id); d.addProperty("phone_number", a.phone);
        d.addProperty("balance", a.balance); d.addProperty("email", a.email);
        d.addProperty("credit_card", a.card); d.addProperty("credit_card_type", a.cardType);
        d.addProperty("change_plan_allowed", true); d.addProperty("autopay_enabled", a.autopay);
        Plan p = plans.get(a.planId);
        JsonObject plan = new JsonObject();
        plan.addProperty("id", p.id); plan.addProperty("name", p.name); plan.addProperty("description", p.description); plan.addProperty("price", p.price);
        d.add("plan", plan);
        JsonObject portin = new JsonObject();
        boolean pending = a.portin != null && "pending".equals(str(a.portin, "status"));
        if (a.portin != null) portin.addProperty("status", str(a.portin, "status"));
        portin.addProperty("can_create_portin", !pending); portin.addProperty("can_update_portin", pending);
        portin.addProperty("can_cancel_portin", pending); portin.addProperty("minutes_to_wait", pending ? 30 : 0);
        JsonArray carriers = new JsonArray();
        for (String name : new String[] {"Other Mobile", "Second Wireless"}) {
            JsonObject c = new JsonObject(); c.addProperty("id", carriers.size() + 1); c.addProperty("name", name); carriers.add(c);
        }
        portin.add("carriers", carriers);
        d.add("portin_data", portin);
        Plan up = null;
        for (Plan o : plans.values()) if (o.dataMb > p.dataMb && (up == null || o.dataMb < up.dataMb)) up = o;
        if (up != null) d.add("plan_upgrade", action("redirect", baseUrl() + "upgrade/" + up.id, "Upgrade to " + up.name,
                up.name + ": " + up.description + ", $" + up.price + " a month"));
        if (a.lifelineRenewalDue) d.add("lifeline_renewal", action("form", baseUrl() + "api/lifeline/" + a.id + "/renewal-form", null,
                "Your Lifeline benefit is due for its yearly renewal."));
        return d;
    }

    /** An offer on the profile: what the app does (a form or a page to open) and the text of its dialog. */
    private static JsonObject action(String type, String url, String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("action_type", type);
        JsonObject data = new JsonObject(); data.addProperty("type", type); data.addProperty("url", url);
        o.add("data", data);
        o.addProperty("title", title); o.addProperty("popup_message", message); o.addProperty("state", "active");
        return o;
    }
}
