/*
 * Stand-in for the shop admin service (https://<shop>.mysapogo.com/admin/, also reached as
 * https://<shop>.store-admin.example/admin/) and for the accounts host (https://accounts.sapo.vn/),
 * none of which can be reached here. It serves the endpoints of rest/ApiInterfaceLogin,
 * ApiInterfaceShipment and ApiInterfaceNotification from seed.json (beside this file, read from
 * the class path) and keeps every change in memory for the life of the instance. Shops are told
 * apart by the Host header; point the app at it with -Dapi.url=http://127.0.0.1:<port>.
 * JDK HTTP server and Gson only.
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** Dates are written and read in this form, in the JVM's local time, as the app writes them. */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final String ACCOUNTS_HOST = "accounts.sapo.vn";
    private static final Map<String, String> STATUS_NAMES = new HashMap<>();

    static {
        STATUS_NAMES.put("packed", "Chờ lấy hàng");
        STATUS_NAMES.put("fulfilled", "Đang giao hàng");
        STATUS_NAMES.put("received", "Đã giao hàng");
        STATUS_NAMES.put("cancelling", "Đang hủy");
        STATUS_NAMES.put("cancelled", "Đã hủy");
    }

    /** A signed-in user of one shop. */
    private static class Who {
        final JsonObject shop, user;

        Who(JsonObject shop, JsonObject user) {
            this.shop = shop;
            this.user = user;
        }
    }

    /** Answers with an error status and {"data_error":{"errors":{key:[message]}}}. */
    private static class Fail extends RuntimeException {
        final int code;
        final String key;

        Fail(int code, String key, String message) {
            super(message);
            this.code = code;
            this.key = key;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String imageBase;
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, JsonObject> shops = new HashMap<>();
    private final Map<String, Who> sessions = new HashMap<>();
    private final Map<String, Who> ssoSessions = new HashMap<>();
    private final Map<String, Who> loginTokens = new HashMap<>();

    /** port 0 picks a free port. */
    public StubServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        imageBase = seed.get("image_base").getAsString();
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            List<JsonObject> fulfillments = new ArrayList<>();
            for (JsonElement s : shop.getAsJsonArray("shipments")) {
                fulfillments.add(expand(shop, s.getAsJsonObject(), now));
            }
            fulfillments.sort(Comparator.comparing((JsonObject f) -> str(f, "packed_on")).thenComparing(f -> f.get("id").getAsInt()).reversed());
            JsonArray sorted = new JsonArray();
            fulfillments.forEach(sorted::add);
            shop.add("fulfillments", sorted);
            shop.add("mobiles", new JsonObject());
            shops.put(str(shop, "domain"), shop);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The devices registered on a shop, by device id, as the server holds them. */
    public JsonObject mobiles(String shop) {
        return shops.get(shop).getAsJsonObject("mobiles");
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        stub.start();
        System.out.println("Stand-in server at " + stub.url() + " (shops " + stub.shops.keySet() + ", " + ACCOUNTS_HOST + ")");
    }

    // ---- seed ----

    /** Builds a shipment's full wire form (a fulfillment) from its short seed entry. */
    private JsonObject expand(JsonObject shop, JsonObject s, LocalDateTime now) {
        int id = s.get("id").getAsInt();
        int days = s.get("days").getAsInt();
        LocalDate day = now.toLocalDate().minusDays(days);
        // Today's ones lie between midnight and now, older ones in working hours of their day.
        LocalDateTime packed = days == 0
                ? day.atStartOfDay().plusSeconds(Duration.between(day.atStartOfDay(), now).getSeconds() * (id % 10 + 1) / 12)
                : day.atTime(8 + id % 10, id * 7 % 60);
        JsonObject c = byId(shop.getAsJsonArray("customers"), s.get("customer").getAsInt());
        JsonObject carrier = byId(shop.getAsJsonArray("carriers"), s.get("carrier").getAsInt());
        JsonObject address = new JsonObject();
        copy(c, "name", address, "first_name");
        copy(c, "address1", address, "address1");
        copy(c, "district", address, "district");
        copy(c, "city", address, "city");
        copy(c, "phone", address, "phone_number");
        copy(c, "email", address, "email");
        JsonObject customer = new JsonObject();
        copy(c, "id", customer, "id");
        copy(c, "name", customer, "name");
        copy(c, "phone", customer, "phone_number");
        copy(c, "email", customer, "email");

        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement e : s.getAsJsonArray("lines")) {
            JsonArray l = e.getAsJsonArray();
            JsonObject line = new JsonObject();
            line.addProperty("id", id * 10 + lines.size());
            boolean freeform = !l.get(0).getAsJsonPrimitive().isNumber();
            line.addProperty("is_freeform", freeform);
            double price;
            if (freeform) {
                line.add("note", l.get(0));
                price = l.get(2).getAsDouble();
            } else {
                JsonObject v = byId(shop.getAsJsonArray("variants"), l.get(0).getAsInt());
                line.add("variant_id", v.get("id"));
                copy(v, "name", line, "variant_name");
                price = v.get("price").getAsDouble();
            }
            line.addProperty("base_price", price);
            line.add("quantity", l.get(1));
            total += price * l.get(1).getAsDouble();
            lines.add(line);
        }

        JsonObject shipment = new JsonObject();
        shipment.addProperty("id", id);
        shipment.add("tenant_id", shop.get("tenant_id"));
        shipment.add("location_id", s.get("location"));
        shipment.add("order_id", s.get("order_id"));
        shipment.add("delivery_service_provider_id", carrier.get("id"));
        copy(carrier, "service", shipment, "service_name");
        shipment.add("cod_amount", s.get("cod"));
        shipment.add("delivery_fee", s.get("freight"));
        shipment.add("freight_amount", s.get("freight"));
        shipment.add("tracking_code", s.get("tracking"));
        copy(s, "note", shipment, "note");
        shipment.addProperty("created_on", ISO.format(packed));
        shipment.add("shipping_address", address);

        JsonObject order = new JsonObject();
        order.addProperty("code", "SON" + s.get("order_id").getAsInt());
        order.addProperty("ship_on_min", ISO.format(packed.toLocalDate().plusDays(1).atTime(8, 0)));
        order.addProperty("ship_on_max", ISO.format(packed.toLocalDate().plusDays(1).atTime(11, 0)));

        JsonObject f = new JsonObject();
        String status = str(s, "status");
        f.addProperty("id", id);
        f.add("tenant_id", shop.get("tenant_id"));
        f.add("location_id", s.get("location"));
        f.add("stock_location_id", s.get("location"));
        f.add("order_id", s.get("order_id"));
        f.addProperty("code", "FUN" + id);
        f.addProperty("status", status);
        copy(s, "before", f, "status_before_cancellation");
        f.addProperty("packed_on", ISO.format(packed));
        f.addProperty("created_on", ISO.format(packed));
        f.addProperty("modified_on", ISO.format(packed));
        if (!status.equals("packed") && !"packed".equals(str(s, "before"))) {
            f.addProperty("shipped_on", ISO.format(packed.plusHours(2)));
        }
        if (status.equals("received")) {
            f.addProperty("received_on", ISO.format(packed.plusHours(5).isAfter(now) ? now : packed.plusHours(5)));
        }
        copy(c, "name", f, "customer_name");
        copy(s, "note", f, "notes");
        f.addProperty("total", total);
        f.add("fulfillment_line_items", lines);
        f.add("shipment", shipment);
        f.add("order", order);
        f.add("customer", customer);
        f.add("shipping_address", address);
        f.add("billing_address", address);
        return f;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        JsonElement out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (host.equals(ACCOUNTS_HOST)) {
                out = accounts(ex, method + " " + path, body);
            } else {
                JsonObject shop = shops.get(host.replaceFirst("\\.(mysapogo\\.com|store-admin\\.example)$", ""));
                if (shop == null || !path.startsWith("/admin/")) {
                    throw new Fail(404, "host", "Không tìm thấy cửa hàng " + host);
                }
                out = admin(ex, shop, method + " " + path.substring(7), query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (Fail f) {
            code = f.code;
            out = JsonParser.parseString("{\"data_error\":{\"errors\":{}}}");
            JsonArray messages = new JsonArray();
            messages.add(f.getMessage());
            out.getAsJsonObject().getAsJsonObject("data_error").getAsJsonObject("errors").add(f.key, messages);
        } catch (RuntimeException e) {
            code = 500;
            out = new JsonObject();
            out.getAsJsonObject().addProperty("error", String.valueOf(e));
        }
        System.out.println(method + " " + host + ex.getRequestURI() + " -> " + code);
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The accounts host: SSO sign-in and the SSO password change. */
    private JsonElement accounts(HttpExchange ex, String route, String body) {
        if (route.equals("POST /login")) {
            Map<String, String> form = query(body);
            for (JsonObject shop : shops.values()) {
                JsonObject user = findUser(shop, form.get("username"));
                if (user != null && user.has("sso") && str(user, "password").equals(form.get("password"))) {
                    String session = token(), loginToken = token();
                    ssoSessions.put(session, new Who(shop, user));
                    loginTokens.put(loginToken, new Who(shop, user));
                    ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
                    JsonObject out = new JsonObject();
                    out.addProperty("redirect_url", "saposhipper://login?domain=" + str(shop, "domain") + "&loginToken=" + loginToken);
                    return out;
                }
            }
            throw new Fail(401, "login", "Tên đăng nhập hoặc mật khẩu không đúng");
        }
        if (route.equals("PUT /account/update_password")) {
            Matcher m = Pattern.compile("SESSION=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            Who who = m.find() ? ssoSessions.get(m.group(1)) : null;
            if (who == null) {
                throw new Fail(401, "session", "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
            }
            JsonObject p = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("update_password");
            changePassword(who.user, str(p, "current_password"), str(p, "new_password"), str(p, "new_password"));
            return new JsonObject();
        }
        throw new Fail(404, "path", "Không tìm thấy " + route);
    }

    /** The shop admin API; route is "METHOD path-after-/admin/". */
    private JsonElement admin(HttpExchange ex, JsonObject shop, String route, Map<String, String> q, String body) {
        if (route.equals("POST api/xauth")) {
            return xauth(shop, JsonParser.parseString(body).getAsJsonObject());
        }
        String sessionId = ex.getRequestHeaders().getFirst("x-sapo-sessionid");
        Who who = sessionId == null ? null : sessions.get(sessionId);
        if (who == null || who.shop != shop) {
            throw new Fail(401, "session", "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
        }
        Matcher m;
        JsonObject out = new JsonObject();
        if (route.equals("GET profiles.json")) {
            out.add("id", who.user.get("id"));
            out.add("tenant_id", shop.get("tenant_id"));
            for (String key : new String[]{"full_name", "email", "address"}) {
                copy(who.user, key, out, key);
            }
        } else if (route.equals("POST profiles/change_password.json")) {
            JsonObject p = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("account");
            if (who.user.has("sso")) {
                throw new Fail(422, "password", "Tài khoản đăng nhập qua SSO đổi mật khẩu ở trang tài khoản");
            }
            changePassword(who.user, str(p, "password"), str(p, "new_password"), str(p, "submit_password"));
        } else if ((m = Pattern.compile("GET accounts/(\\d+)\\.json").matcher(route)).matches()) {
            JsonObject user = byId(shop.getAsJsonArray("users"), Integer.parseInt(m.group(1)));
            if (user == null) {
                throw new Fail(404, "account", "Không tìm thấy tài khoản");
            }
            out.add("account", account(user));
        } else if (route.equals("GET delivery_service_providers.json")) {
            String tenant = ex.getRequestHeaders().getFirst("x-sapo-tenantId");
            if (tenant != null && !tenant.isEmpty() && !tenant.equals(str(shop, "tenant_id"))) {
                throw new Fail(403, "tenant", "Không có quyền với cửa hàng này");
            }
            out.add("delivery_service_providers", carriers(shop));
        } else if (route.equals("GET shipments.json")) {
            return shipments(shop, q);
        } else if ((m = Pattern.compile("GET shipments/(\\d+)\\.json").matcher(route)).matches()) {
            out.add("fulfillment", fulfillment(shop, Integer.parseInt(m.group(1)), null));
        } else if (route.equals("GET variants.json")) {
            Set<String> ids = csv(q.get("ids"));
            JsonArray list = new JsonArray();
            for (JsonElement v : shop.getAsJsonArray("variants")) {
                if (ids.contains(str(v.getAsJsonObject(), "id"))) {
                    JsonObject variant = v.getAsJsonObject().deepCopy();
                    variant.add("retail_price", variant.remove("price"));
                    if (variant.has("image")) {
                        variant.add("image_path", variant.get("image"));
                        variant.addProperty("image_full_path", imageBase + str(variant, "image"));
                    }
                    variant.remove("image");
                    list.add(variant);
                }
            }
            out.add("variants", list);
        } else if ((m = Pattern.compile("POST orders/(\\d+)/fulfillments/(\\d+)/(receive|cancel)\\.json").matcher(route)).matches()) {
            JsonObject f = fulfillment(shop, Integer.parseInt(m.group(2)), m.group(1));
            String location = ex.getRequestHeaders().getFirst("x-sapo-locationId");
            if (location != null && !location.equals(str(f, "stock_location_id"))) {
                throw new Fail(422, "location", "Đơn không thuộc chi nhánh này");
            }
            if (!"fulfilled".equals(str(f, "status"))) {
                throw new Fail(422, "status", "Chỉ đổi được đơn " + STATUS_NAMES.get("fulfilled")
                        + ", đơn này đang ở trạng thái " + STATUS_NAMES.get(str(f, "status")));
            }
            String now = ISO.format(LocalDateTime.now());
            if (m.group(3).equals("receive")) {
                f.addProperty("status", "received");
                f.addProperty("received_on", now);
            } else {
                f.addProperty("status", "cancelling");
                f.addProperty("status_before_cancellation", "fulfilled");
            }
            f.addProperty("modified_on", now);
            out.add("fulfillment", f);
        } else if ((m = Pattern.compile("(POST|PUT) mobiles\\.json").matcher(route)).matches()) {
            JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
            if (str(sent, "device_id") == null) {
                throw new Fail(422, "device_id", "Thiếu mã thiết bị");
            }
            JsonObject mobiles = shop.getAsJsonObject("mobiles");
            JsonObject mobile = mobiles.has(str(sent, "device_id")) && m.group(1).equals("PUT")
                    ? mobiles.getAsJsonObject(str(sent, "device_id")) : new JsonObject();
            if (mobile.size() == 0) {
                mobile.addProperty("active", true);
                mobile.addProperty("created_on", ISO.format(LocalDateTime.now()));
            }
            sent.entrySet().forEach(e -> mobile.add(e.getKey(), e.getValue()));
            mobile.add("user_id", who.user.get("id"));
            mobile.addProperty("modified_on", ISO.format(LocalDateTime.now()));
            mobiles.add(str(sent, "device_id"), mobile);
            out.add("mobile", mobile);
        } else {
            throw new Fail(404, "path", "Không tìm thấy " + route);
        }
        return out;
    }

    /** Signs in with a user name and password, or with a login token from the accounts host. */
    private JsonElement xauth(JsonObject shop, JsonObject login) {
        Who who;
        if (str(login, "login_token") != null) {
            who = loginTokens.get(str(login, "login_token"));
            if (who == null || who.shop != shop) {
                throw new Fail(401, "login_token", "Mã đăng nhập không hợp lệ hoặc đã dùng");
            }
            loginTokens.remove(str(login, "login_token"));
        } else {
            JsonObject user = findUser(shop, str(login, "username"));
            if (user != null && user.has("sso")) {
                throw new Fail(401, "login", "Tài khoản này đăng nhập qua SSO");
            }
            if (user == null || !str(user, "password").equals(str(login, "password"))) {
                throw new Fail(401, "login", "Tên đăng nhập hoặc mật khẩu không đúng");
            }
            who = new Who(shop, user);
        }
        String session = token();
        sessions.put(session, who);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", session);
        return out;
    }

    private void changePassword(JsonObject user, String current, String next, String confirm) {
        if (!str(user, "password").equals(current)) {
            throw new Fail(422, "password", "Mật khẩu hiện tại không đúng");
        }
        if (next == null || next.isEmpty() || !next.equals(confirm)) {
            throw new Fail(422, "new_password", "Mật khẩu mới không hợp lệ");
        }
        user.addProperty("password", next);
    }

    /** Carriers with the number and freight sum of their shipments. */
    private JsonArray carriers(JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("carriers")) {
            JsonObject carrier = new JsonObject();
            for (String key : new String[]{"id", "name", "reference_account_id"}) {
                copy(e.getAsJsonObject(), key, carrier, key);
            }
            int count = 0;
            double freight = 0;
            for (JsonElement f : shop.getAsJsonArray("fulfillments")) {
                JsonObject shipment = f.getAsJsonObject().getAsJsonObject("shipment");
                if (str(shipment, "delivery_service_provider_id").equals(str(carrier, "id"))) {
                    count++;
                    freight += shipment.get("freight_amount").getAsDouble();
                }
            }
            carrier.addProperty("shipment_count", count);
            carrier.addProperty("total_freight_amount", freight);
            list.add(carrier);
        }
        return list;
    }

    /** Newest packed first; filters by carrier ids, statuses, search text and packed-on range. */
    private JsonObject shipments(JsonObject shop, Map<String, String> q) {
        Set<String> carriers = csv(q.get("delivery_service_provider_ids"));
        Set<String> statuses = csv(q.get("statuses"));
        String text = plain(q.getOrDefault("query", "").trim());
        LocalDateTime min = time(q.get("packed_on_min")), max = time(q.get("packed_on_max"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : shop.getAsJsonArray("fulfillments")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject shipment = f.getAsJsonObject("shipment");
            JsonObject address = shipment.getAsJsonObject("shipping_address");
            String haystack = plain(String.join(" ", str(shipment, "tracking_code"), str(f, "code"),
                    str(f.getAsJsonObject("order"), "code"), str(f, "customer_name"), str(address, "address1"),
                    str(address, "district"), str(address, "city"), str(address, "phone_number")));
            LocalDateTime packed = time(str(f, "packed_on"));
            if ((carriers.isEmpty() || carriers.contains(str(shipment, "delivery_service_provider_id")))
                    && (statuses.isEmpty() || statuses.contains(str(f, "status")))
                    && haystack.contains(text)
                    && (min == null || !packed.isBefore(min)) && (max == null || !packed.isAfter(max))) {
                found.add(f);
            }
        }
        int page = Math.max(1, number(q.get("page"), 1));
        int limit = Math.min(250, Math.max(1, number(q.get("limit"), 20)));
        JsonArray list = new JsonArray();
        found.stream().skip((long) (page - 1) * limit).limit(limit).forEach(list::add);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("total", found.size());
        JsonObject out = new JsonObject();
        out.add("fulfillments", list);
        out.add("metadata", metadata);
        return out;
    }

    private JsonObject fulfillment(JsonObject shop, int id, String orderId) {
        JsonObject f = byId(shop.getAsJsonArray("fulfillments"), id);
        if (f == null || (orderId != null && !orderId.equals(str(f, "order_id")))) {
            throw new Fail(404, "fulfillment", "Không tìm thấy đơn giao hàng");
        }
        return f;
    }

    private static JsonObject account(JsonObject user) {
        JsonObject account = new JsonObject();
        for (String key : new String[]{"id", "full_name", "email", "mobile", "address"}) {
            copy(user, key, account, key);
        }
        account.addProperty("is_account_sso", user.has("sso"));
        return account;
    }

    private static JsonObject findUser(JsonObject shop, String login) {
        for (JsonElement u : shop.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (login != null && login.equals(str(user, "username"))) {
                return user;
            }
        }
        return null;
    }

    // ---- helpers ----

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static JsonObject byId(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        if (from.has(fromKey) && !from.get(fromKey).isJsonNull()) {
            to.add(toKey, from.get(fromKey));
        }
    }

    /** Lower case without Vietnamese marks, so "cau giay" finds "Cầu Giấy". */
    private static String plain(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    private static Set<String> csv(String s) {
        Set<String> set = new HashSet<>(Arrays.asList(s == null ? new String[0] : s.split(",")));
        set.remove("");
        return set;
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(422, "page", "Số không hợp lệ " + s);
        }
    }

    private static LocalDateTime time(String s) {
        try {
            return s == null || s.isEmpty() ? null : LocalDateTime.parse(s, ISO);
        } catch (RuntimeException e) {
            throw new Fail(422, "packed_on", "Ngày không hợp lệ " + s);
        }
    }

    /** Query strings and form bodies alike. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
