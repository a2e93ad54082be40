/*
 * Runs an in-memory carrier server for tests: start() binds an HTTP server on the loopback
 * address, and each request goes through handle(). Paths under pay/, cash/ and lifeline/renewal/
 * get HTML from page(). Every other request has its JSON body parsed and is dispatched through
 * route() under the object's lock. Sign-in, sign-up, password reset, FAQ and store locations need
 * no session. The users, lifeline and portin calls need an auth_token cookie whose account matches
 * the id in the path, and then pass on to user(), purchase() or portin(). An ApiError becomes a
 * status-false body carrying its code, and any other runtime failure becomes ERR-400, both still
 * sent with HTTP 200.
 */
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
import java.net.URLDecoder;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
 * port-ins, push tokens, reward points, top-up cards and devices with their colours, all changed by
 * the calls, and answers bad input with the app's ERR- codes. It also serves the card page of a payment
 * token (pay/<token>: the card typed there is checked and kept for the token), the page of a purchase
 * paid in cash (cash/<account id>/<purchase id>: what to pay at a store) and takes the lifeline
 * renewal form's submit. Each account has a ZIP (the profile's zipcode); store locations are those
 * within 99 of a ZIP. Codes sent by "SMS" are kept in an outbox that tests read. Start:
 * new CarrierBackend().start(0), then point the app at baseUrl() (system property portal.url).
 */
public final class CarrierBackend {
    static final class Plan { int id; String name; String description; float price; int dataMb; boolean tapjoy;
        Plan(int id, String name, String description, float price, int dataMb, boolean tapjoy) {
            this.id = id; this.name = name; this.description = description; this.price = price; this.dataMb = dataMb; this.tapjoy = tapjoy; } }
    static final class Account { long id; String phone; String email; String password; String name; float balance; String zip;
        int planId; int dataMb; int usedMb; String card; String cardType; boolean autopay; String deviceToken; String paymentToken;
        JsonObject portin; boolean promoUsed; final List<JsonObject> purchases = new ArrayList<>(); final List<JsonObject> rewards = new ArrayList<>(); final List<String> giftCodes = new ArrayList<>();
        float points; String renewalToken; boolean lifelineRenewed; boolean lifelineRenewalDue; boolean freeCallsOffered; }
    /** A device for sale; each colour in stock has its own inventory id, which the app buys it by. */
    static final class Device { final int id; final String title; final float price; final Map<Integer, String> colours = new LinkedHashMap<>();
        Device(int id, String title, float price) { this.id = id; this.title = title; this.price = price; } }
    /** The reward points' bank, as the profile and the bank history name it. */
    static final String BANK = "Tapjoy";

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
    private final Map<Integer, Device> devices = new HashMap<>();
    /** Top-up card code -> its value in dollars, while not redeemed. */
    private final Map<String, Float> topupCards = new HashMap<>();
    /** Payment token -> the card number accepted on its card page. */
    private final Map<String, String> tokenCards = new HashMap<>();
    private HttpServer server;
    private long nextId = 1000;

    public CarrierBackend() {
        plans.put(1, new Plan(1, "Basic", "1 GB, unlimited talk and text", 15f, 1024, false));
        plans.put(2, new Plan(2, "Plus", "5 GB, unlimited talk and text", 25f, 5120, false));
        topups.put(11, new Plan(11, "Data 500 MB", "500 MB add-on", 5f, 500, false));
        // The rewards store's item: its price is in reward points
        topups.put(12, new Plan(12, "Data 1 GB", "1 GB add-on", 40f, 1024, true));
        Device phone = new Device(21, "Phone 21", 199f);
        phone.colours.put(211, "Black");
        phone.colours.put(212, "White");
        devices.put(phone.id, phone);
    }

    /** Adds an active account directly, as the carrier's shop would, at the ZIP 10001. */
    public synchronized long addAccount(String phone, String password, String name, float balance) {
        return addAccount(phone, password, name, balance, "10001");
    }

