// Stand-in for the app's backend: serves every call of com.galtaria.app.data.api.Api in the YResponse form, on in-memory state seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers {"result":..,"code":..,"msg":..,"data":..}, with code the @SerializedName of a
 * YResponse.Code constant (left out on a plain success), and JSON names as the app's Gson reads
 * them (lower case with underscores, dates as "yyyy-MM-dd HH:mm:ss"). The user is known by the
 * "session" cookie set at login and registration. Requests are handled one at a time.
 */
public class Server {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String COOKIE = "session";
    static final String ERR_MOBILE_PHONE_REQUIRED = "4010", ERR_MOBILE_PHONE_WRONG = "4011",
            ERR_MOBILE_PHONE_EXISTED = "4012", ERR_MOBILE_PHONE_UNAUTH = "4013",
            ERR_SMS_CODE_REQUIRED = "4030", ERR_SMS_CODE_AUTH_FAILED = "4031",
            ERR_PASSWORD_REQUIRED = "4040", ERR_PASSWORD_MIN = "4041", ERR_PASSWORD_WRONG = "4042",
            ERR_PASSWORD_NEW_REQUIRED = "4045", ERR_PASSWORD_NEW_MIN = "4046",
            ERR_NAME_REQUIRED = "4050", ERR_NAME_BETWEEN = "4051", ERR_NAME_EXISTED = "4052",
            ERR_LOGIN_FAILED = "4060", ERR_LOGIN_NEEDED = "4061",
            ERR_COMMUNITY_NAME_REQUIRED = "4070", ERR_COMMUNITY_CITY_REQUIRED = "4071",
            ERR_COMMUNITY_LONGITUDE_REQUIRED = "4072", ERR_COMMUNITY_LATITUDE_REQUIRED = "4073",
            ERR_PROFILE_OWNER_NAME_REQUIRED = "4080", ERR_PROFILE_OWNER_IDCARD_REQUIRED = "4081",
            ERR_PROFILE_PROOF_IMAGE_MIME = "4082", ERR_PROFILE_PROOF_IMAGE_MAX = "4083",
            ERR_PROFILE_COMMUNITY_ID_REQUIRED = "4084",
            ERR_USER_AVATAR_MIME = "4090", ERR_USER_AVATAR_MAX = "4091", ERR_USER_GENDER_WRONG = "4092",
            ERR_USER_PERMISSION_FAIL = "4093", ERR_USER_PERMISSION_COMMUNITY_FAIL = "4094",
            ERR_USER_SIGNATURE_MAX = "4095", ERR_USER_BACKGROUND_MIME = "4096", ERR_USER_BACKGROUND_MAX = "4097",
            ERR_POST_COMMUNITY_ID_REQUIRED = "4100", ERR_POST_PARENT_ID_REQUIRED = "4101",
            ERR_POST_CONTENT_REQUIRED = "4103", ERR_POST_IMAGE_MIME = "4104", ERR_POST_IMAGE_MAX = "4105",
            ERR_LIKE_OBJECT_MISSING = "4110", ERR_LIKE_HAS_BEEN_LIKED = "4111", ERR_LIKE_HASNT_BEEN_LIKED = "4112",
            ERR_IDCARD_INVALID = "4161", ERR_REPORT_POST_DUPLICATE = "4311",
            MSG_PROFILE_SAVED = "8000", MSG_PROFILE_APPROVED = "8001";
    /** Calls answered without a session. */
    static final Set<String> PUBLIC = Set.of("POST /validation/msg-send", "POST /validation/msg-check",
            "POST /user/register", "POST /user/login", "POST /user/logout", "POST /user/change-pwd",
            "GET /community/list", "GET /merchant/shops", "GET /merchant/shop-goods", "GET /merchant/shop",
            "GET /yellowpage/list", "GET /yellowpage/comment", "GET /api/v1/pushing-message/broadcasting");
    static final Pattern LIKE = Pattern.compile("/(like|dislike)/(post|yellowpage)/(\\d+)/(on|off)");
    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "created_at"))
            .thenComparing(o -> n(o, "id")).reversed();

    /** A failure reply; code null where no YResponse.Code constant names the case. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One multipart part, or one uploaded image. */
    static class Part {
        final String type;
        final byte[] data;

        Part(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One call: its query parameters (Retrofit's @Query, also on POST) and multipart parts (@Part). */
    static class Req {
        final String method, path;
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, List<Part>> parts = new HashMap<>();
        String cookie;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.computeIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                            k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("multipart/.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (m.find()) {
                multipart(body, ("--" + m.group(1)).getBytes(ISO_8859_1));
            }
            m = Pattern.compile("(?:^|;)\\s*" + COOKIE + "=([^;]*)").matcher(String.join(";",
                    ex.getRequestHeaders().getOrDefault("Cookie", List.of())));
            if (m.find()) {
                cookie = m.group(1);
            }
        }

        private void multipart(byte[] body, byte[] boundary) {
            for (int at = indexOf(body, boundary, 0); at >= 0; ) {
                int start = at + boundary.length + 2, next = indexOf(body, boundary, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(head);
                if (name.find()) {
                    parts.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new Part(
                            type.find() ? type.group(1) : null, Arrays.copyOfRange(body, headEnd + 4, next - 2)));
                }
                at = next;
            }
        }

        static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        boolean has(String name) {
            return query.containsKey(name) || parts.containsKey(name);
        }

        String s(String name) {
            if (query.containsKey(name)) {
                return query.get(name).get(0);
            }
            return parts.containsKey(name) ? new String(parts.get(name).get(0).data, UTF_8) : null;
        }

        int i(String name) {
            String value = s(name);
            return empty(value) ? 0 : (int) Double.parseDouble(value.trim());
        }

        Part file(String name) {
            return parts.containsKey(name) ? parts.get(name).get(0) : null;
        }
    }

    final HttpServer http;
    final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();
    final Map<String, Part> images = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** The last code "sent" to each phone, and the phones whose code has been checked. */
    final Map<String, String> codes = new HashMap<>(), verified = new HashMap<>();
    /** "like:<id>:<user>", "dislike:<id>:<user>" and "hide:<id>:<user>" for posts and replies. */
    final Set<String> marks = new HashSet<>();
    /** "<yellow page id>:<user>" to 1 for liked, -1 for disliked. */
    final Map<String, Integer> pageStates = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int seq = 1000;

    Server(int port) throws IOException {
        String seedFile = System.getProperty("backend.seed", "stubs/backend/seed.json");
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile)), UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (table.getKey().equals("images")) {
                for (Map.Entry<String, JsonElement> image : table.getValue().getAsJsonObject().entrySet()) {
                    images.put(image.getKey(), new Part("image/png", Base64.getDecoder().decode(image.getValue().getAsString())));
                }
            } else if (table.getValue().isJsonArray()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    t(table.getKey()).put(n(row.getAsJsonObject(), "id"), row.getAsJsonObject());
                }
            }
        }
        for (JsonObject user : t("users").values()) {
            xmpp(user);
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server in this process; stop() ends it. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("backend on localhost:" + port);
    }

    /** Creates or updates the user's XMPP account (login = user id) when a Prosody config is given. */
    void xmpp(JsonObject user) {
        String config = System.getProperty("backend.prosody.config");
        if (config == null) {
            return;
        }
        try {
            new ProcessBuilder("prosodyctl", "--config", config, "register", String.valueOf(n(user, "id")),
                    "chat.example", str(user, "password")).inheritIO().start().waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            Req r = new Req(ex);
            if (r.path.equals("/image/show")) {
                Part image = images.get(r.s("path"));
                if (image == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                } else {
                    send(ex, 200, image.type, image.data);
                }
                return;
            }
            reply = route(r, ex);
        } catch (Fail f) {
            reply = reply(false, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(false, null, e.toString(), null);
        }
        send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                GSON.toJson(reply == null ? reply(false, null, "no such call", null) : reply).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    JsonObject route(Req r, HttpExchange ex) {
        Integer sessionUser = r.cookie == null ? null : sessions.get(r.cookie);
        JsonObject me = sessionUser == null ? null : t("users").get(sessionUser);
        check(me != null || PUBLIC.contains(r.method + " " + r.path), ERR_LOGIN_NEEDED, "请先登录");
        int uid = me == null ? 0 : n(me, "id");
        // The app picks its community on its own and then names it in its calls: a user without
        // one joins the community named.
        if (me != null && n(me, "community_id") == 0 && t("communities").containsKey(r.i("community_id"))) {
            me.addProperty("community_id", r.i("community_id"));
        }
        Matcher like = LIKE.matcher(r.path);
        if (r.method.equals("POST") && like.matches()) {
            boolean liking = like.group(1).equals("like"), on = like.group(4).equals("on");
            int id = Integer.parseInt(like.group(3));
            return ok(like.group(2).equals("post") ? likePost(id, uid, liking ? "like" : "dislike", on)
                    : likePage(id, uid, liking ? 1 : -1, on));
        }
        switch (r.method + " " + r.path) {
            case "POST /validation/msg-send": {
                String phone = phone(r.s("mobile_phone"));
                if ("password_reset".equals(r.s("purpose"))) {
                    check(byPhone(phone) != null, ERR_MOBILE_PHONE_WRONG, "该手机号尚未注册");
                } else {
                    check(byPhone(phone) == null, ERR_MOBILE_PHONE_EXISTED, "该手机号已注册");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                verified.remove(phone);
                return ok(code);
            }
            case "POST /validation/msg-check": {
                String phone = phone(r.s("mobile_phone")), code = r.s("msg_code");
                check(!empty(code), ERR_SMS_CODE_REQUIRED, "请输入验证码");
                check(code.equals(codes.get(phone)), ERR_SMS_CODE_AUTH_FAILED, "验证码错误");
                verified.put(phone, code);
                return ok(phone);
            }
            case "POST /user/register": {
                String phone = phone(r.s("mobile_phone"));
                check(byPhone(phone) == null, ERR_MOBILE_PHONE_EXISTED, "该手机号已注册");
                check(verified.containsKey(phone), ERR_MOBILE_PHONE_UNAUTH, "手机号尚未验证");
                String password = password(r.s("password"), ERR_PASSWORD_REQUIRED, ERR_PASSWORD_MIN);
                checkName(r.s("name"), 0);
                JsonObject user = new JsonObject();
                user.addProperty("id", ++seq);
                user.addProperty("name", r.s("name"));
                user.addProperty("mobile_phone", phone);
                user.addProperty("password", password);
                user.addProperty("gender", gender(r));
                user.addProperty("signature", "");
                user.addProperty("userable_type", "User");
                user.addProperty("userable_id", 0);
                user.addProperty("community_id", 0);
                user.addProperty("community_confirmed", false);
                t("users").put(seq, user);
                verified.remove(phone);
                xmpp(user);
                return ok(userOut(login(ex, user)));
            }
            case "POST /user/login": {
                String phone = phone(r.s("mobile_phone")), password = r.s("password");
                check(!empty(password), ERR_PASSWORD_REQUIRED, "请输入密码");
                JsonObject user = byPhone(phone);
                check(user != null, ERR_LOGIN_FAILED, "该手机号尚未注册");
                check(password.equals(str(user, "password")), ERR_PASSWORD_WRONG, "密码错误");
                return ok(userOut(login(ex, user)));
            }
            case "POST /user/logout":
                sessions.remove(r.cookie);
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
                return ok(null);
            case "POST /user/change-pwd": {
                String phone = phone(r.s("mobile_phone")), old = r.s("password");
                JsonObject user = byPhone(phone);
                check(user != null, ERR_MOBILE_PHONE_WRONG, "该手机号尚未注册");
                String password = password(r.s("new_password"), ERR_PASSWORD_NEW_REQUIRED, ERR_PASSWORD_NEW_MIN);
                if (old == null) {
                    // A reset: allowed once the code sent to the phone has been checked.
                    check(verified.remove(phone) != null, ERR_MOBILE_PHONE_UNAUTH, "手机号尚未验证");
                } else {
                    check(old.equals(str(user, "password")), ERR_PASSWORD_WRONG, "原密码错误");
                }
                user.addProperty("password", password);
                xmpp(user);
                return ok(phone);
            }
            case "GET /user/fetch": {
                if (r.has("community_id")) {
                    int community = r.i("community_id");
                    return ok(list(t("users").values().stream().filter(u -> n(u, "community_id") == community).map(this::userOut)));
                }
                return ok(userOut(r.has("user_id") ? find("users", r.i("user_id"), "用户") : me));
            }
            case "POST /user/update": {
                if (r.has("name")) {
                    checkName(r.s("name"), uid);
                    me.addProperty("name", r.s("name"));
                }
                if (r.has("signature")) {
                    check(r.s("signature").length() <= 100, ERR_USER_SIGNATURE_MAX, "签名不能超过100字");
                    me.addProperty("signature", r.s("signature"));
                }
                if (r.has("gender")) {
                    me.addProperty("gender", gender(r));
                }
                if (r.has("avatar")) {
                    me.add("avatar", upload(r.file("avatar"), ERR_USER_AVATAR_MIME, ERR_USER_AVATAR_MAX));
                }
                if (r.has("background")) {
                    me.add("background", upload(r.file("background"), ERR_USER_BACKGROUND_MIME, ERR_USER_BACKGROUND_MAX));
                }
                return ok(userOut(me));
            }
            case "POST /user/leave":
                check(r.i("user_id") == uid, ERR_USER_PERMISSION_FAIL, "只能退出自己的社区");
                me.addProperty("community_id", 0);
                me.addProperty("community_confirmed", false);
                return ok(userOut(me));
            case "GET /community/list": {
                Stream<JsonObject> all = t("communities").values().stream();
                if (r.has("longitude") && r.has("latitude")) {
                    double longitude = Double.parseDouble(r.s("longitude")), latitude = Double.parseDouble(r.s("latitude"));
                    return ok(list(all.sorted(Comparator.comparingDouble(c -> distance(c, longitude, latitude))).limit(20)));
                }
                String city = r.s("city"), query = r.s("query");
                check(!empty(city), ERR_COMMUNITY_CITY_REQUIRED, "请选择城市");
                return ok(list(all.filter(c -> (city.startsWith(str(c, "city")) || str(c, "city").startsWith(city))
                        && (empty(query) || str(c, "name").contains(query) || str(c, "address").contains(query)))));
            }
            case "POST /community/create": {
                check(!empty(r.s("name")), ERR_COMMUNITY_NAME_REQUIRED, "请输入社区名称");
                check(!empty(r.s("city")), ERR_COMMUNITY_CITY_REQUIRED, "请选择城市");
                check(r.has("longitude"), ERR_COMMUNITY_LONGITUDE_REQUIRED, "请在地图上选择位置");
                check(r.has("latitude"), ERR_COMMUNITY_LATITUDE_REQUIRED, "请在地图上选择位置");
                JsonObject request = row("community_requests", uid);
                for (String key : new String[] {"city", "name", "longitude", "latitude"}) {
                    request.addProperty(key, r.s(key));
                }
                request.addProperty("state", "pending");
                return ok(request);
            }
            case "POST /profile/submit": {
                int community = r.i("community_id");
                check(t("communities").containsKey(community), ERR_PROFILE_COMMUNITY_ID_REQUIRED, "请选择社区");
                check(n(me, "community_id") == community, ERR_USER_PERMISSION_COMMUNITY_FAIL, "您不在该社区");
                if (r.has("proof")) {
                    // A tenant's photo waits for the property manager's review.
                    JsonObject profile = row("profiles", uid);
                    profile.addProperty("community_id", community);
                    profile.add("proof", upload(r.file("proof"), ERR_PROFILE_PROOF_IMAGE_MIME, ERR_PROFILE_PROOF_IMAGE_MAX));
                    profile.addProperty("state", "pending");
                    return reply(true, MSG_PROFILE_SAVED, "已提交，请等待审核", profile);
                }
                String name = r.s("owner_name"), card = r.s("owner_idcard_id");
                check(!empty(name), ERR_PROFILE_OWNER_NAME_REQUIRED, "请输入业主姓名");
                check(!empty(card), ERR_PROFILE_OWNER_IDCARD_REQUIRED, "请输入身份证号");
                check(card.matches("\\d{17}[\\dXx]"), ERR_IDCARD_INVALID, "身份证号无效");
                check(t("owners").values().stream().anyMatch(o -> n(o, "community_id") == community
                        && name.equals(str(o, "owner_name")) && card.equalsIgnoreCase(str(o, "owner_idcard_id"))), null, "未找到您的业主信息");
                me.addProperty("community_confirmed", true);
                return reply(true, MSG_PROFILE_APPROVED, "认证通过", userOut(me));
            }
            case "GET /post/fetch": {
                int community = r.i("community_id");
                check(community == n(me, "community_id"), ERR_USER_PERMISSION_COMMUNITY_FAIL, "您不在该社区");
                return ok(page(r, uid, p -> n(p, "parent_id") == 0 && n(p, "community_id") == community
                        && !marks.contains("hide:" + n(p, "id") + ":" + uid)));
            }
            case "GET /post/reply": {
                int parent = r.i("parent_id");
                check(t("posts").containsKey(parent), ERR_POST_PARENT_ID_REQUIRED, "帖子不存在");
                return ok(page(r, uid, p -> n(p, "parent_id") == parent));
            }
            case "POST /post/submit": {
                check(n(me, "community_id") != 0, ERR_POST_COMMUNITY_ID_REQUIRED, "请先选择社区");
                check(!empty(r.s("content")), ERR_POST_CONTENT_REQUIRED, "请输入内容");
                JsonArray images = new JsonArray();
                for (Part image : r.parts.getOrDefault("images[]", List.of())) {
                    images.add(upload(image, ERR_POST_IMAGE_MIME, ERR_POST_IMAGE_MAX));
                }
                JsonObject post = post(uid, n(me, "community_id"), 0, r);
                post.add("images", images);
                return ok(postOut(post, uid));
            }
            case "POST /post/reply": {
                JsonObject parent = t("posts").get(r.i("parent_id"));
                check(parent != null && n(parent, "parent_id") == 0, ERR_POST_PARENT_ID_REQUIRED, "帖子不存在");
                check(!empty(r.s("content")), ERR_POST_CONTENT_REQUIRED, "请输入内容");
                parent.addProperty("reply_count", n(parent, "reply_count") + 1);
                return ok(postOut(post(uid, n(parent, "community_id"), n(parent, "id"), r), uid));
            }
            case "POST /post/report": {
                int post = n(find("posts", r.i("post_id"), "帖子"), "id");
                check(t("reports").values().stream().noneMatch(o -> n(o, "post_id") == post && n(o, "user_id") == uid),
                        ERR_REPORT_POST_DUPLICATE, "您已举报过该帖子");
                JsonObject report = row("reports", uid);
                report.addProperty("post_id", post);
                report.addProperty("reason", r.s("reason"));
                return ok(report);
            }
            case "POST /post/hide":
                marks.add("hide:" + n(find("posts", r.i("post_id"), "帖子"), "id") + ":" + uid);
                return ok(null);
            case "GET /merchant/shops": {
                int community = r.i("community_id");
                return ok(list(t("shops").values().stream()
                        .filter(s -> community == 0 || s.getAsJsonArray("community_ids").contains(new JsonPrimitive(community)))
                        .skip(r.i("offset")).limit(20).map(s -> shopOut(s, t("communities").get(community)))));
            }
            case "GET /merchant/shop":
                return ok(shopOut(find("shops", r.i("merchant_id"), "商店"), me == null ? null : t("communities").get(n(me, "community_id"))));
            case "GET /merchant/shop-goods": {
                int shop = n(find("shops", r.i("merchant_id"), "商店"), "id");
                return ok(list(t("products").values().stream().filter(p -> n(p, "merchant_id") == shop
                        && (r.i("on_sell") != 1 || p.get("on_sell").getAsBoolean()))));
            }
            case "POST /shopcart/add-item": {
                JsonObject product = find("products", r.i("shop_goods_id"), "商品");
                check(product.get("on_sell").getAsBoolean(), null, "商品已下架");
                check(r.i("quantity") > 0, null, "数量不正确");
                JsonObject item = row("carts", uid);
                item.addProperty("product_id", n(product, "id"));
                item.addProperty("quantity", r.i("quantity"));
                return ok(item);
            }
            case "POST /shopcart/submit":
                return ok(submit(r, uid));
            case "GET /order/list":
                return ok(list(t("orders").values().stream().filter(o -> n(o, "user_id") == uid).sorted(NEWEST)));
            case "POST /order/cancel": {
                JsonObject order = order(r, uid);
                boolean paid = str(order, "state").equals("WaitMerchant") && !str(order, "payment_type").equals("offline");
                return ok(move(order, paid ? "CancelingPurchase" : "Canceled", "Pending", "WaitPurchase", "WaitMerchant"));
            }
            case "POST /order/complete":
                return ok(move(order(r, uid), "Complete", "WaitMerchant", "OnTheWay"));
            case "POST /order/purchase":
                return ok(purchase(order(r, uid), r.s("payment_type")));
            case "POST /order/alipay-response": {
                JsonObject order = order(r, uid);
                String response = r.s("response");
                order.addProperty("alipay_response", response);
                if (response != null && response.contains("resultStatus={9000}") && str(order, "state").equals("WaitPurchase")) {
                    order.addProperty("state", "WaitMerchant");
                }
                return ok(order);
            }
            case "GET /user/delivery-addresses":
                return ok(list(t("delivery_addresses").values().stream().filter(a -> n(a, "user_id") == uid)));
            case "POST /user/add-delivery-address": {
                String phone = r.s("mobile_phone") == null ? str(me, "mobile_phone") : phone(r.s("mobile_phone"));
                check(!empty(r.s("address")), null, "请输入地址");
                boolean first = t("delivery_addresses").values().stream().noneMatch(a -> n(a, "user_id") == uid);
                JsonObject address = row("delivery_addresses", uid);
                address.addProperty("address", r.s("address"));
                address.addProperty("mobile_phone", phone);
                address.addProperty("is_default", first);
                return ok(address);
            }
            case "POST /user/delete-delivery-address": {
                JsonObject address = find("delivery_addresses", r.i("delivery_address_id"), "地址");
                check(n(address, "user_id") == uid, ERR_USER_PERMISSION_FAIL, "不是您的地址");
                t("delivery_addresses").remove(n(address, "id"));
                if (address.get("is_default").getAsBoolean()) {
                    t("delivery_addresses").values().stream().filter(a -> n(a, "user_id") == uid).findFirst()
                            .ifPresent(a -> a.addProperty("is_default", true));
                }
                return ok(address);
            }
            case "GET /yellowpage/list": {
                int community = r.i("community_id");
                return ok(list(t("yellow_pages").values().stream().filter(y -> n(y, "community_id") == community)
                        .map(y -> pageOut(y, uid))));
            }
            case "GET /yellowpage/comment": {
                int page = r.i("yellowpage_id");
                return ok(list(t("comments").values().stream().filter(c -> n(c, "commentable_id") == page)
                        .sorted(NEWEST).map(this::withUser)));
            }
            case "POST /yellowpage/comment": {
                JsonObject page = find("yellow_pages", r.i("yellowpage_id"), "黄页");
                check(!empty(r.s("content")), ERR_POST_CONTENT_REQUIRED, "请输入内容");
                JsonObject comment = row("comments", uid);
                comment.addProperty("commentable_id", n(page, "id"));
                comment.addProperty("commentable_type", "YellowPage");
                comment.addProperty("content", r.s("content"));
                return ok(withUser(comment));
            }
            case "GET /api/v1/pushing-message/broadcasting":
                return ok(find("notices", r.i("id"), "通知"));
            default:
                return null;
        }
    }

    JsonObject login(HttpExchange ex, JsonObject user) {
        String token = new BigInteger(130, random).toString(32);
        sessions.put(token, n(user, "id"));
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return user;
    }

    JsonObject byPhone(String phone) {
        return t("users").values().stream().filter(u -> phone.equals(str(u, "mobile_phone"))).findFirst().orElse(null);
    }

    static String phone(String phone) {
        check(!empty(phone), ERR_MOBILE_PHONE_REQUIRED, "请输入手机号");
        check(phone.matches("1\\d{10}"), ERR_MOBILE_PHONE_WRONG, "手机号格式不正确");
        return phone;
    }

    static String password(String password, String required, String min) {
        check(!empty(password), required, "请输入密码");
        check(password.length() >= 6, min, "密码至少6位");
        return password;
    }

    void checkName(String name, int self) {
        check(!empty(name), ERR_NAME_REQUIRED, "请输入昵称");
        check(name.length() >= 2 && name.length() <= 16, ERR_NAME_BETWEEN, "昵称须为2到16个字");
        check(t("users").values().stream().noneMatch(u -> name.equals(str(u, "name")) && n(u, "id") != self),
                ERR_NAME_EXISTED, "昵称已被使用");
    }

    static int gender(Req r) {
        check(r.s("gender") != null && r.s("gender").trim().matches("[012]"), ERR_USER_GENDER_WRONG, "请选择性别");
        return r.i("gender");
    }

    /** Keeps an uploaded image, to be served back by image/show under the path it answers. */
    JsonObject upload(Part part, String mimeCode, String maxCode) {
        check(part.type != null && part.type.startsWith("image/"), mimeCode, "只能上传图片");
        check(part.data.length <= 5 << 20, maxCode, "图片不能超过5MB");
        String path = "upload/" + (++seq) + "." + part.type.substring(6);
        images.put(path, part);
        JsonObject image = new JsonObject();
        image.addProperty("path", path);
        image.addProperty("thumbnail", path);
        try {
            BufferedImage read = ImageIO.read(new ByteArrayInputStream(part.data));
            image.addProperty("width", read == null ? 0 : read.getWidth());
            image.addProperty("height", read == null ? 0 : read.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return image;
    }

    /** A new row with an id, its user and its time. */
    JsonObject row(String table, int user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", ++seq);
        row.addProperty("user_id", user);
        row.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t(table).put(seq, row);
        return row;
    }

    /** A post (parent 0) or a reply. */
    JsonObject post(int user, int community, int parent, Req r) {
        JsonObject post = row("posts", user);
        post.addProperty("community_id", community);
        post.addProperty("parent_id", parent);
        post.addProperty("subject", r.s("subject"));
        post.addProperty("content", r.s("content"));
        post.addProperty("like", 0);
        post.addProperty("dislike", 0);
        post.addProperty("reply_count", 0);
        post.add("images", new JsonArray());
        return post;
    }

    /** Posts older than created_at (all when it is missing), newest first, limit of them. */
    JsonArray page(Req r, int user, Predicate<JsonObject> filter) {
        String before = r.s("created_at");
        return list(t("posts").values().stream().filter(filter)
                .filter(p -> empty(before) || str(p, "created_at").compareTo(before) < 0)
                .sorted(NEWEST).limit(r.i("limit") > 0 ? r.i("limit") : 20).map(p -> postOut(p, user)));
    }

    JsonObject likePost(int id, int user, String kind, boolean on) {
        JsonObject post = t("posts").get(id);
        check(post != null, ERR_LIKE_OBJECT_MISSING, "帖子不存在");
        String mark = kind + ":" + id + ":" + user;
        check(!on || !marks.contains(mark), ERR_LIKE_HAS_BEEN_LIKED, "已经赞过了");
        check(on || marks.contains(mark), ERR_LIKE_HASNT_BEEN_LIKED, "还没有赞过");
        if (on) {
            marks.add(mark);
        } else {
            marks.remove(mark);
        }
        post.addProperty(kind, n(post, kind) + (on ? 1 : -1));
        return postOut(post, user);
    }

    /** want is 1 to like, -1 to dislike; a page is liked, disliked or neither by each user. */
    JsonObject likePage(int id, int user, int want, boolean on) {
        JsonObject page = t("yellow_pages").get(id);
        check(page != null, ERR_LIKE_OBJECT_MISSING, "黄页不存在");
        String key = id + ":" + user;
        int state = pageStates.getOrDefault(key, 0);
        check(!on || state != want, ERR_LIKE_HAS_BEEN_LIKED, "已经评价过了");
        check(on || state == want, ERR_LIKE_HASNT_BEEN_LIKED, "还没有评价过");
        if (state != 0) {
            page.addProperty(state > 0 ? "like" : "dislike", n(page, state > 0 ? "like" : "dislike") - 1);
        }
        if (on) {
            page.addProperty(want > 0 ? "like" : "dislike", n(page, want > 0 ? "like" : "dislike") + 1);
        }
        pageStates.put(key, on ? want : 0);
        return pageOut(page, user);
    }

    /** Turns the user's cart items into one order per shop. */
    JsonArray submit(Req r, int user) {
        JsonObject address = find("delivery_addresses", r.i("delivery_address_id"), "收货地址");
        check(n(address, "user_id") == user, ERR_USER_PERMISSION_FAIL, "不是您的地址");
        String payment = r.s("payment_type");
        check(List.of("offline", "alipay", "unionpay", "wechatpay").contains(payment), null, "支付方式不正确");
        List<String> ids = r.query.getOrDefault("shop_cart_ids[]", List.of());
        check(!ids.isEmpty(), null, "购物车是空的");
        Map<Integer, JsonObject> orders = new LinkedHashMap<>();
        for (String id : ids) {
            JsonObject item = t("carts").get(Integer.parseInt(id));
            check(item != null && n(item, "user_id") == user, null, "购物车里没有这件商品");
            JsonObject product = copy(t("products").get(n(item, "product_id")));
            product.addProperty("quantity", n(item, "quantity"));
            JsonObject order = orders.computeIfAbsent(n(product, "merchant_id"), shop -> {
                JsonObject o = new JsonObject();
                o.addProperty("merchant_id", shop);
                o.addProperty("sum_price", 0);
                o.add("items", new JsonArray());
                return o;
            });
            order.getAsJsonArray("items").add(product);
            order.addProperty("sum_price", order.get("sum_price").getAsDouble() + product.get("price").getAsDouble() * n(item, "quantity"));
        }
        JsonArray result = new JsonArray();
        for (JsonObject order : orders.values()) {
            JsonObject shop = t("shops").get(n(order, "merchant_id"));
            double sum = order.get("sum_price").getAsDouble(), free = shop.get("free_delivery_price").getAsDouble();
            check(sum >= shop.get("threshold_price").getAsDouble(), null, str(shop, "name") + "未达到起送价");
            double fee = free > 0 && sum >= free ? 0 : shop.get("delivery_fee").getAsDouble();
            order.addProperty("delivery_fee", fee);
            order.addProperty("sum_price", Math.round((sum + fee) * 100) / 100.0);
        }
        for (String id : ids) {
            t("carts").remove(Integer.parseInt(id));
        }
        for (JsonObject items : orders.values()) {
            JsonObject order = row("orders", user);
            for (Map.Entry<String, JsonElement> e : items.entrySet()) {
                order.add(e.getKey(), e.getValue());
            }
            order.addProperty("order_number", str(order, "created_at").replaceAll("\\D", "") + seq);
            order.addProperty("delivery_address_id", n(address, "id"));
            order.add("delivery_address", address);
            order.addProperty("payment_type", payment);
            order.addProperty("state", payment.equals("offline") ? "WaitMerchant" : "WaitPurchase");
            order.addProperty("description", "");
            result.add(order);
        }
        return result;
    }

    JsonObject order(Req r, int user) {
        JsonObject order = find("orders", r.i("order_id"), "订单");
        check(n(order, "user_id") == user, ERR_USER_PERMISSION_FAIL, "不是您的订单");
        return order;
    }

    static JsonObject move(JsonObject order, String to, String... from) {
        check(Arrays.asList(from).contains(str(order, "state")), null, "订单当前状态不能这样操作");
        order.addProperty("state", to);
        return order;
    }

    /** What the payment SDK is handed for an unpaid order. */
    JsonObject purchase(JsonObject order, String payment) {
        check(str(order, "state").equals("WaitPurchase"), null, "订单不需要支付");
        String number = str(order, "order_number"), fee = String.format("%.2f", order.get("sum_price").getAsDouble());
        JsonObject info = new JsonObject();
        if ("alipay".equals(payment)) {
            String query = "partner=\"2088000000000000\"&seller_id=\"pay@galtaria.example\"&out_trade_no=\"" + number
                    + "\"&subject=\"订单" + number + "\"&body=\"社区商店订单\"&total_fee=\"" + fee
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
            info.addProperty("query_string", query + "&sign=\"" + md5(query) + "\"&sign_type=\"MD5\"");
        } else if ("wechatpay".equals(payment)) {
            info.addProperty("nonce_str", new BigInteger(128, random).toString(16));
            info.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.addProperty("package", "Sign=WXPay");
            info.addProperty("prepay_id", "wx" + number);
            info.addProperty("sign", md5(info.toString()).toUpperCase());
        } else {
            check("unionpay".equals(payment), null, "支付方式不正确");
            info.addProperty("tn", number);
        }
        return info;
    }

    JsonObject userOut(JsonObject user) {
        JsonObject out = copy(user);
        out.remove("password");
        JsonObject community = t("communities").get(n(user, "community_id"));
        if (community != null) {
            out.add("community", community);
        }
        return out;
    }

    JsonObject withUser(JsonObject row) {
        JsonObject out = copy(row);
        out.add("user", userOut(t("users").get(n(row, "user_id"))));
        return out;
    }

    JsonObject postOut(JsonObject post, int user) {
        JsonObject out = withUser(post);
        out.addProperty("liked", marks.contains("like:" + n(post, "id") + ":" + user));
        return out;
    }

    JsonObject pageOut(JsonObject page, int user) {
        JsonObject out = copy(page);
        out.addProperty("like_state", pageStates.getOrDefault(n(page, "id") + ":" + user, 0));
        return out;
    }

    JsonObject shopOut(JsonObject shop, JsonObject from) {
        JsonObject out = copy(shop);
        JsonArray communities = new JsonArray();
        for (JsonElement id : out.remove("community_ids").getAsJsonArray()) {
            communities.add(t("communities").get(id.getAsInt()));
        }
        out.add("communities", communities);
        if (from != null) {
            out.addProperty("distance", (int) distance(shop, from.get("longitude").getAsDouble(), from.get("latitude").getAsDouble()));
        }
        return out;
    }

    /** Metres from the row's longitude and latitude to the given point. */
    static double distance(JsonObject row, double longitude, double latitude) {
        double a = Math.toRadians(latitude), b = Math.toRadians(row.get("latitude").getAsDouble());
        double d = Math.toRadians(row.get("longitude").getAsDouble() - longitude);
        return 6371000 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(d)));
    }

    Map<Integer, JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    JsonObject find(String table, int id, String what) {
        JsonObject row = t(table).get(id);
        check(row != null, null, what + "不存在");
        return row;
    }

    static JsonArray list(Stream<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    static JsonObject copy(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            copy.add(e.getKey(), e.getValue());
        }
        return copy;
    }

    static int n(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void check(boolean ok, String code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    static JsonObject ok(Object data) {
        return reply(true, null, "ok", data);
    }

    static JsonObject reply(boolean result, String code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        if (code != null) {
            reply.addProperty("code", code);
        }
        reply.addProperty("msg", msg);
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
