// Stand-in for the app's backend server (BaseUrl.BASE_START_URL, every endpoint of api/RetrofitService.kt): a small
// working replacement on a loopback port with an in-memory store seeded from seed.json beside this file. The app
// reaches it through the system property "fangdinghui.baseUrl" (api/RetrofitHelper.kt). The free publishing quota is
// the system property "fangdinghui.freeQuota" (default 3). SMS codes are printed on the console, the stand-in for the
// phone. No picture code is issued (the app then hides that row). Payments are never confirmed: an order stays pending.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the app's HTTP calls from maps filled once at start-up, so every change is lost when the
 * process ends. Paths under /img/ and /upload/ are returned as raw bytes, and any /img/ name is
 * drawn on demand as a small PNG. All other requests are parsed into a Req, matched against path
 * patterns in route while the server's lock is held, and wrapped in a code/message/data envelope.
 * A Fail thrown on the way becomes that envelope with its own code, keeping HTTP 200 for business
 * errors. Login tokens map to customer ids, and many routes resolve the caller through them before
 * touching data.
 */
public class BackendServer {
    /** System property holding the number of free publications per customer and house kind (VIP: unlimited). */
    public static final String QUOTA_SETTING = "fangdinghui.freeQuota";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] GEO = {"city", "region", "town"};
    private static final String[] TEXTS = {"title", "address", "callAddress", "callName", "callPhone", "houseCode", "firstImg",
            "modelImg", "coreIntroduced", "estateIntroduced", "transportation", "modelIntroduced", "estate", "city", "region", "town"};
    private static final String[] LISTS = {"contentImg", "featurePoints", "facilities"};
    private static final String SECRET = "fangdinghui-backend-stand-in";

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private JsonObject seed, dict;
    private final Map<Long, JsonObject> geo = new HashMap<>();
    private final Map<Long, JsonObject> estates = new LinkedHashMap<>();
    private final Map<String, Map<Long, JsonObject>> houses = new HashMap<>(); // by type: "1" second, "2" new, "3" rent
    private final Map<Long, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, LinkedHashSet<String>> watches = new HashMap<>();
    private final Map<Long, JsonObject> agencies = new HashMap<>();
    private final List<JsonObject> advices = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private long nextId = 1000;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        load();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private void load() throws IOException {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = absolute(JsonParser.parseReader(r)).getAsJsonObject();
        }
        dict = seed.getAsJsonObject("dict");
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            node(c.getAsJsonObject(), 1, 0);
            for (JsonElement rg : c.getAsJsonObject().getAsJsonArray("regions")) {
                node(rg.getAsJsonObject(), 2, lng(c.getAsJsonObject(), "id"));
                for (JsonElement t : rg.getAsJsonObject().getAsJsonArray("towns")) node(t.getAsJsonObject(), 3, lng(rg.getAsJsonObject(), "id"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("estates")) {
            JsonObject s = e.getAsJsonObject(), es = new JsonObject();
            es.addProperty("id", lng(s, "id"));
            es.addProperty("name", str(s, "name"));
            es.addProperty("address", str(s, "address"));
            es.add("latitude", s.getAsJsonArray("at").get(0));
            es.add("longitude", s.getAsJsonArray("at").get(1));
            place(es, geo.get(lng(s, "town")));
            estates.put(lng(es, "id"), es);
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) customers.put(lng(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("agencies")) agencies.put(lng(e.getAsJsonObject(), "customerId"), e.getAsJsonObject());
        String[][] kinds = {{"1", "second"}, {"2", "new"}, {"3", "rent"}};
        for (String[] k : kinds) {
            Map<Long, JsonObject> m = new LinkedHashMap<>();
            houses.put(k[0], m);
            for (JsonElement e : seed.getAsJsonArray(k[1])) {
                JsonObject h = e.getAsJsonObject();
                fill(k[0], h);
                if (k[0].equals("2")) fillNew(h);
                m.put(lng(h, "id"), h);
            }
        }
    }

    /** Seed image paths "img/..." become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/")) return new JsonPrimitive(base + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), absolute(x.getValue()));
            return o;
        }
        return e;
    }

    private void node(JsonObject n, int level, long parent) {
        n.addProperty("level", level);
        n.addProperty("parent", parent);
        n.add("latitude", n.getAsJsonArray("at").get(0));
        n.add("longitude", n.getAsJsonArray("at").get(1));
        geo.put(lng(n, "id"), n);
    }

    /** Sets city/region/town names and ids from a geography node and its parents. */
    private void place(JsonObject h, JsonObject n) {
        for (JsonObject x = n; x != null; x = geo.get(lng(x, "parent"))) {
            String f = GEO[(int) lng(x, "level") - 1];
            h.addProperty(f, str(x, "name"));
            h.addProperty(f + "Id", lng(x, "id"));
        }
    }

    private JsonObject geoOf(JsonObject h) {
        for (String f : new String[]{"townId", "regionId", "cityId"}) if (geo.containsKey(lng(h, f))) return geo.get(lng(h, f));
        JsonObject c = cityNamed(str(h, "city"));
        return c != null ? c : geo.get(lng(seed.getAsJsonArray("cities").get(0).getAsJsonObject(), "id"));
    }

    private JsonObject cityNamed(String name) {
        for (JsonElement c : seed.getAsJsonArray("cities")) if (city(str(c.getAsJsonObject(), "name")).equals(city(name))) return c.getAsJsonObject();
        return null;
    }

    private static String city(String name) {
        return name.trim().endsWith("市") ? name.trim().substring(0, name.trim().length() - 1) : name.trim();
    }

    /** Completes a posted or seeded listing: estate, geography, coordinates, defaults and computed codes. */
    private void fill(String kind, JsonObject h) {
        JsonObject es = null;
        Double eid = num(h, "estateId");
        if (eid == null && h.has("es") && h.get("es").isJsonObject()) eid = num(h.getAsJsonObject("es"), "id");
        if (eid != null) es = estates.get(eid.longValue());
        if (es == null && !str(h, "estate").trim().isEmpty()) es = estateNamed(h);
        if (es != null) {
            for (String k : new String[]{"city", "cityId", "region", "regionId", "town", "townId", "latitude", "longitude"}) if (es.has(k)) h.add(k, es.get(k));
            h.addProperty("estate", str(es, "name"));
            h.addProperty("estateId", lng(es, "id"));
            h.add("es", es.deepCopy());
            if (str(h, "address").isEmpty()) h.addProperty("address", str(es, "address"));
        } else {
            JsonObject n = geoOf(h);
            place(h, n);
            h.add("latitude", n.get("latitude"));
            h.add("longitude", n.get("longitude"));
        }
        for (String k : TEXTS) if (!h.has(k) || !h.get(k).isJsonPrimitive()) h.addProperty(k, "");
        for (String k : LISTS) if (!h.has(k) || !h.get(k).isJsonArray()) h.add(k, new JsonArray());
        for (String k : new String[]{"area", "realityArea", "totalPrice", "rentPrice", "floor", "totalFloor", "createYears"}) {
            Double v = num(h, k);
            if (v != null) h.add(k, n(v));
            else h.remove(k); // a blank optional number (e.g. 室内面积 left empty) is stored as none, not as ""
        }
        if (!h.has("status")) h.addProperty("status", 6);
        if (!h.has("dealStatus")) h.addProperty("dealStatus", 0);
        if (!h.has("createDate")) h.addProperty("createDate", now());
        h.addProperty("updateDate", now());
        if (kind.equals("1")) {
            Double p = num(h, "totalPrice"), a = num(h, "area"), f = num(h, "floor"), t = num(h, "totalFloor");
            if (p != null && a != null && a > 0) h.addProperty("unitPrice", Math.round(p * 10000 / a));
            if (!h.has("realityArea") && a != null) h.add("realityArea", n(a));
            if (f != null && t != null && t > 0) h.addProperty("floorLocaltion", f / t <= 1.0 / 3 ? 1 : f / t <= 2.0 / 3 ? 2 : 3);
        }
    }

    /** A typed estate name: the estate of that name in the listing's city, or a new estate in its town. */
    private JsonObject estateNamed(JsonObject h) {
        String name = str(h, "estate").trim();
        JsonObject n = geoOf(h), probe = new JsonObject();
        place(probe, n);
        for (JsonObject es : estates.values()) if (str(es, "name").equals(name) && lng(es, "cityId") == lng(probe, "cityId")) return es;
        long id = nextId++;
        double off = ((id % 40) - 20) * 0.0004 + 0.00002;
        probe.addProperty("id", id);
        probe.addProperty("name", name);
        probe.addProperty("address", str(h, "address").isEmpty() ? str(h, "callAddress") : str(h, "address"));
        probe.addProperty("latitude", Math.round((num(n, "latitude") + off) * 1e6) / 1e6);
        probe.addProperty("longitude", Math.round((num(n, "longitude") - off) * 1e6) / 1e6);
        estates.put(id, probe);
        return probe;
    }

    /** New houses (seeded only): forms, prices and the detail blocks computed from the seed's compact fields. */
    private void fillNew(JsonObject h) {
        double unit = num(h, "referUnitPrice"), min = Double.MAX_VALUE, max = 0, minTotal = Double.MAX_VALUE;
        JsonArray forms = new JsonArray(), dyn = new JsonArray(), infos = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("forms")) {
            JsonArray f = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            double area = f.get(2).getAsDouble(), total = Math.round(area * unit / 1000) / 10.0;
            o.addProperty("id", lng(h, "id") * 100 + forms.size() + 1);
            o.addProperty("formImg", base + "img/form-" + lng(h, "id") + "-" + forms.size() + ".png");
            o.addProperty("contentImg", str(o, "formImg"));
            o.add("area", n(area));
            o.addProperty("orientation", f.get(3).getAsInt());
            o.addProperty("orientationName", label("orientation", f.get(3).getAsInt()));
            o.add("totalPrice", n(total));
            o.addProperty("formTypeRoom", f.get(0).getAsInt());
            o.addProperty("formTypeOffice", f.get(1).getAsInt());
            o.addProperty("formType", f.get(0).getAsInt() + "室" + f.get(1).getAsInt() + "厅");
            o.add("dealStatus", h.get("dealStatus"));
            forms.add(o);
            min = Math.min(min, area);
            max = Math.max(max, area);
            minTotal = Math.min(minTotal, total);
        }
        for (JsonElement e : h.getAsJsonArray("dynamics")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", lng(h, "id") * 100 + dyn.size() + 1);
            o.add("content", e.getAsJsonArray().get(0));
            o.add("contentType", e.getAsJsonArray().get(1));
            o.add("publicDate", e.getAsJsonArray().get(2));
            dyn.add(o);
        }
        for (JsonElement e : h.getAsJsonArray("cells")) {
            JsonArray c = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("id", lng(h, "id") * 100 + infos.size() + 1);
            o.add("households", c.get(0));
            o.add("floors", c.get(1));
            o.add("cell", c.get(2));
            o.add("cellNum", c.get(3));
            o.addProperty("buildingTypeName", label("buildingType", (int) lng(h, "buildingType")));
            o.addProperty("completionDate", str(h, "uptoDate"));
            o.addProperty("openingDate", str(h, "billingDate"));
            infos.add(o);
        }
        h.add("forms", forms);
        h.add("dynamics", dyn);
        h.add("minArea", n(min));
        h.add("maxArea", n(max));
        h.add("referTotalPrice", n(minTotal));
        h.addProperty("formNum", forms.size());
        h.add("modelImg", forms.get(0).getAsJsonObject().get("formImg"));
        JsonObject cells = new JsonObject();
        cells.addProperty("id", lng(h, "id"));
        cells.addProperty("contentImg", base + "img/cells-" + lng(h, "id") + ".png");
        cells.add("infos", infos);
        h.add("buildingCellBasic", cells);
        JsonObject basic = new JsonObject();
        for (String k : new String[]{"id", "customerId", "cityId", "city", "regionId", "region", "townId", "town", "estateId", "estate", "dealStatus",
                "referUnitPrice", "referTotalPrice", "purpose", "address", "billingDate", "finish", "buildingType", "registration", "developers",
                "minArea", "maxArea", "latitude", "longitude"}) if (h.has(k)) basic.add(k, h.get(k));
        for (String k : new String[]{"purpose", "finish", "buildingType"}) basic.addProperty(k + "Name", label(k, (int) lng(h, k)));
        basic.addProperty("dealStatusName", label("newDealStatus", (int) lng(h, "dealStatus")));
        h.add("basic", basic);
        JsonObject sell = new JsonObject();
        sell.addProperty("id", lng(h, "id"));
        sell.addProperty("newHouseId", lng(h, "id"));
        sell.add("dealStatus", h.get("dealStatus"));
        sell.addProperty("dealStatusName", str(basic, "dealStatusName"));
        sell.addProperty("sellAddress", str(h, "sellAddress"));
        sell.addProperty("uptoDate", str(h, "uptoDate"));
        sell.addProperty("recentlyDeliverDate", str(h, "uptoDate"));
        sell.addProperty("buildingCellNum", infos.size());
        sell.addProperty("formNum", forms.size());
        h.add("sellBasic", sell);
        JsonObject eb = h.getAsJsonObject("estateBasic");
        eb.addProperty("newHouseId", lng(h, "id"));
        eb.addProperty("supplyHeatingName", label("supplyHeating", (int) lng(eb, "supplyHeating")));
        h.getAsJsonObject("licenceBasic").addProperty("newHouseId", lng(h, "id"));
    }

    // ---------------------------------------------------------------- http

    private static class Fail extends RuntimeException {
        final int http;
        final String code;

        Fail(int http, String code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    private static Fail biz(String code, String message) {
        return new Fail(200, code, message);
    }

    private static class Req {
        final String method, token, ctype;
        final String[] seg;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;
        List<String> args = new ArrayList<>();
        int total = -1;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            String p = x.getRequestURI().getPath().replaceFirst("^/api/v1\\.0/", "");
            seg = p.split("/");
            for (int i = 0; i < seg.length; i++) seg[i] = seg[i].trim(); // the dealstatus path ends in "%20"
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            token = x.getRequestHeaders().getFirst("token");
            ctype = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            body = readAll(x.getRequestBody());
        }

        boolean at(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!m.equals(method) || p.length != seg.length) return false;
            List<String> a = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) a.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            args = a;
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String q(String k) {
            return q.containsKey(k) ? q.get(k) : "";
        }

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.isEmpty() ? new JsonObject() : normalize(JsonParser.parseString(s)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange x) throws IOException {
        int http = 200;
        JsonObject out;
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                serveFile(x, path);
                return;
            }
            Req r = new Req(x);
            if (!path.startsWith("/api/v1.0/")) throw new Fail(404, "404", "没有这个接口");
            JsonElement data;
            synchronized (this) {
                data = route(r);
            }
            out = envelope("200", "成功", data);
            if (r.total >= 0) out.addProperty("total", r.total);
            if (r.seg[0].equals("newhouse") && data.isJsonArray()) out.add("rows", data);
        } catch (Fail f) {
            http = f.http;
            out = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
            if (http != 200) out.addProperty("status", Integer.parseInt(f.code));
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            out = envelope("500", String.valueOf(e), JsonNull.INSTANCE);
        }
        send(x, http, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private void serveFile(HttpExchange x, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] b;
        String type = "image/png";
        synchronized (this) {
            b = path.startsWith("/img/") ? png(name) : files.get(name);
            if (fileTypes.containsKey(name)) type = fileTypes.get(name);
        }
        if (b == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, type, b);
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    /** The not-logged-in answer that CommonTools.parsingReturnEorrData handles: non-2xx with status 301. */
    private long auth(Req r) {
        Long c = r.token == null ? null : tokens.get(r.token);
        if (c == null) throw new Fail(401, "301", "当前未登录或登录已超时");
        return c;
    }

    private long authFor(Req r, String customerId) {
        long c = auth(r);
        if (id(customerId) != c) throw biz("403", "无权访问其他用户的数据");
        return c;
    }

    private static long id(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw biz("400", "参数错误: " + s);
        }
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(Req r) throws Exception {
        if (r.at("POST", "login")) return login(r.json());
        if (r.at("GET", "bunner/list")) {
            JsonArray a = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("banners")) {
                JsonObject b = new JsonObject();
                b.addProperty("id", a.size() + 1);
                b.add("imgUrl", e);
                a.add(b);
            }
            return a;
        }
        if (r.at("GET", "bunner/about")) return seed.get("about");
        if (r.at("GET", "im/usersig")) return new JsonPrimitive(sign("im-user:" + auth(r)));
        if (r.at("POST", "customer/savecustomer")) {
            long c = auth(r);
            JsonObject b = r.json(), cu = customers.get(c);
            if (b.has("id") && lng(b, "id") != c) throw biz("403", "无权修改其他用户");
            for (String k : new String[]{"nickName", "icon"}) if (b.has(k) && b.get(k).isJsonPrimitive()) cu.add(k, b.get(k));
            return JsonNull.INSTANCE;
        }
        if (r.at("GET", "customer/agancy/*")) return agencyOf(authFor(r, r.arg(0)));
        if (r.at("GET", "customer/authentication/*")) return new JsonPrimitive(lng(agencyOf(authFor(r, r.arg(0))), "status"));
        if (r.at("POST", "customer/saveagency")) {
            long c = auth(r);
            JsonObject b = r.json(), a = agencies.containsKey(c) ? agencies.get(c) : new JsonObject();
            if (b.has("customerId") && lng(b, "customerId") != c) throw biz("403", "无权修改其他用户");
            for (String k : new String[]{"licenseImg", "company", "address", "legalName", "legalId", "tel"}) a.addProperty(k, str(b, k));
            if (!a.has("id")) a.addProperty("id", nextId++);
            a.addProperty("customerId", c);
            a.addProperty("status", 1);
            a.addProperty("updateDate", now());
            agencies.put(c, a);
            return JsonNull.INSTANCE;
        }
        if (r.at("GET", "customer/statistics/*")) return statistics(id(r.arg(0)));
        if (r.at("GET", "picture/*")) return new JsonPrimitive(""); // no picture code issued: the app hides that row
        if (r.at("GET", "message/sendmessage/*")) {
            String phone = r.arg(0);
            if (!phone.matches("1\\d{10}")) throw biz("400", "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return JsonNull.INSTANCE;
        }
        if (r.at("GET", "city/regions")) {
            JsonArray a = new JsonArray();
            JsonObject c = cityNamed(r.q("city_name"));
            if (c != null) for (JsonElement rg : c.getAsJsonArray("regions")) a.add(idName(rg.getAsJsonObject(), null));
            return a;
        }
        if (r.at("GET", "city/tree")) {
            JsonArray a = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("cities")) {
                JsonArray regions = new JsonArray();
                for (JsonElement rg : c.getAsJsonObject().getAsJsonArray("regions")) {
                    JsonArray towns = new JsonArray();
                    for (JsonElement t : rg.getAsJsonObject().getAsJsonArray("towns")) towns.add(idName(t.getAsJsonObject(), new JsonArray()));
                    regions.add(idName(rg.getAsJsonObject(), towns));
                }
                a.add(idName(c.getAsJsonObject(), regions));
            }
            return a;
        }
        if (r.at("GET", "estate/estates")) {
            JsonArray a = new JsonArray();
            String kw = r.q("keywords").trim();
            for (JsonObject es : estates.values())
                if (city(str(es, "city")).equals(city(r.q("city"))) && (str(es, "name").contains(kw) || str(es, "address").contains(kw)) && a.size() < 20) a.add(es);
            return a;
        }
        if (r.at("GET", "estate/hots")) {
            final Map<Long, Integer> n = new HashMap<>();
            for (String k : houses.keySet()) for (JsonObject h : houses.get(k).values()) if (isPublic(k, h)) n.merge(lng(h, "estateId"), 1, Integer::sum);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject es : estates.values()) if (n.containsKey(lng(es, "id"))) l.add(es);
            l.sort(Comparator.comparing((JsonObject es) -> -n.get(lng(es, "id"))));
            JsonArray a = new JsonArray();
            for (JsonObject es : l.subList(0, Math.min(6, l.size()))) a.add(es);
            return a;
        }
        if (r.at("GET", "enum/facilities")) {
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, String> e : entries("facilities").entrySet()) a.add(facility(e.getKey()));
            return a;
        }
        if (r.seg[0].equals("enum") && r.method.equals("GET")) {
            JsonArray keys = seed.getAsJsonObject("enums").getAsJsonArray(String.join("/", r.seg).substring(5));
            if (keys == null) throw new Fail(404, "404", "没有这个接口");
            JsonArray a = new JsonArray();
            for (JsonElement k : keys) a.add(group(k.getAsString()));
            return a;
        }
        if (r.at("GET", "renthouse/condition")) {
            JsonArray a = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("conditions")) {
                String k = e.getAsJsonArray().get(0).getAsString();
                int v = e.getAsJsonArray().get(1).getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("name", label(k, v));
                o.addProperty("icon", base + "img/condition-" + k + "-" + v + ".png");
                o.addProperty("key", k);
                o.addProperty("value", v);
                o.addProperty("check", false);
                o.addProperty("isCheck", false);
                a.add(o);
            }
            return a;
        }
        if (r.at("POST", "secondhouse/save")) return save("1", r);
        if (r.at("POST", "renthouse/save2")) return save("3", r);
        if (r.at("POST", "file/image")) return upload(r);
        if (r.at("POST", "advise/save")) {
            long c = auth(r);
            JsonObject b = r.json(), a = new JsonObject();
            if (str(b, "content").trim().isEmpty()) throw biz("400", "请输入反馈内容");
            a.addProperty("id", nextId++);
            a.addProperty("customerId", c);
            a.addProperty("content", str(b, "content"));
            a.addProperty("createDate", now());
            advices.add(a);
            return JsonNull.INSTANCE;
        }
        if (r.at("GET", "house/watch/*/*")) {
            long c = authFor(r, r.arg(0));
            String type = r.q("type");
            house(type, r.arg(1));
            String key = type + ":" + id(r.arg(1));
            boolean w = Boolean.parseBoolean(r.q("watch"));
            LinkedHashSet<String> set = watches.computeIfAbsent(c, k -> new LinkedHashSet<>());
            if (w) set.add(key);
            else set.remove(key);
            return new JsonPrimitive(w);
        }
        if (r.at("GET", "house/status/*") || r.at("GET", "house/dealstatus/*")) {
            long c = auth(r);
            String type = r.q("type"), field = r.seg[1].equals("status") ? "status" : "dealStatus";
            if (!type.equals("1") && !type.equals("3")) throw biz("400", "房源类型错误");
            JsonObject h = house(type, r.arg(0));
            if (lng(h, "customerId") != c) throw biz("403", "只能修改自己发布的房源");
            long v = id(r.q(field.equals("status") ? "status" : "deal_status"));
            if (field.equals("status") ? v != 4 && v != 6 : v < 0 || v > 2) throw biz("400", "状态错误");
            h.addProperty(field, v);
            h.addProperty("updateDate", now());
            return new JsonPrimitive(v);
        }
        if (r.at("GET", "order/packages/*")) {
            long c = authFor(r, r.arg(0));
            JsonObject d = new JsonObject(), cu = new JsonObject();
            d.add("dtos", seed.getAsJsonArray("packages"));
            cu.addProperty("id", c);
            cu.addProperty("vip", isVip(c));
            cu.addProperty("isVip", isVip(c));
            cu.addProperty("agencyStatus", lng(agencyOf(c), "status"));
            d.add("customer", cu);
            return d;
        }
        if (r.at("POST", "order/orderstring")) return order(auth(r), r.json());
        if (r.at("GET", "order/enable/limit/status/*")) {
            long c = authFor(r, r.arg(0));
            return new JsonPrimitive(mayPublish(c, r.q("house_type").equals("3") ? "3" : "1"));
        }
        final String kind = r.seg[0].equals("secondhouse") ? "1" : r.seg[0].equals("newhouse") ? "2" : r.seg[0].equals("renthouse") ? "3" : null;
        if (kind != null) {
            if (r.at("POST", "*/page")) {
                final JsonObject f = r.json();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject h : houses.get(kind).values()) if (isPublic(kind, h) && matches(kind, h, f)) l.add(h);
                return page(r, sort(kind, l, str(f, "order")), h -> distance(view(kind, h, 0), f));
            }
            if (r.seg.length == 2 && r.seg[1].endsWith("count") && r.method.equals("POST")) return count(kind, r.seg[1].replace("count", ""), r.json());
            if (r.at("GET", "*/details/*")) return view(kind, house(kind, r.arg(1)), r.q.containsKey("customer_id") ? id(r.q("customer_id")) : 0);
            if (r.at("GET", "*/like/page/*")) return page(r, like(kind, house(kind, r.arg(1))), h -> view(kind, h, 0));
            if (r.at("GET", "*/watch/page/*") || (!kind.equals("2") && r.at("GET", "*/publish/page/*"))) {
                long c = authFor(r, r.arg(1));
                List<JsonObject> l = new ArrayList<>();
                if (r.seg[1].equals("watch")) {
                    for (String w : watches.getOrDefault(c, new LinkedHashSet<>()))
                        if (w.startsWith(kind + ":") && houses.get(kind).containsKey(id(w.substring(2)))) l.add(0, houses.get(kind).get(id(w.substring(2))));
                } else {
                    for (JsonObject h : houses.get(kind).values()) if (lng(h, "customerId") == c) l.add(0, h);
                }
                l.removeIf(h -> !r.q("resource").isEmpty() && lng(h, "resource") != id(r.q("resource")));
                return page(r, l, h -> view(kind, h, c));
            }
        }
        throw new Fail(404, "404", "没有这个接口");
    }

    private JsonObject login(JsonObject b) {
        String phone = str(b, "phone").trim(), code = smsCodes.get(phone);
        if (code == null || !code.equals(str(b, "authCode").trim())) throw biz("400", "验证码错误");
        smsCodes.remove(phone);
        JsonObject cu = null;
        for (JsonObject c : customers.values()) if (str(c, "phone").equals(phone)) cu = c;
        if (cu == null) {
            cu = new JsonObject();
            long id = nextId++;
            cu.addProperty("id", id);
            cu.addProperty("phone", phone);
            cu.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
            cu.addProperty("icon", base + "img/avatar-" + id + ".png");
            cu.addProperty("createDate", now());
            customers.put(id, cu);
        }
        cu.addProperty("channelId", str(b, "channelId"));
        String token = new java.math.BigInteger(130, random).toString(32);
        tokens.put(token, lng(cu, "id"));
        JsonObject d = cu.deepCopy();
        d.addProperty("token", token);
        d.addProperty("vip", isVip(lng(cu, "id")));
        d.addProperty("isVip", isVip(lng(cu, "id")));
        return d;
    }

    private JsonObject statistics(long c) {
        JsonObject d = new JsonObject(), cu = new JsonObject();
        String[][] w = {{"1", "watchSecondNum"}, {"2", "watchNewNum"}, {"3", "watchRentNum"}};
        for (String[] k : w) {
            int n = 0;
            for (String x : watches.getOrDefault(c, new LinkedHashSet<>())) if (x.startsWith(k[0] + ":")) n++;
            d.addProperty(k[1], n);
        }
        d.addProperty("publishSecondNum", owned(c, "1"));
        d.addProperty("publishRentNum", owned(c, "3"));
        cu.addProperty("id", c);
        cu.addProperty("vip", isVip(c));
        cu.addProperty("isVip", isVip(c));
        cu.addProperty("agencyStatus", lng(agencyOf(c), "status"));
        d.add("customer", cu);
        return d;
    }

    private JsonObject agencyOf(long c) {
        if (agencies.containsKey(c)) return agencies.get(c);
        JsonObject a = new JsonObject();
        a.addProperty("id", 0);
        a.addProperty("customerId", c);
        for (String k : new String[]{"licenseImg", "company", "address", "legalName", "legalId", "tel"}) a.addProperty(k, "");
        a.addProperty("status", 0);
        return a;
    }

    private boolean isVip(long c) {
        JsonObject cu = customers.get(c);
        return cu != null && lng(cu, "vipUntil") > System.currentTimeMillis();
    }

    private int owned(long c, String kind) {
        int n = 0;
        for (JsonObject h : houses.get(kind).values()) if (lng(h, "customerId") == c) n++;
        return n;
    }

    private boolean mayPublish(long c, String kind) {
        return isVip(c) || owned(c, kind) < Integer.getInteger(QUOTA_SETTING, 3);
    }

    private JsonObject house(String kind, String id) {
        Map<Long, JsonObject> m = houses.get(kind);
        JsonObject h = m == null ? null : m.get(id(id));
        if (h == null) throw biz("404", "房源不存在");
        return h;
    }

    private JsonElement save(String kind, Req r) {
        long c = auth(r);
        JsonObject b = r.json(), h;
        if (!str(b, "id").trim().isEmpty()) {
            h = house(kind, str(b, "id"));
            if (lng(h, "customerId") != c) throw biz("403", "只能修改自己发布的房源");
            if (b.has("estate") && !b.has("estateId") && !b.has("es")) {
                h.remove("estateId");
                h.remove("es");
            }
            long id = lng(h, "id");
            for (Map.Entry<String, JsonElement> e : b.entrySet()) h.add(e.getKey(), e.getValue());
            h.addProperty("id", id);
        } else {
            if (!mayPublish(c, kind)) throw biz("402", "免费发布房源次数已用完，开通VIP可无限次发布");
            h = b;
            for (String k : new String[]{"status", "dealStatus", "createDate"}) h.remove(k);
            h.addProperty("id", nextId++);
            houses.get(kind).put(lng(h, "id"), h);
        }
        h.addProperty("customerId", c);
        for (String k : new String[]{"cityId", "regionId", "townId"}) if (num(h, k) != null) h.addProperty(k, lng(h, k));
        fill(kind, h); // published listings are approved at once: there is no review desk behind this stand-in
        return new JsonPrimitive(lng(h, "id"));
    }

    private JsonElement upload(Req r) throws IOException {
        long c = auth(r);
        if (r.q.containsKey("customerId") && id(r.q("customerId")) != c) throw biz("403", "无权上传");
        int bi = r.ctype.indexOf("boundary=");
        if (bi < 0) throw biz("400", "没有上传文件");
        byte[] boundary = ("--" + r.ctype.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(r.body, boundary, 0); at >= 0; ) {
            int head = at + boundary.length + 2, split = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = indexOf(r.body, boundary, head);
            if (split < 0 || next < 0) break;
            String headers = new String(r.body, head, split - head, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                String fn = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String ext = fn.contains(".") && !fn.equals(headers) ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg";
                String name = c + "-" + (nextId++) + ext;
                files.put(name, java.util.Arrays.copyOfRange(r.body, split + 4, next - 2));
                fileTypes.put(name, ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg");
                return new JsonPrimitive(base + "upload/" + name);
            }
            at = next;
        }
        throw biz("400", "没有上传文件");
    }

    private JsonElement order(long c, JsonObject b) throws Exception {
        if (b.has("customerId") && lng(b, "customerId") != c) throw biz("403", "无权下单");
        JsonObject pk = null;
        for (JsonElement e : seed.getAsJsonArray("packages")) if (lng(e.getAsJsonObject(), "id") == lng(b, "packageId")) pk = e.getAsJsonObject();
        long payType = lng(b, "payType");
        if (pk == null) throw biz("404", "当前没有VIP活动");
        if (payType != 1 && payType != 2) throw biz("400", "支付方式错误");
        String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("customerId", c);
        o.add("packageId", pk.get("id"));
        o.add("amount", pk.get("price"));
        o.addProperty("payType", payType);
        o.addProperty("status", "pending"); // only a confirmed payment would make the customer VIP; none is ever confirmed here
        o.addProperty("createDate", now());
        orders.put(id, o);
        if (payType == 1) {
            JsonObject content = new JsonObject();
            content.addProperty("out_trade_no", id);
            content.add("total_amount", pk.get("price"));
            content.add("subject", pk.get("name"));
            // Alipay's open platform signs app-pay strings with RSA (sign_type RSA2 or RSA), so
            // this HMAC over the server's own secret gives a string that real Alipay does not
            // accept.
            String s = "app_id=fangdinghui-stand-in&biz_content=" + URLEncoder.encode(GSON.toJson(content), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp=" + URLEncoder.encode(now(), "UTF-8");
            return new JsonPrimitive(s + "&sign=" + URLEncoder.encode(sign(s), "UTF-8"));
        }
        // A WeChat Pay app request also carries a package field set to Sign=WXPay and a sign
        // computed by WeChat's rules, which this object lacks.
        JsonObject w = new JsonObject();
        w.addProperty("appid", "fangdinghui-stand-in");
        w.addProperty("noncestr", Long.toHexString(random.nextLong()));
        w.addProperty("partnerid", "stand-in");
        w.addProperty("prepayid", id);
        w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        w.addProperty("sign", sign(id + str(w, "noncestr") + str(w, "timestamp")));
        return new JsonPrimitive(GSON.toJson(w));
    }

    private static String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- listings

    private static boolean isPublic(String kind, JsonObject h) {
        return lng(h, "status") == 6 && (kind.equals("2") || lng(h, "dealStatus") == 0);
    }

    private JsonArray page(Req r, List<JsonObject> all, Function<JsonObject, JsonObject> view) {
        int per = r.q.containsKey("per_page") ? (int) id(r.q("per_page")) : 10, index = r.q.containsKey("page_index") ? (int) id(r.q("page_index")) : 1;
        if (per <= 0) per = 10;
        r.total = all.size();
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (index - 1) * per); i < Math.min(all.size(), Math.max(0, index * per)); i++) a.add(view.apply(all.get(i)));
        return a;
    }

    private static double price(String kind, JsonObject h) {
        Double p = num(h, kind.equals("1") ? "totalPrice" : kind.equals("2") ? "referTotalPrice" : "rentPrice");
        return p == null ? 0 : p;
    }

    private static double area(String kind, JsonObject h) {
        Double a = num(h, kind.equals("2") ? "minArea" : "area");
        return a == null ? 0 : a;
    }

    private static List<JsonObject> sort(String kind, List<JsonObject> l, String order) {
        Comparator<JsonObject> c;
        switch (order.trim()) {
            case "2": c = Comparator.comparingDouble(h -> price(kind, h)); break;
            case "3": c = Comparator.comparingDouble((JsonObject h) -> price(kind, h)).reversed(); break;
            case "4": c = Comparator.comparingDouble(h -> area(kind, h)); break;
            case "5": c = Comparator.comparingDouble((JsonObject h) -> area(kind, h)).reversed(); break;
            default: c = Comparator.comparing((JsonObject h) -> str(h, "createDate")).thenComparingLong(h -> lng(h, "id")).reversed();
        }
        l.sort(c);
        return l;
    }

    /** The list filters of the app's filter beans: every present, non-empty key narrows the list (AND). */
    private boolean matches(String kind, JsonObject h, JsonObject f) {
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty()) || (v.isJsonArray() && v.getAsJsonArray().size() == 0)) continue;
            Double x = num(v);
            switch (k) {
                case "city":
                    if (!city(str(h, "city")).equals(city(v.getAsString()))) return false;
                    break;
                case "seachText":
                    String t = str(h, "title") + " " + str(h, "estate") + " " + str(h, "address") + " " + str(h, "region") + " " + str(h, "town");
                    if (!t.contains(v.getAsString().trim())) return false;
                    break;
                case "regionId":
                case "estateId":
                    if (x == null || lng(h, k) != x.longValue()) return false;
                    break;
                case "estate":
                    if (!f.has("estateId") && !str(h, "estate").equals(v.getAsString())) return false;
                    break;
                case "distance":
                    Double la = num(f, "latitude"), lo = num(f, "longitude");
                    if (x != null && la != null && lo != null && meters(la, lo, num(h, "latitude"), num(h, "longitude")) > x * 1000) return false;
                    break;
                case "minPrice":
                    if (x != null && price(kind, h) < x) return false;
                    break;
                case "maxPrice":
                    if (x != null && price(kind, h) > x) return false;
                    break;
                case "formTypeRoom":
                    boolean any = false;
                    if (kind.equals("2")) for (JsonElement fm : h.getAsJsonArray("forms")) any |= rooms(num(fm.getAsJsonObject(), "formTypeRoom"), x);
                    else any = rooms(num(h, "formTypeRoom"), x);
                    if (!any) return false;
                    break;
                case "dealStatus":
                case "newDealStatus":
                    if (x == null || lng(h, "dealStatus") != x.longValue()) return false;
                    break;
                default:
                    JsonObject d = dict.getAsJsonObject(k);
                    if (d == null) break; // latitude, longitude, order and keys this server has no use for
                    if (v.isJsonArray()) {
                        JsonArray have = h.has(k) && h.get(k).isJsonArray() ? h.getAsJsonArray(k) : new JsonArray();
                        for (JsonElement want : v.getAsJsonArray()) if (!contains(have, num(want))) return false;
                    } else if (d.has("ranges")) {
                        Double m = bracketValue(k, h);
                        if (x == null || m == null || x < 1 || x > d.getAsJsonArray("ranges").size()) return false;
                        JsonArray range = d.getAsJsonArray("ranges").get(x.intValue() - 1).getAsJsonArray();
                        if (m < range.get(0).getAsDouble() || m >= range.get(1).getAsDouble()) return false;
                    } else if (x == null || num(h, k) == null || num(h, k).longValue() != x.longValue()) return false;
            }
        }
        return true;
    }

    private static boolean rooms(Double have, Double want) {
        return have != null && want != null && (want >= 6 ? have >= 6 : have.longValue() == want.longValue());
    }

    private static boolean contains(JsonArray a, Double x) {
        for (JsonElement e : a) if (x != null && x.equals(num(e))) return true;
        return false;
    }

    private static Double bracketValue(String key, JsonObject h) {
        switch (key) {
            case "buildingArea": return num(h, "area");
            case "floorAge": return num(h, "createYears") == null ? null : LocalDate.now().getYear() - num(h, "createYears");
            case "newBillingDate":
                try {
                    return (double) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(h, "billingDate")));
                } catch (Exception e) {
                    return null;
                }
            default: return null;
        }
    }

    private static double meters(double la1, double lo1, double la2, double lo2) {
        double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2), dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject distance(JsonObject v, JsonObject f) {
        Double la = num(f, "latitude"), lo = num(f, "longitude");
        if (la != null && lo != null) v.addProperty("distance", Math.round(meters(la, lo, num(v, "latitude"), num(v, "longitude"))));
        return v;
    }

    /** Similar listings: online ones of the same estate or region, the same estate first, then the nearest. */
    private List<JsonObject> like(String kind, JsonObject house) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : houses.get(kind).values())
            if (h != house && isPublic(kind, h) && (lng(h, "estateId") == lng(house, "estateId") || lng(h, "regionId") == lng(house, "regionId"))) l.add(h);
        double la = num(house, "latitude"), lo = num(house, "longitude");
        l.sort(Comparator.comparing((JsonObject h) -> lng(h, "estateId") == lng(house, "estateId") ? 0 : 1)
                .thenComparingDouble(h -> meters(la, lo, num(h, "latitude"), num(h, "longitude"))));
        return l;
    }

    /** Map markers: online listings matching the filter, counted per region, town or estate, with coordinates. */
    private JsonArray count(String kind, String level, JsonObject f) {
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject h : houses.get(kind).values()) {
            if (!isPublic(kind, h) || !matches(kind, h, f)) continue;
            long key = lng(h, level + "Id");
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                JsonObject at = level.equals("estate") ? estates.get(key) : geo.get(key);
                if (at == null) at = h;
                for (String k : new String[]{"region", "town", "estate"}) {
                    boolean shown = k.equals("region") || k.equals(level) || (k.equals("town") && level.equals("estate"));
                    g.addProperty(k, shown ? str(h, k) : "");
                    g.addProperty(k + "Id", shown ? lng(h, k + "Id") : 0);
                }
                g.addProperty("num", 0);
                g.add("latitude", at.get("latitude"));
                g.add("longitude", at.get("longitude"));
                groups.put(key, g);
            }
            g.addProperty("num", lng(g, "num") + 1);
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) a.add(g);
        return a;
    }

    /** A listing as the app reads it: the stored fields plus names, publisher, watch flag and counts. */
    private JsonObject view(String kind, JsonObject h, long viewer) {
        JsonObject v = h.deepCopy();
        for (Map.Entry<String, JsonElement> d : dict.entrySet()) {
            JsonObject e = d.getValue().getAsJsonObject();
            Double x = num(h, d.getKey());
            if (x != null && !e.has("ranges") && !bool(e, "multi")) v.addProperty(d.getKey() + "Name", label(d.getKey(), x.intValue()));
        }
        v.addProperty("dealStatusName", label(kind.equals("1") ? "secondDeal" : kind.equals("3") ? "rentDeal" : "newDealStatus", (int) lng(h, "dealStatus")));
        JsonArray names = new JsonArray(), fac = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("featurePoints")) names.add(label("featurePoints", num(e).intValue()));
        for (JsonElement e : h.getAsJsonArray("facilities")) fac.add(facility(num(e).intValue()));
        v.add("featurePointNames", names);
        if (kind.equals("3")) v.add("facilitiyEntities", fac);
        if (!kind.equals("2")) v.addProperty("formType", lng(h, "formTypeRoom") + "室" + lng(h, "formTypeOffice") + "厅");
        JsonObject owner = customers.get(lng(h, "customerId"));
        v.addProperty("customerName", owner == null ? "" : str(owner, "nickName"));
        v.addProperty("icon", owner == null ? "" : str(owner, "icon"));
        v.addProperty("serviceTel", str(h, "callPhone"));
        String key = kind + ":" + lng(h, "id");
        boolean w = watches.getOrDefault(viewer, new LinkedHashSet<>()).contains(key);
        v.addProperty("watch", w);
        v.addProperty("isWatch", w);
        int n = 0;
        for (Set<String> s : watches.values()) if (s.contains(key)) n++;
        v.addProperty("watchNum", n);
        return v;
    }

    // ---------------------------------------------------------------- enums

    private Map<Integer, String> entries(String key) {
        Map<Integer, String> m = new LinkedHashMap<>();
        JsonObject d = dict.getAsJsonObject(key);
        JsonElement values = d == null ? new JsonArray() : d.get("values");
        if (values.isJsonArray()) for (int i = 0; i < values.getAsJsonArray().size(); i++) m.put(i + 1, values.getAsJsonArray().get(i).getAsString());
        else for (Map.Entry<String, JsonElement> e : values.getAsJsonObject().entrySet()) m.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        return m;
    }

    private String label(String key, int value) {
        String s = entries(key).get(value);
        return s == null ? "" : s;
    }

    /** One EnumM.DataBean group: single or multiple choice told by all three flags the screens read. */
    private JsonObject group(String key) {
        boolean multi = bool(dict.getAsJsonObject(key), "multi");
        JsonObject g = new JsonObject();
        JsonArray res = new JsonArray();
        for (Map.Entry<Integer, String> e : entries(key).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getValue());
            o.addProperty("value", e.getKey());
            o.addProperty("isCheck", false);
            o.addProperty("check", false);
            res.add(o);
        }
        g.addProperty("name", str(dict.getAsJsonObject(key), "name"));
        g.addProperty("key", key);
        g.addProperty("multiple", multi);
        g.addProperty("radio", !multi);
        g.addProperty("type", multi ? 1 : 0);
        g.addProperty("isCheck", false);
        g.addProperty("check", false);
        g.add("enumRes", res);
        return g;
    }

    private JsonObject facility(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", label("facilities", id));
        o.addProperty("icon", base + "img/facility-" + id + ".png");
        o.addProperty("createDate", "");
        o.addProperty("updateDate", "");
        return o;
    }

    private static JsonObject idName(JsonObject n, JsonArray trees) {
        JsonObject o = new JsonObject();
        o.add("id", n.get("id"));
        o.add("name", n.get("name"));
        if (trees != null) o.add("trees", trees);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static Double num(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsDouble();
        if (!p.isString()) return null;
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static Double num(JsonObject o, String k) {
        return o == null ? null : num(o.get(k));
    }

    private static long lng(JsonObject o, String k) {
        Double d = num(o, k);
        return d == null ? 0 : d.longValue();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    /** Whole numbers as integers: the app's Gson round trips send every number as a double (5 arrives as 5.0). */
    private static JsonPrimitive n(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    private static JsonElement normalize(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return n(e.getAsDouble());
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(normalize(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), normalize(x.getValue()));
            return o;
        }
        return e;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small generated picture (a white house on a colour taken from the name) for every seeded image URL. */
    private static byte[] png(String name) throws IOException {
        int w = 96, h = 72, c = name.hashCode();
        int[] rgb = {64 + (c & 127), 64 + ((c >> 8) & 127), 64 + ((c >> 16) & 127)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean house = (y > 34 && y < 62 && x > 26 && x < 70) || (y > 10 && y <= 34 && Math.abs(x - 48) < (y - 10) * 1.2);
                for (int k = 0; k < 3; k++) raw.write(house ? 255 : rgb[k]);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