    /** Adds an active account at {@code zip}, as the carrier's shop would. */
    public synchronized long addAccount(String phone, String password, String name, float balance, String zip) {
        Account a = new Account();
        a.id = nextId++; a.phone = phone; a.password = password; a.name = name; a.balance = balance; a.zip = zip;
        a.email = ""; a.planId = 1; a.dataMb = plans.get(1).dataMb;
        byPhone.put(phone, a); byId.put(a.id, a);
        return a.id;
    }

    /** Credits reward points to an account, as a completed offer of the offerwall would. */
    public synchronized void addPoints(String phone, float points) {
        reward(byPhone.get(phone), points, "Offer completed");
    }

    /** Counts data used by an account, as the network would. */
    public synchronized void useData(String phone, int mb) {
        byPhone.get(phone).usedMb += mb;
    }

    /** Issues a top-up card worth {@code value} dollars, as a store selling it would. */
    public synchronized void addTopupCard(String code, float value) {
        topupCards.put(code, value);
    }

    /** Marks a Lifeline subscriber whose yearly renewal is due: the profile offers the renewal form. */
    public synchronized void dueForLifelineRenewal(String phone) { byPhone.get(phone).lifelineRenewalDue = true; }

    /** Offers an account the free international calls (the profile's ild_promo_allowed) until it adds them. */
    public synchronized void offerFreeCalls(String phone) { byPhone.get(phone).freeCallsOffered = true; }

