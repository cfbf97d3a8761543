/*
 * Stand-in for the company's checklist server, which cannot be had. It serves the calls of
 * Model/ApiService.java that the app's screens make, under any first path segment (the app's
 * link is "host:port/<api name>"), keeps its state in memory and reads its seed data from one
 * JSON file (default stubs/seed.json, relative to the working directory).
 *
 * Start: java -cp <classes>:<gson-2.3.1.jar> stubserver.ChecklistServer <port> [seed path]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChecklistServer {

    public static final String DEFAULT_SEED = "stubs/seed.json";
    public static final String INVALID_SESSION = "Invalid Session. Please try to login again.";
    public static final String HOUSEKEEPING = "housekeeping";
    public static final String SAFETY = "safety";
    static final DateTimeFormatter TRANS_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    // Answer states of an "A" or "U" answer (kept in the answer's "State" key).
    static final String OPEN = "OPEN", CLOSED = "CLOSED", VERIFIED = "VERIFIED";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    /** Live session id -> user code. */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Device details sent to AppVersionCheck, in arrival order. */
    private final List<JsonObject> devices = new ArrayList<JsonObject>();
    /** Answers keyed side|store|yyyy-MM-dd|category|item. */
    private final Map<String, JsonObject> answers = new LinkedHashMap<String, JsonObject>();
    private HttpServer server;
    private ExecutorService executor;

    /** Reads the seed from DEFAULT_SEED. */
    public ChecklistServer() throws IOException {
        this(DEFAULT_SEED);
    }

    /** Reads the seed from the given file path (not from the class path). */
    public ChecklistServer(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = new JsonParser().parse(text).getAsJsonObject();
    }

    // ------------------------------------------------------------------ public API for tests

    /** Starts serving on 127.0.0.1:port; port 0 picks a free port (see getPort()). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Drops every session, as a restart would: every later call answers Invalid Session. */
    public void clearSessions() {
        sessions.clear();
    }

    /** Copies of the device details (AppUpdateBody objects) sent to AppVersionCheck so far. */
    public synchronized List<JsonObject> devices() {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject d : devices) copy.add(copyOf(d));
        return copy;
    }

    /**
     * A copy of today's stored answer of an item, or null. side is "housekeeping" or "safety".
     * It holds the posted body (CategoryCode, CheckListCode, CheckValue, IssueRemark,
     * ActionPlanDesc, IssueStatus, Image, SrNo) plus StoreCode, DeviceId, TransDate, and for "A"
     * and "U" answers State (OPEN, CLOSED, VERIFIED); after a close IssueClosedRemarks and
     * AfterImage; after a verify VerifyStatus, VerifyRemark and VerifyImage. IssueStatus holds
     * the latest status posted, closed or verified.
     */
    public synchronized JsonObject answer(String side, String store, String checkListCode) {
        String prefix = side.toLowerCase(Locale.ROOT) + "|" + store.toUpperCase(Locale.ROOT) + "|" + LocalDate.now() + "|";
        for (Map.Entry<String, JsonObject> e : answers.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getKey().endsWith("|" + checkListCode.toUpperCase(Locale.ROOT))) {
                return copyOf(e.getValue());
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: stubserver.ChecklistServer <port> [seed path, default " + DEFAULT_SEED + "]");
            System.exit(2);
        }
        ChecklistServer s = new ChecklistServer(args.length > 1 ? args[1] : DEFAULT_SEED);
        s.start(Integer.parseInt(args[0]));
        System.out.println("Stand-in checklist server on 127.0.0.1:" + s.getPort());
        System.out.println("In the app's settings type IP 127.0.0.1:" + s.getPort() + " and API name checklist,"
                + " i.e. the link http://127.0.0.1:" + s.getPort() + "/checklist");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** An error answered as HTTP status with {"Message": message}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Result of a call: a JSON body, or null for 204 No Content. */
    private static class Reply {
        final int status;
        final JsonElement body;
        final String cookie;
        Reply(int status, JsonElement body, String cookie) {
            this.status = status;
            this.body = body;
            this.cookie = cookie;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Fail f) {
            reply = new Reply(f.status, message(f.getMessage()), null);
        } catch (RuntimeException e) {
            reply = new Reply(400, message("Bad request: " + e), null);
        }
        if (reply.cookie != null) ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        if (reply.body == null) {
            ex.sendResponseHeaders(204, -1);
        } else {
            byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(reply.status, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        // Drop the first path segment (the app's API name) and match the rest case-insensitively.
        String path = ex.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
        int slash = path.indexOf('/', 1);
        String route = slash < 0 ? "" : path.substring(slash + 1);
        if (!route.startsWith("api/") && path.startsWith("/api/")) route = path.substring(1);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = readBody(ex);

        if (route.equals("api/login/login")) return login(q, query(body));
        if (!hasSession(ex.getRequestHeaders().get("Cookie"))) throw new Fail(401, INVALID_SESSION);
        synchronized (this) {
            switch (route) {
                case "api/selectdate/selectsitev1": return ok(sites());
                case "api/selectdate/selectcontrol": return ok(periods(q.get("pstrsitecode")));
                case "api/selectdate/selectdateok": return selectDateOk(q);
                case "api/login/appversioncheck": return ok(appVersion(json(body)));
                case "api/housekeepingchecklist/getstorelist": return ok(seed.get("housekeepingStores"));
                case "api/safetychecklist/getstorelist": return ok(seed.get("safetyStores"));
                case "api/housekeepingchecklistweekly/gethousekeepingchecklist": return ok(weekly(HOUSEKEEPING, q));
                case "api/safetychecklistweekly/getsafetychecklist": return ok(weekly(SAFETY, q));
                case "api/housekeepingchecklistweekly/housekeepingchecklistnewentry": return ok(post(HOUSEKEEPING, q, json(body)));
                case "api/safetychecklistweekly/safetychecklistnewentry": return ok(post(SAFETY, q, json(body)));
                case "api/housekeepingchecklistweekly/gethousekeepingchecklistview": return ok(view(HOUSEKEEPING, q, "view"));
                case "api/safetychecklistweekly/getsafetychecklistview": return ok(view(SAFETY, q, "view"));
                case "api/housekeepingchecklistweekly/gethousekeepingissuelist": return ok(view(HOUSEKEEPING, q, OPEN));
                case "api/safetychecklistweekly/getsafetyissuelist": return ok(view(SAFETY, q, OPEN));
                case "api/housekeepingchecklistweekly/gethousekeepingcloseissuelist": return ok(view(HOUSEKEEPING, q, CLOSED));
                case "api/safetychecklistweekly/getsafetycloseissuelist": return ok(view(SAFETY, q, CLOSED));
                case "api/housekeepingchecklistweekly/gethousekeepingissuedetails":
                case "api/housekeepingchecklist/gethousekeepingissuedetail": return ok(details(HOUSEKEEPING, q));
                case "api/safetychecklistweekly/getsafetyissuedetails": return ok(details(SAFETY, q));
                case "api/housekeepingchecklistweekly/closehousekeepingissue": return ok(close(HOUSEKEEPING, q, json(body)));
                case "api/safetychecklistweekly/closesafetyissue": return ok(close(SAFETY, q, json(body)));
                case "api/housekeepingchecklistweekly/verifyhousekeepingissue": return ok(verify(HOUSEKEEPING, q, json(body)));
                case "api/safetychecklistweekly/verifysafetyissue": return ok(verify(SAFETY, q, json(body)));
                default: throw new Fail(404, "No such call: " + ex.getRequestURI().getPath());
            }
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body, null);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return o;
    }

    /** Query or form parameters, URL-decoded, with lower-cased names. */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name, "UTF-8").toLowerCase(Locale.ROOT), URLDecoder.decode(value, "UTF-8"));
        }
        return q;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, "The request body is not a JSON object.");
    }

    private static JsonObject copyOf(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    /** String value of a key, or null when absent or JSON null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String empty(String s) {
        return s == null ? "" : s;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name.toLowerCase(Locale.ROOT));
        if (isEmpty(v)) throw new Fail(400, "Missing parameter " + name + ".");
        return v.trim();
    }

    // ------------------------------------------------------------------ sign-in and settings

    /** The user code comes in the query, the password in the form body. */
    private Reply login(Map<String, String> q, Map<String, String> form) {
        String code = q.get("pstrusercode"), password = form.get("pstrpassword");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (code != null && code.trim().equalsIgnoreCase(str(user, "UserCode")) && str(user, "Password").equals(password)) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, str(user, "UserCode"));
                JsonObject reply = copyOf(user);
                reply.remove("Password");
                return new Reply(200, reply, "ASP.NET_SessionId=" + id + "; path=/; HttpOnly");
            }
        }
        throw new Fail(401, "The user code or password is wrong.");
    }

    /** True when the Cookie header carries a live session id as any cookie's value. */
    private boolean hasSession(List<String> cookieHeaders) {
        if (cookieHeaders == null) return false;
        for (String header : cookieHeaders) {
            for (String part : header.split("[;,]")) {
                String value = part.substring(part.indexOf('=') + 1).trim();
                if (sessions.containsKey(value)) return true;
            }
        }
        return false;
    }

    private JsonArray sites() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            JsonObject site = copyOf(e.getAsJsonObject());
            site.remove("periods");
            out.add(site);
        }
        return out;
    }

    private JsonObject site(String siteCode) {
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            if (str(e.getAsJsonObject(), "SiteCode").equalsIgnoreCase(siteCode)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray periods(String siteCode) {
        JsonObject site = siteCode == null ? null : site(siteCode.trim());
        if (site == null) throw new Fail(404, "Unknown site code: " + siteCode);
        return site.getAsJsonArray("periods");
    }

    private Reply selectDateOk(Map<String, String> q) {
        String co = q.get("pstrcocode"), siteCode = q.get("pstrsitecode"), pk = q.get("pintpkid");
        JsonObject site = siteCode == null ? null : site(siteCode.trim());
        if (site == null) return ok(message("Site " + siteCode + " does not exist."));
        if (co == null || !co.trim().equalsIgnoreCase(str(site, "CoCode"))) {
            return ok(message("Site " + str(site, "SiteCode") + " does not belong to company " + co + "."));
        }
        for (JsonElement p : site.getAsJsonArray("periods")) {
            if (str(p.getAsJsonObject(), "PKId").equals(pk == null ? null : pk.trim())) return new Reply(204, null, null);
        }
        return ok(message("Accounting period " + pk + " does not belong to site " + str(site, "SiteCode") + "."));
    }

    private JsonObject appVersion(JsonObject device) {
        devices.add(device);
        String appCode = str(device, "AppCode");
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            if (str(e.getAsJsonObject(), "AppCode").equalsIgnoreCase(appCode)) return e.getAsJsonObject();
        }
        throw new Fail(404, "Unknown application code: " + appCode);
    }

    // ------------------------------------------------------------------ checklists and issues

    private JsonArray categories(String side) {
        return seed.getAsJsonArray(side + "Categories");
    }

    /** The seed's spelling of a store code, or null when the side has no such store. */
    private String store(String side, String storeCode) {
        for (JsonElement e : seed.getAsJsonArray(side + "Stores")) {
            String code = str(e.getAsJsonObject(), "StoreCode");
            if (code.equalsIgnoreCase(storeCode == null ? "" : storeCode.trim())) return code;
        }
        return null;
    }

    /** {category, item} of the side's item; the category is matched only when given. */
    private JsonObject[] item(String side, String categoryCode, String checkListCode) {
        for (JsonElement c : categories(side)) {
            JsonObject cat = c.getAsJsonObject();
            if (!isEmpty(categoryCode) && !str(cat, "CategoryCode").equalsIgnoreCase(categoryCode.trim())) continue;
            for (JsonElement i : cat.getAsJsonArray("CheckList")) {
                if (str(i.getAsJsonObject(), "CheckListCode").equalsIgnoreCase(checkListCode == null ? "" : checkListCode.trim())) {
                    return new JsonObject[] {cat, i.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static String key(String side, String store, LocalDate day, JsonObject cat, JsonObject item) {
        return side + "|" + (store + "|" + day + "|" + str(cat, "CategoryCode") + "|" + str(item, "CheckListCode")).toUpperCase(Locale.ROOT);
    }

    /** Month-first dates, padded or not (12/17/2026, 3/7/2026); a time part is ignored. */
    static LocalDate parseDate(String text) {
        try {
            String[] p = text.trim().split("[ T]")[0].split("/");
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            throw new Fail(400, "Invalid date " + text + ": expected month first, MM/dd/yyyy.");
        }
    }

    /** A list row: the item with its category and, when answered, its CheckValue and TransDate. */
    private static JsonObject row(JsonObject cat, JsonObject item, JsonObject answer) {
        JsonObject r = new JsonObject();
        r.addProperty("CategoryCode", str(cat, "CategoryCode"));
        r.addProperty("CategoryDesc", str(cat, "CategoryDesc"));
        r.addProperty("CheckListCode", str(item, "CheckListCode"));
        r.addProperty("CheckListDesc", str(item, "CheckListDesc"));
        if (answer != null) {
            r.addProperty("CheckValue", str(answer, "CheckValue"));
            r.addProperty("TransDate", str(answer, "TransDate"));
        }
        return r;
    }

    private static JsonObject category(JsonObject cat, JsonArray rows) {
        JsonObject c = new JsonObject();
        c.addProperty("CategoryCode", str(cat, "CategoryCode"));
        c.addProperty("CategoryDesc", str(cat, "CategoryDesc"));
        c.add("CheckList", rows);
        return c;
    }

    /** Every category with all its items; CheckValue is the store's latest answer since this (ISO) week's Monday. */
    private JsonArray weekly(String side, Map<String, String> q) {
        String store = store(side, required(q, "pstrStoreCode"));
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (JsonElement c : categories(side)) {
            JsonObject cat = c.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement i : cat.getAsJsonArray("CheckList")) {
                JsonObject latest = null;
                for (LocalDate d = today.with(DayOfWeek.MONDAY); store != null && !d.isAfter(today); d = d.plusDays(1)) {
                    JsonObject a = answers.get(key(side, store, d, cat, i.getAsJsonObject()));
                    if (a != null) latest = a;
                }
                rows.add(row(cat, i.getAsJsonObject(), latest));
            }
            out.add(category(cat, rows));
        }
        return out;
    }

    /**
     * The day's answers of a store, grouped by category (categories without rows left out):
     * "view" all of them, OPEN the open "A"/"U" issues, CLOSED the closed, not yet verified ones.
     */
    private JsonArray view(String side, Map<String, String> q, String which) {
        String store = store(side, required(q, "pstrStoreCode"));
        LocalDate day = parseDate(required(q, "pdtTransDate"));
        JsonArray out = new JsonArray();
        for (JsonElement c : categories(side)) {
            JsonObject cat = c.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement i : cat.getAsJsonArray("CheckList")) {
                JsonObject a = store == null ? null : answers.get(key(side, store, day, cat, i.getAsJsonObject()));
                if (a != null && (which.equals("view") || which.equals(str(a, "State")))) rows.add(row(cat, i.getAsJsonObject(), a));
            }
            if (rows.size() > 0) out.add(category(cat, rows));
        }
        return out;
    }

    private JsonObject post(String side, Map<String, String> q, JsonObject body) {
        String store = store(side, q.get("pstrstorecode"));
        if (store == null) throw new Fail(404, "Unknown store: " + q.get("pstrstorecode"));
        JsonObject[] found = item(side, str(body, "CategoryCode"), str(body, "CheckListCode"));
        if (found == null) {
            throw new Fail(404, "Unknown checklist item " + str(body, "CheckListCode") + " in category " + str(body, "CategoryCode") + ".");
        }
        String value = str(body, "CheckValue");
        if (value == null || !value.trim().toUpperCase(Locale.ROOT).matches("[EAU]")) {
            throw new Fail(400, "CheckValue must be E, A or U, not " + value + ".");
        }
        LocalDate today = LocalDate.now();
        JsonObject stored = copyOf(body);
        stored.addProperty("CategoryCode", str(found[0], "CategoryCode"));
        stored.addProperty("CheckListCode", str(found[1], "CheckListCode"));
        stored.addProperty("CheckValue", value.trim().toUpperCase(Locale.ROOT));
        stored.addProperty("StoreCode", store);
        if (q.get("pstrdeviceid") != null) stored.addProperty("DeviceId", q.get("pstrdeviceid"));
        stored.addProperty("TransDate", today.format(TRANS_DATE));
        if (!"E".equals(str(stored, "CheckValue"))) stored.addProperty("State", OPEN);
        answers.put(key(side, store, today, found[0], found[1]), stored);
        return body;
    }

    /** The stored answer a details/close/verify call names, or a 4xx. */
    private JsonObject issue(String side, Map<String, String> q, String categoryCode, String checkListCode) {
        String store = store(side, required(q, "pstrStoreCode"));
        LocalDate day = parseDate(required(q, "pdtTransDate"));
        JsonObject[] found = item(side, categoryCode, checkListCode);
        JsonObject a = store == null || found == null ? null : answers.get(key(side, store, day, found[0], found[1]));
        if (a == null) {
            throw new Fail(404, "No " + side + " entry for item " + checkListCode + " of store " + q.get("pstrstorecode")
                    + " on " + q.get("pdttransdate") + ".");
        }
        return a;
    }

    private JsonObject details(String side, Map<String, String> q) {
        String code = q.containsKey("pstrchecklistcode") ? q.get("pstrchecklistcode") : q.get("pstrcheckcode");
        JsonObject a = issue(side, q, q.get("pstrcategorycode"), code);
        JsonObject d = new JsonObject();
        String state = str(a, "State");
        d.addProperty("IssueStatus", str(a, "IssueStatus"));
        d.addProperty("IssueDesc", str(a, "IssueRemark"));
        d.addProperty("ActionPlanDesc", str(a, "ActionPlanDesc"));
        // A missing photo is served as "", which the screens show as noimage
        d.addProperty("Image", empty(str(a, "Image")));
        if (OPEN.equals(state) && a.has("VerifyRemark")) {           // reopened by a NOT OK verification
            d.addProperty("Remark", str(a, "VerifyRemark"));
            d.addProperty("AfterImage", empty(str(a, "VerifyImage")));
        } else {
            d.addProperty("Remark", str(a, "IssueRemark"));
        }
        if (CLOSED.equals(state) || VERIFIED.equals(state)) {
            d.addProperty("IssueCloseRemark", str(a, "IssueClosedRemarks"));
            d.addProperty("AfterImage", empty(str(a, "AfterImage")));
        }
        return d;
    }

    private JsonObject close(String side, Map<String, String> q, JsonObject body) {
        JsonObject a = issue(side, q, str(body, "CategoryCode"), str(body, "CheckListCode"));
        String state = str(a, "State");
        if (state == null) throw new Fail(400, "Item " + str(a, "CheckListCode") + " was answered E: there is no issue to close.");
        if (VERIFIED.equals(state)) throw new Fail(400, "Issue " + str(a, "CheckListCode") + " is already verified.");
        a.addProperty("State", CLOSED);
        if (str(body, "IssueStatus") != null) a.addProperty("IssueStatus", str(body, "IssueStatus"));
        a.addProperty("IssueClosedRemarks", str(body, "IssueClosedRemarks"));
        a.addProperty("AfterImage", str(body, "Image"));
        return body;
    }

    private JsonObject verify(String side, Map<String, String> q, JsonObject body) {
        JsonObject a = issue(side, q, str(body, "CategoryCode"), str(body, "CheckListCode"));
        if (!CLOSED.equals(str(a, "State"))) {
            throw new Fail(400, "Issue " + str(a, "CheckListCode") + " is not waiting for verification (it is not closed).");
        }
        String status = str(body, "IssueStatus");
        a.addProperty("IssueStatus", status);
        a.addProperty("VerifyStatus", status);
        a.addProperty("VerifyRemark", str(body, "IssueClosedRemarks"));
        a.addProperty("VerifyImage", str(body, "Image"));
        boolean notOk = status != null && status.trim().equalsIgnoreCase("NOT OK");
        a.addProperty("State", notOk ? OPEN : VERIFIED);
        return body;
    }
}