    public CarrierBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/pay/") || path.startsWith("/cash/") || path.startsWith("/lifeline/renewal/")) {
            synchronized (this) { page(ex, path); }
            return;
        }
        JsonObject out;
        int http = 200;
        try {
            JsonObject body = new JsonObject();
            if ("POST".equals(ex.getRequestMethod())) {
                JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
            }
            synchronized (this) { out = route(ex, path, query(ex), body); }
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

    /** The web pages: a payment token's card page (pay/<token>), a cash purchase's page and the lifeline renewal form's submit. */
    private void page(HttpExchange ex, String path) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String p : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = p.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        boolean post = "POST".equals(ex.getRequestMethod());
        if (path.startsWith("/pay/")) {
            String token = path.substring(5);
            if (byId.values().stream().noneMatch(a -> token.equals(a.paymentToken))) { send(ex, 404, "<p>Unknown payment</p>"); return; }
            String note = "";
            if (post) {
                String number = form.getOrDefault("card_number", "").replace(" ", "");
                if (cardAccepted(number, form.get("expiration_date"), form.get("cvc"))) {
                    tokenCards.put(token, number);
                    send(ex, 200, "<p>Card saved</p><script>Android.checkoutBequickSuccess()</script>");
                    return;
                }
                note = "<p>Card declined: check its number, expiry and CVV.</p><script>Android.checkoutBequickError()</script>";
            }
            send(ex, 200, note + "<form method='post'><input name='card_number' placeholder='Card number'>"
                    + "<input name='expiration_date' placeholder='YY-MM'><input name='cvc' placeholder='CVV'><button>Save card</button></form>");
        } else if (path.startsWith("/cash/")) {
            // cash/<account id>/<purchase id>: the purchase and the amount to pay for it at a store
            String[] ids = path.split("/");
            Account a = ids.length == 4 ? byId.get(Long.parseLong(ids[2])) : null;
            JsonObject p = a == null ? null : a.purchases.stream().filter(h -> ids[3].equals(str(h, "id"))).findFirst().orElse(null);
            if (p == null) { send(ex, 404, "<p>Unknown payment</p>"); return; }
            send(ex, 200, "<p>Purchase " + ids[3] + ": " + str(p, "name") + "</p><p>Pay "
                    + String.format(Locale.US, "$%.2f", p.get("price").getAsFloat()) + " in cash at a store near " + a.zip + ".</p>");
        } else if (post) {
            // lifeline/renewal/<account id>: the form's token and its confirmation renew the lifeline
            Account a = byId.get(Long.parseLong(path.substring("/lifeline/renewal/".length())));
            boolean done = a != null && a.renewalToken != null && a.renewalToken.equals(form.get("token")) && form.containsKey("confirm");
            if (done) { a.lifelineRenewed = true; a.renewalToken = null; }
            ex.getResponseHeaders().add("Location", baseUrl() + "lifeline/renewal/done?success=" + (done ? 1 : 0));
            send(ex, 302, "");
        } else {
            send(ex, 200, "1".equals(query(ex).get("success")) ? "<p>Renewal sent</p>" : "<p>Renewal not sent</p>");
        }
    }

    private static void send(HttpExchange ex, int code, String html) throws IOException {
        byte[] bytes = ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** A card is taken when its number passes the Luhn check, its expiry (yy-MM) is not past and its CVV has 3 or 4 digits. */
    private static boolean cardAccepted(String number, String expiry, String cvc) {
        if (number == null || !number.matches("\\d{13,19}") || cvc == null || !cvc.matches("\\d{3,4}")
                || expiry == null || !expiry.matches("\\d{2}-(0[1-9]|1[0-2])")) return false;
        SimpleDateFormat month = new SimpleDateFormat("yy-MM", Locale.US);
        if (expiry.compareTo(month.format(new Date())) < 0) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String cardType(String number) {
        return number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Master Card" : "Discover";
    }

    /** Adds reward points (or takes them, when negative) with an entry in the bank history. */
    private void reward(Account a, float points, String description) {
        a.points += points;
        JsonObject r = new JsonObject();
        r.addProperty("id", a.rewards.size() + 1); r.addProperty("amount", points);
        r.addProperty("description", description); r.addProperty("bank_name", BANK); r.addProperty("date", now());
        a.rewards.add(r);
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
                        {"How do I keep my number?", "Start a number transfer from the menu."},
                        {"Can I talk to someone?", "Call customer care, every day from 8 am to 8 pm."}};
                for (int i = 0; i < faq.length; i++) {
                    JsonObject f = new JsonObject();
                    // The last entry is the care call, under the id that the app shows with a call button. A row
                    // shows its description (the question) and, opened, its title (the answer)
                    f.addProperty("id", i == faq.length - 1 ? 1499006 : i + 1); f.addProperty("title", faq[i][1]); f.addProperty("description", faq[i][0]);
                    list.add(f);
                }
                o.add("data", list);
                return o;
            }
            case "/api/store/locations": return locations(q.get("zipcode"));
            default: break;
        }
        Matcher m = Pattern.compile("/api/(users|lifeline|portin)/(-?\\d+)/(.+)").matcher(path);
        if (!m.matches()) throw new ApiError("ERR-400");
        // No session, another account's or none (user -1): signed out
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
            JsonArray pay = new JsonArray();
            if (p.tapjoy) {
                // A store item is bought with reward points only
                pay.add("user_bank");
                JsonArray bank = new JsonArray(); JsonObject points = new JsonObject();
                points.addProperty("name", BANK); points.addProperty("amount", p.price); bank.add(points);
                o.add("bank_price", bank);
            } else {
                pay.add("balance"); pay.add("credit_card"); pay.add("saved_credit_card"); pay.add("cash");
                if (from == topups) pay.add("topup_card");
            }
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
                data.addProperty("progress", a.dataMb == 0 ? 0f : (float) left / a.dataMb);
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
                for (Device d : devices.values()) {
                    JsonObject dev = new JsonObject();
                    dev.addProperty("id", d.id); dev.addProperty("title", d.title);
                    dev.addProperty("vendor", "Generic"); dev.addProperty("price", d.price);
                    dev.addProperty("description", "Unlocked smartphone"); dev.addProperty("is_tablet", false);
                    JsonObject img = new JsonObject();
                    img.addProperty("w320", "img/320.png"); img.addProperty("w768", "img/768.png"); img.addProperty("w1024", "img/1024.png");
                    dev.add("image", img);
                    JsonArray inventory = new JsonArray();
                    for (Map.Entry<Integer, String> c : d.colours.entrySet()) {
                        JsonObject colour = new JsonObject(); colour.addProperty("id", c.getKey()); colour.addProperty("color", c.getValue());
                        inventory.add(colour);
                    }
                    dev.add("inventory", inventory);
                    JsonArray pay = new JsonArray(); pay.add("credit_card"); pay.add("saved_credit_card");
                    dev.add("available_payment_methods", pay);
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
                if (a.giftCodes.isEmpty()) throw new ApiError("ERR-417");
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
                        String token = str(d, "payment_token");
                        // A token brings the card typed on its page; else the card's own data is checked
                        String number = token != null ? (token.equals(a.paymentToken) ? tokenCards.get(token) : null)
                                : need(d, "card_number").replace(" ", "");
                        if (number == null || token == null && !cardAccepted(number, str(d, "expiration_date"), str(d, "cvc"))) throw new ApiError("ERR-207");
                        a.card = "**** " + number.substring(number.length() - 4);
                        a.cardType = cardType(number);
                        break;
                    case "cancel_autopay": a.autopay = false; break;
                    default: throw new ApiError("ERR-400");
                }
                return o;
            }
            case "users/tax": {
                float price = device(b.getAsJsonObject("product_data").get("id").getAsInt()).price;
                String zip = need(b.getAsJsonObject("address_data"), "zipcode");
                boolean ny = zip.startsWith("1");
                float tax = tax(price, zip);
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
                a.renewalToken = Long.toHexString(random.nextLong());
                if (a.lifelineRenewed) d.addProperty("body", "<p>" + a.name + ", your Lifeline benefit is renewed.</p>");
                else d.addProperty("body", "<form method='post' action='" + baseUrl() + "lifeline/renewal/" + a.id + "'><p>" + a.name + " (" + a.phone + ")</p>"
                        + "<input name='token' type='hidden' value='" + a.renewalToken + "'>"
                        + "<label><input name='confirm' type='checkbox'> I still qualify for Lifeline</label><button type='submit'>Renew</button></form>");
                o.add("data", d);
                return o;
            }
            default: return portin(a, call, b);
        }
    }

    /** The device that an inventory id (one colour of it) stands for. */
    private Device device(int inventoryId) {
        for (Device d : devices.values()) if (d.colours.containsKey(inventoryId)) return d;
        throw new ApiError("ERR-204");
    }

    /** The sales tax on a price shipped to a ZIP: New York's rate for ZIPs that start with 1, else Illinois'. */
    private static float tax(float price, String zip) {
        return Math.round(price * (zip.startsWith("1") ? 0.08875f : 0.0625f) * 100) / 100f;
    }

    private JsonObject purchase(Account a, JsonObject b) {
        JsonObject product = b.getAsJsonObject("product_data");
        JsonObject payment = b.getAsJsonObject("payment_data");
        String type = need(product, "type");
        int id = product.has("id") ? product.get("id").getAsInt() : 0;
        Plan p = "plan".equals(type) ? plans.get(id) : "topup".equals(type) ? topups.get(id) : null;
        float price;
        String name;
        JsonObject shipping = null;
        if ("device".equals(type)) {
            Device d = device(id);
            // A device is shipped: the address and its ZIP are needed, and the ZIP's tax is paid
            shipping = b.has("shipping_data") ? b.getAsJsonObject("shipping_data").getAsJsonObject("address") : null;
            if (shipping == null) throw new ApiError("ERR-400");
            need(shipping, "address1"); need(shipping, "city");
            String zip = need(shipping, "zipcode");
            if (!zip.matches("\\d{5}")) throw new ApiError("ERR-400");
            price = d.price + tax(d.price, zip); name = d.title + ", " + d.colours.get(id);
        } else if ("ild".equals(type)) {
            // The opt-in's international calls are free, as home offers them
            price = 0f; name = "Free international calls";
        } else {
            if (p == null) throw new ApiError("plan".equals(type) ? "ERR-205" : "ERR-204");
            price = p.price; name = p.name;
        }
        String paymentType = need(payment, "type");
        // A store item is bought with reward points only, and points buy nothing else
        if ((p != null && p.tapjoy) != "user_bank".equals(paymentType)) throw new ApiError("ERR-411");
        JsonObject o = ok();
        String purchaseId = "P" + (a.purchases.size() + 1);
        switch (paymentType) {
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
                boolean valid = token != null ? token.equals(a.paymentToken) && tokenCards.containsKey(token)
                        : cardAccepted(String.valueOf(str(payment, "card_number")).replace(" ", ""), str(payment, "expiration_date"), str(payment, "cvc"));
                if (!valid) throw new ApiError("ERR-209");
                o.addProperty("redirect_url", baseUrl() + "pay/confirm/" + a.purchases.size()); break;
            case "cash":
                // Paid at a store: the answer is this purchase's page, naming it and its amount
                o.addProperty("redirect_url", baseUrl() + "cash/" + a.id + "/" + purchaseId); break;
            case "topup_card": {
                // A top-up card pays for a top-up up to its value, once
                Float value = topupCards.get(need(payment, "code"));
                if (!"topup".equals(type) || value == null || value < price) throw new ApiError("ERR-209");
                topupCards.remove(str(payment, "code")); break;
            }
            case "user_bank":
                if (payment.get("bank_id").getAsInt() != 1) throw new ApiError("ERR-411");
                if (a.points < price) throw new ApiError("ERR-412");
                break;
            default: throw new ApiError("ERR-400");
        }
        if ("ild".equals(type)) a.freeCallsOffered = false;
        if ("plan".equals(type)) { a.planId = id; a.dataMb = p.dataMb; a.usedMb = 0; }
        if ("topup".equals(type)) { a.dataMb += p.dataMb; a.giftCodes.add("GC-" + Long.toHexString(random.nextLong()).toUpperCase(Locale.US)); }
        JsonObject h = new JsonObject();
        h.addProperty("id", purchaseId); h.addProperty("name", name);
        h.addProperty("price", price); h.addProperty("date", now());
        if (shipping != null) h.add("shipping_address", shipping);
        a.purchases.add(h);
        // Points pay for a store item; any other purchase earns 5% of its price in points
        if ("user_bank".equals(paymentType)) reward(a, -price, "Spent on " + name);
        else reward(a, Math.round(price * 5) / 100f, "Reward for " + name);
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
        d.addProperty("balance", a.balance); d.addProperty("email", a.email); d.addProperty("zipcode", a.zip);
        d.addProperty("credit_card", a.card); d.addProperty("credit_card_type", a.cardType);
        d.addProperty("change_plan_allowed", true); d.addProperty("autopay_enabled", a.autopay);
        d.addProperty("ild_promo_allowed", a.freeCallsOffered);
        d.addProperty("agcod_available", !a.giftCodes.isEmpty()); // a top-up bought earns a gift code, which the FAQ then offers
        Plan p = plans.get(a.planId);
        JsonObject plan = new JsonObject();
        plan.addProperty("id", p.id); plan.addProperty("name", p.name); plan.addProperty("description", p.description); plan.addProperty("price", p.price);
        d.add("plan", plan);
        JsonArray banks = new JsonArray(); JsonObject bank = new JsonObject();
        bank.addProperty("name", BANK); bank.addProperty("amount", a.points); banks.add(bank);
        d.add("user_banks", banks);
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
        if (a.lifelineRenewalDue && !a.lifelineRenewed) d.add("lifeline_renewal", action("form", baseUrl() + "api/lifeline/" + a.id + "/renewal-form", null,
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
