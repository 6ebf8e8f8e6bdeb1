/*
 * Replacement server for the travel app's API, for runs and tests: NOT the real service.
 * A small working stand-in for the company API (URLConfig.apiServer; operation in the _tag_ header, else in a
 * _tag_ field), its CRM endpoint (https://crm.example/Base/Get_CusomterAndMemberInterface.aspx, operation in cmd)
 * and the click-record endpoint (https://api.travel-service.example/.../getTurnList). One proxy port on 127.0.0.1,
 * which the app reaches through the JVM proxy properties http(s).proxyHost/http(s).proxyPort: a CONNECT is answered
 * 200 and its tunnel relayed to a JDK HttpsServer (self-signed certificate for the hosts in HOSTS, made by keytool
 * at start in a temp dir; its key file is deleted once loaded), any other request to a JDK HttpServer that sees it
 * in proxy form.
 * Data lives in memory, loaded from stubs/server/seed.json (path relative to the working directory; the system
 * property replacement.seed or the 2nd main argument override it). Every answer is HTTP 200 with a JSON object
 * {Code, Message, Result} (Code and Message repeated inside Result) unless the handler's comment says otherwise;
 * /img/... on any host answers a PNG (a stored clock picture or a 1x1 image).
 * Run: java -cp <classes>:<gson.jar> server.ReplacementServer [port, default 8099] [seed path]; it prints the
 * certificate's path (for curl --cacert). Tests trust it through javax.net.ssl.trustStore = trustStore().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] DAY_STATE = {"正常", "缺勤", "异常", "休息"};

    /** Password of the generated key store and trust store. */
    public static final String STORE_PASSWORD = "changeit";
    /** Every host the app or the seed names on this server: the certificate's SAN entries. */
    private static final String HOSTS = "dns:api.host.example,dns:api.travel-service.example,dns:crm.example,dns:download.example";

    private final ServerSocket front;     // the proxy port: CONNECT -> https, any other request -> http
    private final HttpServer http;
    private final HttpsServer https;
    private final Path tls;               // temp dir: cert.pem (for curl) and trust.p12 (for tests)
    private final String seedPath;
    private final Random random = new Random();
    private JsonObject db;
    private Map<String, String> sms;            // cellphone -> last SMS code issued
    private Map<String, List<String>> uuids;    // uuid of a 201 answer -> ids of the users to choose from
    private Map<String, String> unitSessions;   // UNIT echo -> destination said so far ("" = none yet)
    private Map<String, Integer> clicks;        // getTurnList: user_id -> count
    private Map<String, String> confirmed;      // ConfirmTravelRecord: userid|travelid -> costom_sign
    private Map<String, String> pictures;       // clock record id -> Base64 picture
    private Map<String, String> pointsDay;      // user id -> day of the last login points
    private int nextClockId;
    private Map<String, String> lastHeaders = new HashMap<>();  // of the last API request, keys in lower case
    private Map<String, String> lastParams = new HashMap<>();   // its query and form fields

    private ReplacementServer(int port, String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
        tls = Files.createTempDirectory("replacement-tls");
        tls.toFile().deleteOnExit();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.start();
        daemon(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    daemon(() -> relay(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** A self-signed certificate for HOSTS made by the JDK's keytool; writes cert.pem and trust.p12 into tls. */
    private SSLContext sslContext() throws IOException {
        Path keys = tls.resolve("server.p12");
        try {
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "EC", "-alias", "server", "-dname", "CN=api.host.example", "-ext", "SAN=" + HOSTS,
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
            KeyStore ks = KeyStore.getInstance(keys.toFile(), STORE_PASSWORD.toCharArray());
            Files.delete(keys);
            Certificate cert = ks.getCertificate("server");
            Files.writeString(tls.resolve("cert.pem"), "-----BEGIN CERTIFICATE-----\n"
                    + Base64.getMimeEncoder().encodeToString(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("server", cert);
            try (OutputStream os = Files.newOutputStream(tls.resolve("trust.p12"))) {
                trust.store(os, STORE_PASSWORD.toCharArray());
            }
            tls.resolve("cert.pem").toFile().deleteOnExit();
            tls.resolve("trust.p12").toFile().deleteOnExit();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port, System.getProperty("replacement.seed", "stubs/server/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /** The server's certificate (PEM), e.g. for curl --cacert. */
    public Path certificate() {
        return tls.resolve("cert.pem");
    }

    /** A PKCS12 trust store (password STORE_PASSWORD) holding only the server's certificate. */
    public Path trustStore() {
        return tls.resolve("trust.p12");
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
        https.stop(0);
    }

    /** Reloads the seed: every change made by requests is dropped. */
    public synchronized void reset() {
        try {
            db = GSON.fromJson(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seedPath, e);
        }
        sms = new HashMap<>();
        uuids = new HashMap<>();
        unitSessions = new HashMap<>();
        clicks = new HashMap<>();
        confirmed = new HashMap<>();
        pictures = new HashMap<>();
        pointsDay = new HashMap<>();
        nextClockId = 1;
        JsonArray clocks = new JsonArray();
        for (JsonObject c : all("clocks")) { // seed records are dated relative to today
            JsonObject rule = rule(user(str(c, "user_id")));
            JsonObject pl = rule.getAsJsonArray("places").get(0).getAsJsonObject();
            LocalDateTime at = LocalDate.now().minusDays(c.get("daysAgo").getAsInt()).atTime(LocalTime.parse(str(c, "time")));
            clocks.add(clock(str(c, "user_id"), rule, at, str(c, "type"), str(pl, "houseName"), str(pl, "address"),
                    str(pl, "cityName"), num(str(pl, "lat")), num(str(pl, "lng")), "", "", "0"));
        }
        db.add("clocks", clocks);
    }

    /** The SMS code last "sent" to this cellphone (GetIdyCodeByType or CRM SendMessage), or null. */
    public synchronized String lastSmsCode(String cellphone) {
        return sms.get(cellphone);
    }

    /** Headers (names in lower case) and fields of the last request other than /img/, for tests. */
    public synchronized Map<String, String> lastHeaders() {
        return new HashMap<>(lastHeaders);
    }

    public synchronized Map<String, String> lastParams() {
        return new HashMap<>(lastParams);
    }

    public static void main(String[] args) {
        if (args.length > 1) {
            System.setProperty("replacement.seed", args[1]);
        }
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("ReplacementServer listening on 127.0.0.1:" + server.getPort() + ", certificate " + server.certificate());
    }

    // ---------------------------------------------------------------- transport

    /** Reads the request's first 8 bytes: CONNECT gets 200 and a tunnel to https, any other request goes on to http. */
    private void relay(Socket client) {
        try (Socket c = client; Socket server = new Socket()) {
            InputStream in = c.getInputStream();
            byte[] start = in.readNBytes(8);
            boolean connect = new String(start, StandardCharsets.ISO_8859_1).equals("CONNECT ");
            server.connect(new InetSocketAddress("127.0.0.1", (connect ? https : http).getAddress().getPort()));
            if (connect) {
                for (int last = 0; last != 0x0d0a0d0a; ) { // skip the rest of the CONNECT head
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    last = last << 8 | b;
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                server.getOutputStream().write(start);
            }
            daemon(() -> pipe(server, c));
            pipe(c, server);
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            a.getInputStream().transferTo(b.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = String.valueOf(uri.getPath());
            if (path.startsWith("/img/")) {
                send(ex, "image/png", image(path.substring(5)));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            form(uri.getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String tag = ex.getRequestHeaders().getFirst("_tag_");
            String device = String.valueOf(ex.getRequestHeaders().getFirst("_device_")).replace("|", "");
            synchronized (this) {
                lastParams = p;
                lastHeaders = new HashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> lastHeaders.put(k.toLowerCase(), v.get(0)));
                if (host.equals("crm.example")) {
                    out = crm(param(p, "cmd"), p);
                } else if (host.equals("api.travel-service.example") && path.endsWith("/getTurnList")) {
                    out = turnList(p);
                } else {
                    out = api(tag != null ? tag : param(p, "_tag_"), p, device); // a tag in the body: HttpTools' tagged overloads
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = res("500", "服务器错误: " + e, new JsonObject());
        }
        send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private byte[] image(String name) {
        Matcher m = Pattern.compile("clock_(\\d+)\\.png").matcher(name);
        return m.matches() && pictures.containsKey(m.group(1)) ? Base64.getMimeDecoder().decode(pictures.get(m.group(1))) : PNG;
    }

    // ---------------------------------------------------------------- apiServer (by _tag_)

    private JsonObject api(String tag, Map<String, String> p, String device) {
        switch (tag) {
            case "nativeLogin": return nativeLogin(p);
            case "commonApi.getPermissionList": return permissionList(p);
            case "GetIdyCodeByType": return idyCode(param(p, "cellphone"));
            case "newTrilateralStageLogin": return thirdLogin(p);
            case "BindThirdAccount": return bindThird(p);
            case "ThirdIsBind": return thirdIsBind(p);
            case "UnBindThirdAccount": return unbindThird(p);
            case "banner.get": return banners(p);
            case "appver.get": return appVersion(p);
            case "apistyle2.php": return skin(p);
            case "apistyle.php": return launchImage(p);
            case "Advertisingcolumn": return ads(p);
            case "getunreadnewsinbox": return unread(p);
            case "InBox.SetRead": return setRead(p);
            case "Clock_Remind": return travelId(p);
            case "UserGetPresent": return couponsOffered(p);
            case "UserGetCard": return takeCoupons(p);
            case "Configs.GetConfigByCompany": return companyConfig(p);
            case "newqueryuserinfo": return userInfo(p);
            case "Query_Integral_Rule_Login": return loginPoints(p);
            case "ConfirmTravelRecord": return confirmTravel(p);
            case "Clock_dayList": return clockDay(p);
            case "EmployeeUpClock": return upClock(p);
            case "Old_dayList": return clockMonth(p);
            case "Clock_info_all": return clockInfo(p, device);
            case "index.agreement.get": return agreement(p);
            case "WxPayApp": return wxPay(p);
            case "UNIT": return unit(p);
            default: return res("404", "未知的接口: " + tag, new JsonObject());
        }
    }

    /*
     * nativeLogin: check (password | uuid | validateIdyCode; absent = password), account (username or cellphone),
     * passwordkey (lower-case hex MD5(account + password) | the uuid | the SMS code).
     * Code "0": Result.data {id, username, user_code, firstname, lastname, sex, cellphone, company_id, company_name,
     *   customer_fullName, logo_url, approved_status}.
     * Code "201" (account held by several users): Result.uuid, Result.userList[] {username (= user_code: send it
     *   back as account with check=uuid, passwordkey=uuid), displayMsg}.
     * Failures: 1000 no account / unknown check, 1001 wrong password, 1002 unknown account, 1003 unknown uuid,
     *   1004 wrong SMS code.
     */
    private JsonObject nativeLogin(Map<String, String> p) {
        String check = param(p, "check");
        String account = param(p, "account");
        String key = param(p, "passwordkey");
        List<JsonObject> users = new ArrayList<>();
        if (account.isEmpty()) {
            return res("1000", "请输入账号", new JsonObject());
        } else if (check.isEmpty() || check.equals("password")) {
            for (JsonObject u : byAccount(account)) {
                if (md5(account + str(u, "password")).equalsIgnoreCase(key)) {
                    users.add(u);
                }
            }
            if (users.isEmpty()) {
                return byAccount(account).isEmpty() ? res("1002", "账号不存在", new JsonObject())
                        : res("1001", "账号或密码错误", new JsonObject());
            }
        } else if (check.equals("uuid")) {
            if (!uuids.containsKey(key)) {
                return res("1003", "登录已失效，请重新登录", new JsonObject());
            }
            for (String id : uuids.get(key)) {
                JsonObject u = user(id);
                if (account.equals(str(u, "user_code")) || account.equals(id) || account.equals(str(u, "username"))) {
                    users.add(u);
                }
            }
            if (users.isEmpty()) {
                return res("1002", "账号不在可选的账号中", new JsonObject());
            }
        } else if (check.equals("validateIdyCode")) {
            users = byAccount(account);
            if (users.isEmpty()) {
                return res("1002", "账号不存在", new JsonObject());
            } else if (key.isEmpty() || !key.equals(sms.get(str(users.get(0), "cellphone")))) {
                return res("1004", "验证码错误或已失效", new JsonObject());
            }
        } else {
            return res("1000", "不支持的登录方式: " + check, new JsonObject());
        }
        return loggedIn(users);
    }

    private JsonObject loggedIn(List<JsonObject> users) {
        if (users.size() == 1) {
            return res("0", "登录成功", json("data", userData(users.get(0))));
        }
        String uuid = UUID.randomUUID().toString();
        List<String> ids = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            ids.add(str(u, "id"));
            list.add(json("username", str(u, "user_code"), "displayMsg", str(u, "lastname") + str(u, "firstname")
                    + "（" + str(u, "user_code") + "）" + str(company(u), "company_name")));
        }
        uuids.put(uuid, ids);
        return res("201", "该账号对应多个用户，请选择要登录的账号", json("uuid", uuid, "userList", list));
    }

    /* commonApi.getPermissionList: userId (id, user_code or username). Code "0", Result.userId (echo),
     * Result.data = ["Domesticairtickets", ...] (the user's feature switch keys); "1002" no such user. */
    private JsonObject permissionList(Map<String, String> p) {
        JsonObject u = user(param(p, "userId"));
        return u == null ? res("1002", "用户不存在", new JsonObject())
                : res("0", "", json("userId", param(p, "userId"), "data", u.get("switches")));
    }

    /* GetIdyCodeByType: cellphone. Issues a 6-digit code (lastSmsCode): Code "0"; "1002" phone unknown. */
    private JsonObject idyCode(String phone) {
        if (phone.length() < 8 || byAccount(phone).isEmpty()) {
            return res("1002", "该手机号未注册", new JsonObject());
        }
        sms.put(phone, String.format("%06d", random.nextInt(1000000)));
        return res("0", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4),
                json("cellphone", phone));
    }

    /* newTrilateralStageLogin: type (QQ/wechat/weibo, any case), thirdAccount. Bound: as nativeLogin Code "0".
     * Not bound: Code "1005", Result.type and Result.thirdAccount echoed. */
    private JsonObject thirdLogin(Map<String, String> p) {
        JsonObject b = binding(param(p, "type").toLowerCase(), param(p, "thirdAccount"), null);
        if (b != null) {
            return loggedIn(List.of(user(str(b, "user_id"))));
        }
        return res("1005", "该第三方账号尚未绑定，请先绑定", json("type", param(p, "type"), "thirdAccount", param(p, "thirdAccount")));
    }

    /* BindThirdAccount: type, thirdAccount, username (user_code). Result.statusCode "200", Result.message,
     * Result.data.Data[0].data {<type in lower case: wechat|qq|weibo>: thirdAccount}; "400" bound to another
     * user or a field missing; "404" no such user. A user's earlier binding of that type is replaced. */
    private JsonObject bindThird(Map<String, String> p) {
        String type = param(p, "type").toLowerCase();
        String third = param(p, "thirdAccount");
        JsonObject u = user(param(p, "username"));
        JsonObject other = binding(type, third, null);
        if (u == null) {
            return status("404", "用户不存在", new JsonObject());
        } else if (type.isEmpty() || third.isEmpty()) {
            return status("400", "缺少第三方账号信息", new JsonObject());
        } else if (other != null && !str(other, "user_id").equals(str(u, "id"))) {
            return status("400", "该第三方账号已绑定其他用户", new JsonObject());
        }
        db.getAsJsonArray("bindings").remove(binding(type, null, str(u, "id")));
        db.getAsJsonArray("bindings").add(json("type", type, "thirdAccount", third, "user_id", str(u, "id")));
        JsonArray data = new JsonArray();
        data.add(json("data", json(type, third)));
        return status("200", "绑定成功", json("data", json("Data", data)));
    }

    /* ThirdIsBind: type, thirdAccount. Result.statusCode "200", isBind "1"/"0", username (user_code or ""). */
    private JsonObject thirdIsBind(Map<String, String> p) {
        JsonObject b = binding(param(p, "type").toLowerCase(), param(p, "thirdAccount"), null);
        return status("200", b != null ? "已绑定" : "未绑定",
                json("isBind", b != null ? "1" : "0", "username", b != null ? str(user(str(b, "user_id")), "user_code") : ""));
    }

    /* UnBindThirdAccount: username (user_code), type. Result.statusCode "200" removed, "400" not bound,
     * "404" no such user; Result.message. */
    private JsonObject unbindThird(Map<String, String> p) {
        JsonObject u = user(param(p, "username"));
        if (u == null) {
            return status("404", "用户不存在", new JsonObject());
        }
        boolean removed = db.getAsJsonArray("bindings").remove(binding(param(p, "type").toLowerCase(), null, str(u, "id")));
        return removed ? status("200", "解绑成功", new JsonObject()) : status("400", "该账号未绑定" + param(p, "type"), new JsonObject());
    }

    private JsonObject binding(String type, String third, String userId) {
        for (JsonObject b : all("bindings")) {
            if (str(b, "type").equals(type) && (third == null || str(b, "thirdAccount").equals(third))
                    && (userId == null || str(b, "user_id").equals(userId))) {
                return b;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- main screen

    /* banner.get: companyid. Result.data[] {id, company_id, title, image (URL), url (page)}: the general banners
     * and those of that company. */
    private JsonObject banners(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject b : all("banners")) {
            if (str(b, "company_id").isEmpty() || str(b, "company_id").equals(param(p, "companyid"))) {
                list.add(b);
            }
        }
        return res("200", "", json("data", list));
    }

    /* appver.get: version (the app's). Result {version (the server's), isUpdate "1" (server newer) / "0",
     * update_tips (HTML; "当前已是最新版本 x" when not newer), apk_url}. */
    private JsonObject appVersion(Map<String, String> p) {
        JsonObject app = db.getAsJsonObject("app");
        boolean newer = compareVersions(str(app, "version"), param(p, "version")) > 0;
        return res("200", "", json("version", str(app, "version"), "isUpdate", newer ? "1" : "0", "update_tips",
                newer ? str(app, "update_tips") : "<p>当前已是最新版本 " + param(p, "version") + "</p>", "apk_url", str(app, "apk_url")));
    }

    /* apistyle2.php: customer_type. Result.data {customer_type, skin (image URL; the default one for others)}. */
    private JsonObject skin(Map<String, String> p) {
        JsonObject skins = db.getAsJsonObject("skins");
        String type = param(p, "customer_type");
        return res("200", "", json("data", json("customer_type", type, "skin", str(skins, skins.has(type) ? type : "default"))));
    }

    /* apistyle.php: customer_type "1" -> Result.data.v11.pics.startpage, "2" -> Result.data.v01.pics.startpage
     * (Code "200"); other types Code "400" with an empty Result.data. */
    private JsonObject launchImage(Map<String, String> p) {
        JsonObject launch = db.getAsJsonObject("launch");
        String type = param(p, "customer_type");
        if (!launch.has(type)) {
            return res("400", "未知的客户类型: " + type, json("data", new JsonObject()));
        }
        return res("200", "", json("data", json(type.equals("2") ? "v01" : "v11", json("pics", json("startpage", str(launch, type))))));
    }

    /* Advertisingcolumn: cmd "1" -> Code "200", Result.data[] {mediatype, url, urllink}; other cmd: "400", []. */
    private JsonObject ads(Map<String, String> p) {
        return param(p, "cmd").equals("1") ? res("200", "", json("data", db.get("ads")))
                : res("400", "参数错误", json("data", new JsonArray()));
    }

    /* getunreadnewsinbox: username (username, user_code or id). Code "200" and Result = an ARRAY of the unread
     * messages {id, title, content, msg_type, create_time} (empty when none; msg_type does not filter). */
    private JsonObject unread(Map<String, String> p) {
        JsonObject u = user(param(p, "username"));
        JsonArray list = new JsonArray();
        for (JsonObject m : all("messages")) {
            if (u != null && str(m, "user_id").equals(str(u, "id")) && !m.get("read").getAsBoolean()) {
                list.add(json("id", str(m, "id"), "title", str(m, "title"), "content", str(m, "content"),
                        "msg_type", str(m, "msg_type"), "create_time", str(m, "create_time")));
            }
        }
        return json("Code", "200", "Message", "", "Result", list);
    }

    /* InBox.SetRead: id (one message of the user named by username). Code "200" + Result.count; "404" no such
     * message of that user, or it was read already. */
    private JsonObject setRead(Map<String, String> p) {
        JsonObject u = user(param(p, "username"));
        int n = 0;
        for (JsonObject m : all("messages")) {
            boolean hit = u != null && str(m, "user_id").equals(str(u, "id")) && str(m, "id").equals(param(p, "id"));
            if (hit && !m.get("read").getAsBoolean()) {
                m.addProperty("read", true);
                n++;
            }
        }
        return n > 0 ? res("200", "已读", json("count", n)) : res("404", "没有未读消息", json("count", 0));
    }

    /* Clock_Remind: userID (user_code or id). Result.travelId (the current trip id, "" when none); "404". */
    private JsonObject travelId(Map<String, String> p) {
        JsonObject u = user(param(p, "userID"));
        return u == null ? res("404", "用户不存在", json("travelId", "")) : res("200", "", json("travelId", str(u, "travelId")));
    }

    /* UserGetPresent: user_name. Result {company (company_name), data[] {id, name, amount, condition,
     * valid_until}}: the coupons offered to the user and not yet taken. */
    private JsonObject couponsOffered(Map<String, String> p) {
        JsonObject u = user(param(p, "user_name"));
        JsonArray list = new JsonArray();
        for (JsonObject c : all("coupons")) {
            if (u != null && str(c, "user_id").equals(str(u, "id")) && !c.get("taken").getAsBoolean()) {
                JsonObject copy = c.deepCopy();
                copy.remove("user_id");
                copy.remove("taken");
                list.add(copy);
            }
        }
        return res("200", "", json("company", u == null ? "" : str(company(u), "company_name"), "data", list));
    }

    /* UserGetCard: user_name, id (comma-separated coupon ids). Code "200" + Result.taken[] ids; "400" none taken. */
    private JsonObject takeCoupons(Map<String, String> p) {
        JsonObject u = user(param(p, "user_name"));
        List<String> ids = List.of(param(p, "id").split(","));
        JsonArray taken = new JsonArray();
        for (JsonObject c : all("coupons")) {
            if (u != null && ids.contains(str(c, "id")) && str(c, "user_id").equals(str(u, "id")) && !c.get("taken").getAsBoolean()) {
                c.addProperty("taken", true);
                taken.add(str(c, "id"));
            }
        }
        return taken.size() > 0 ? res("200", "领取成功", json("taken", taken)) : res("400", "没有可领取的优惠券", json("taken", taken));
    }

    /* Configs.GetConfigByCompany: config_name (VueEditionManage), company_id. Result {config_name, company_id,
     * domain (H5 domain), version (H5 version)}; "404" otherwise. */
    private JsonObject companyConfig(Map<String, String> p) {
        JsonObject c = db.getAsJsonObject("companies").getAsJsonObject(param(p, "company_id"));
        if (c == null || !param(p, "config_name").equals("VueEditionManage")) {
            return res("404", "没有该企业的配置", new JsonObject());
        }
        return res("200", "", json("config_name", param(p, "config_name"), "company_id", param(p, "company_id"),
                "domain", str(c, "h5Domain"), "version", str(c, "h5Version")));
    }

    /* newqueryuserinfo: username. Code "0" + Result.data (as nativeLogin); "1002" no such user. */
    private JsonObject userInfo(Map<String, String> p) {
        JsonObject u = user(param(p, "username"));
        return u == null ? res("1002", "用户不存在", new JsonObject()) : res("0", "", json("data", userData(u)));
    }

    /* Query_Integral_Rule_Login: member (user), clientId. The first call of a day adds 10 points.
     * Result {member, add ("10"/"0"), points (int total), rule}; "404" no such member. */
    private JsonObject loginPoints(Map<String, String> p) {
        JsonObject u = user(param(p, "member"));
        if (u == null) {
            return res("404", "会员不存在", new JsonObject());
        }
        boolean add = !LocalDate.now().toString().equals(pointsDay.put(str(u, "id"), LocalDate.now().toString()));
        u.addProperty("points", u.get("points").getAsInt() + (add ? 10 : 0));
        return res("200", add ? "登录奖励10积分" : "今日已奖励", json("member", param(p, "member"), "add", add ? "10" : "0",
                "points", u.get("points"), "rule", "每日首次登录奖励10积分"));
    }

    /* getTurnList (GET, untagged): user_id. Counts the clicks: Code "200", Result {user_id, count}. */
    private JsonObject turnList(Map<String, String> p) {
        clicks.merge(param(p, "user_id"), 1, Integer::sum);
        return res("200", "", json("user_id", param(p, "user_id"), "count", clicks.get(param(p, "user_id"))));
    }

    // ---------------------------------------------------------------- other modules

    /* ConfirmTravelRecord: userid, travelid, costom_sign. statusCode at the top level AND in Result.statusCode:
     * "200" stored, "400" already confirmed, "500" a field missing; Result.message. */
    private JsonObject confirmTravel(Map<String, String> p) {
        String key = param(p, "userid") + "|" + param(p, "travelid");
        String code = param(p, "userid").isEmpty() || param(p, "travelid").isEmpty() || param(p, "costom_sign").isEmpty() ? "500"
                : confirmed.containsKey(key) ? "400" : "200";
        if (code.equals("200")) {
            confirmed.put(key, param(p, "costom_sign"));
        }
        JsonObject out = status(code, code.equals("200") ? "确认成功" : code.equals("400") ? "该申请单已确认" : "缺少申请单或签名",
                json("travelid", param(p, "travelid")));
        out.addProperty("statusCode", code);
        return out;
    }

    /*
     * Attendance (read by signcard.model.SignCardParser). A clock record, in every list below, is
     *   {id (int), user_id, rule_id (int), clockDate "yyyy-MM-dd", clockTime "yyyy-MM-dd HH:mm:ss",
     *    type "1" morning (签到) / "2" night (签退), houseName, address, cityName, lat, lng (numbers),
     *    picture (URL or ""), remark, isSpecial, iscorrect (int: 0 normal, 1 abnormal),
     *    abnormal ("正常", or "迟到" / "早退" / "地点异常" joined by "、")}.
     * Clock_dayList: user_id. No rule: Code "404", Message "尚未配置考勤" (-> signFail). Otherwise Code "200",
     *   Result.data {id (int rule id), groupName, timeName, beginTime "HH:mm", middleTime, endTime, workLength,
     *     clockWeek (today's weekday "1".."7"; "0" = rest day), clockCount (the rule's clocks a day, int as string),
     *     type "0", state (int 0), createTime, customerClock, CompanyId, ranges (metres), pictureState ("0" photo
     *     optional, "1" required), clockListList [today's records], clockPlaceModelList [{id, houseName, address,
     *     cityName, lat, lng, ranges}]},
     *   Result.morning = today's first morning record, Result.night = today's last night record (absent if none).
     * EmployeeUpClock: userID, HouseName, CityName, Lat, Lng, Address, Picture (Base64, optional), Remark,
     *   isCorrect, TypeS (kept as isSpecial), id = the clock type "1"/"2" (or "morning"/"night"; anything else:
     *   before middleTime = morning). Code "200" + Result.data (the record); "404" no rule; "400" photo required.
     * Old_dayList: user_id, year_month ("yyyy-MM", "yyyyMM" or "yyyy-MM-dd"; empty = this month). Code "200",
     *   Result.data {year_month, anshi, queqin, yichang, xiuxi, qingjia (day counts as strings: on time, absent,
     *   abnormal, rest, leave), list [{id (int: the day's first record, 0 if none), date, week ("星期一"),
     *   state ("正常"/"缺勤"/"异常"/"休息"), morningTime "HH:mm" or "", nightTime, count (int)}]} for the days
     *   of the month up to today (today only once it has records); "404" no rule.
     * Clock_info_all: id = a record id (-> all records of that user's day) or a date "yyyy-MM-dd" (-> that day's
     *   records of the user in the _device_ header). Code "200", Result.data [records]; "404" none.
     */
    private JsonObject clockDay(Map<String, String> p) {
        JsonObject u = user(param(p, "user_id"));
        JsonObject rule = rule(u);
        if (rule == null) {
            return res("404", "尚未配置考勤", new JsonObject());
        }
        LocalDate today = LocalDate.now();
        JsonArray todays = records(str(u, "id"), today.toString());
        JsonObject morning = null;
        JsonObject night = null;
        for (JsonObject c : all("clocks")) {
            if (str(c, "user_id").equals(str(u, "id")) && str(c, "clockDate").equals(today.toString())) {
                morning = str(c, "type").equals("1") && morning == null ? c : morning;
                night = str(c, "type").equals("2") ? c : night;
            }
        }
        JsonObject data = json("id", rule.get("id"), "clockWeek", workDay(rule, today) ? "" + today.getDayOfWeek().getValue() : "0",
                "type", "0", "state", 0, "CompanyId", str(rule, "company_id"),
                "ranges", str(rule.getAsJsonArray("places").get(0).getAsJsonObject(), "ranges"),
                "clockListList", todays, "clockPlaceModelList", rule.get("places"));
        for (String k : new String[]{"groupName", "timeName", "beginTime", "middleTime", "endTime", "workLength", "clockCount",
                "createTime", "customerClock", "pictureState"}) {
            data.add(k, rule.get(k));
        }
        return res("200", "", json("data", data, "morning", morning, "night", night));
    }

    private JsonObject upClock(Map<String, String> p) {
        JsonObject u = user(param(p, "userID"));
        JsonObject rule = rule(u);
        if (rule == null) {
            return res("404", "尚未配置考勤", new JsonObject());
        } else if (!str(rule, "pictureState").equals("0") && param(p, "Picture").isEmpty()) {
            return res("400", "请上传图片", new JsonObject());
        }
        LocalDateTime now = LocalDateTime.now();
        String t = param(p, "id");
        String type = t.equals("1") || t.equals("morning") ? "1" : t.equals("2") || t.equals("night") ? "2"
                : now.toLocalTime().isBefore(LocalTime.parse(str(rule, "middleTime"))) ? "1" : "2";
        JsonObject c = clock(str(u, "id"), rule, now, type, param(p, "HouseName"), param(p, "Address"), param(p, "CityName"),
                num(param(p, "Lat")), num(param(p, "Lng")), param(p, "Remark"), param(p, "Picture"), param(p, "TypeS"));
        db.getAsJsonArray("clocks").add(c);
        return res("200", "打卡成功", json("data", c));
    }

    private JsonObject clockMonth(Map<String, String> p) {
        JsonObject u = user(param(p, "user_id"));
        JsonObject rule = rule(u);
        if (rule == null) {
            return res("404", "尚未配置考勤", new JsonObject());
        }
        Matcher m = Pattern.compile("(\\d{4})\\D?(\\d{1,2})").matcher(param(p, "year_month"));
        YearMonth ym = m.find() ? YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : YearMonth.now();
        LocalDate today = LocalDate.now();
        int[] counts = new int[4];
        JsonArray list = new JsonArray();
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
            JsonArray recs = records(str(u, "id"), d.toString());
            if (d.equals(today) && recs.size() == 0) {
                continue;
            }
            String morning = "";
            String night = "";
            boolean wrong = false;
            for (JsonElement e : recs) {
                JsonObject c = e.getAsJsonObject();
                morning = str(c, "type").equals("1") && morning.isEmpty() ? str(c, "clockTime").substring(11, 16) : morning;
                night = str(c, "type").equals("2") ? str(c, "clockTime").substring(11, 16) : night;
                wrong |= c.get("iscorrect").getAsInt() != 0;
            }
            int state = !workDay(rule, d) ? 3 : recs.size() == 0 ? 1
                    : wrong || morning.isEmpty() || (night.isEmpty() && !d.equals(today)) ? 2 : 0;
            counts[state]++;
            list.add(json("id", recs.size() > 0 ? recs.get(0).getAsJsonObject().get("id") : 0, "date", d.toString(),
                    "week", WEEK[d.getDayOfWeek().getValue() - 1], "state", DAY_STATE[state],
                    "morningTime", morning, "nightTime", night, "count", recs.size()));
        }
        return res("200", "", json("data", json("year_month", ym.toString(), "anshi", "" + counts[0], "queqin", "" + counts[1],
                "yichang", "" + counts[2], "xiuxi", "" + counts[3], "qingjia", "0", "list", list)));
    }

    private JsonObject clockInfo(Map<String, String> p, String device) {
        String id = param(p, "id");
        JsonArray out = new JsonArray();
        for (JsonObject c : all("clocks")) {
            if (id.matches("\\d{4}-\\d{2}-\\d{2}") && str(c, "clockDate").equals(id)
                    && (user(device) == null || str(c, "user_id").equals(str(user(device), "id")))) {
                out.add(c);
            } else if (str(c, "id").equals(id)) {
                out = records(str(c, "user_id"), str(c, "clockDate"));
            }
        }
        return out.size() > 0 ? res("200", "", json("data", out)) : res("404", "没有打卡记录", json("data", out));
    }

    /* index.agreement.get: id (1, 22, 4, 8, 30: user agreement; 2, 23, 5, 9, 31: disclaimer).
     * Result {id, title, content (HTML)}; unknown id: Code "404" and content "". */
    private JsonObject agreement(Map<String, String> p) {
        for (JsonObject a : all("agreements")) {
            if (a.getAsJsonArray("ids").contains(new JsonPrimitive(param(p, "id")))) {
                StringBuilder html = new StringBuilder("<h2>" + str(a, "title") + "</h2>");
                a.getAsJsonArray("sections").forEach(sec -> html.append("<p>").append(sec.getAsString()).append("</p>"));
                return res("200", "", json("id", param(p, "id"), "title", str(a, "title"), "content", html.toString()));
            }
        }
        return res("404", "没有该协议", json("id", param(p, "id"), "title", "", "content", ""));
    }

    /* WxPayApp: productOrderId, payMoney; appid is the seed's WeChat app id for every order. NOT the {Code, Message, Result} shape: code and Code (int), message and
     * Message, result and Result {appid, mch_id, prepay_id, nonce_str, out_trade_no, total_fee (int, fen), timestamp (seconds),
     * sign (upper-case MD5 of appid, noncestr, package=Sign=WXPay, partnerid, prepayid, timestamp and the merchant key, which stays here)}.
     * code 200 for a known order of that amount; 404 unknown order; 400 amount differs (result {}). */
    private JsonObject wxPay(Map<String, String> p) {
        JsonObject order = null;
        for (JsonObject x : all("orders")) {
            order = str(x, "id").equals(param(p, "productOrderId")) ? x : order;
        }
        int code = order == null ? 404 : Math.abs(num(param(p, "payMoney")) - num(str(order, "amount"))) > 0.001 ? 400 : 200;
        String msg = code == 404 ? "订单不存在: " + param(p, "productOrderId") : code == 400 ? "支付金额与订单金额不符" : "下单成功";
        JsonObject r = new JsonObject();
        if (code == 200) {
            JsonObject wx = db.getAsJsonObject("wechat");
            r = json("appid", str(wx, "appid"), "mch_id", str(wx, "mch_id"), "prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""),
                    "nonce_str", UUID.randomUUID().toString().replace("-", ""), "out_trade_no", str(order, "id"),
                    "total_fee", Math.round(num(str(order, "amount")) * 100), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("sign", md5("appid=" + str(r, "appid") + "&noncestr=" + str(r, "nonce_str") + "&package=Sign=WXPay&partnerid="
                    + str(r, "mch_id") + "&prepayid=" + str(r, "prepay_id") + "&timestamp=" + str(r, "timestamp") + "&key=" + str(wx, "key")).toUpperCase());
        }
        return json("code", code, "Code", code, "message", msg, "Message", msg, "result", r, "Result", r);
    }

    /* UNIT: skill, query, echo. Plain stand-in for the chat bot. Result.result {type, say, echo (kept; a new one
     * when empty or unknown), skill (echoed; "creattravel" when empty), config {input 0, options[] {title, value}}}.
     * "guidetocreat_travel" (or empty) -> type "message" asking the destination; then any text -> type "radio"
     * with the transport options; then any text -> type "applyFormFinish", say = {"destination", "vehicle"} JSON. */
    private JsonObject unit(Map<String, String> p) {
        String query = param(p, "query").trim();
        String echo = unitSessions.containsKey(param(p, "echo")) ? param(p, "echo") : "unit-" + UUID.randomUUID().toString().substring(0, 8);
        String dest = unitSessions.getOrDefault(echo, "");
        String type = "message";
        String say = "您好，我是差旅助手。请问您要去哪个城市出差？";
        JsonArray options = new JsonArray();
        unitSessions.put(echo, "");
        if (!query.isEmpty() && !query.equals("guidetocreat_travel") && dest.isEmpty()) {
            unitSessions.put(echo, query);
            type = "radio";
            say = "好的，目的地：" + query + "。请选择出行方式：";
            for (String v : new String[]{"飞机", "火车", "用车"}) {
                options.add(json("title", v, "value", v));
            }
        } else if (!query.isEmpty() && !query.equals("guidetocreat_travel")) {
            type = "applyFormFinish";
            say = GSON.toJson(json("destination", dest, "vehicle", query));
        }
        return res("200", "", json("result", json("type", type, "say", say, "echo", echo,
                "skill", param(p, "skill").isEmpty() ? "creattravel" : param(p, "skill"), "config", json("input", 0, "options", options))));
    }

    /* CRM (GET, by cmd; NOT the {Code, Message, Result} shape: top-level Code, Message, Datas).
     * GetUserCode: cellphone -> Code "0", Datas = the account (username) of that cellphone; else Code "1".
     * SendMessage: cellphone -> issues an SMS code (lastSmsCode), Code "0".
     * ResetPwd: cellphone, code (the SMS code), User_Code (account or user_code; empty = every user of that
     *   phone) -> the password becomes 000000, Code "0"; else Code "1" and a Message. */
    private JsonObject crm(String cmd, Map<String, String> p) {
        String phone = param(p, "cellphone");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : all("users")) {
            if (str(u, "cellphone").equals(phone)) {
                users.add(u);
            }
        }
        String who = param(p, "User_Code");
        int n = 0;
        if (!List.of("GetUserCode", "SendMessage", "ResetPwd").contains(cmd)) {
            return json("Code", "1", "Message", "未知的命令: " + cmd, "Datas", "");
        } else if (users.isEmpty()) {
            return json("Code", "1", "Message", "该手机号未绑定账号", "Datas", "");
        } else if (cmd.equals("GetUserCode")) {
            return json("Code", "0", "Message", "", "Datas", str(users.get(0), "username"));
        } else if (cmd.equals("SendMessage")) {
            sms.put(phone, String.format("%06d", random.nextInt(1000000)));
            return json("Code", "0", "Message", "短信已发送", "Datas", "");
        } else if (param(p, "code").isEmpty() || !param(p, "code").equals(sms.get(phone))) {
            return json("Code", "1", "Message", "验证码错误或已失效", "Datas", "");
        }
        for (JsonObject u : users) {
            if (who.isEmpty() || who.equals(str(u, "username")) || who.equals(str(u, "user_code"))) {
                u.addProperty("password", "000000");
                n++;
            }
        }
        return json("Code", n > 0 ? "0" : "1", "Message", n > 0 ? "重置成功" : "用户名与手机号不匹配", "Datas", "");
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        db.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** A user by id, user_code, username or cellphone (the first match, in that order). */
    private JsonObject user(String key) {
        for (String field : new String[]{"id", "user_code", "username", "cellphone"}) {
            for (JsonObject u : all("users")) {
                if (key != null && !key.isEmpty() && key.equals(str(u, field))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The users a login name reaches: by username, else by cellphone. */
    private List<JsonObject> byAccount(String account) {
        List<JsonObject> out = new ArrayList<>();
        for (String field : new String[]{"username", "cellphone"}) {
            for (JsonObject u : all("users")) {
                if (account.equals(str(u, field))) {
                    out.add(u);
                }
            }
            if (!out.isEmpty()) {
                break;
            }
        }
        return out;
    }

    private JsonObject company(JsonObject u) {
        JsonObject c = db.getAsJsonObject("companies").getAsJsonObject(str(u, "company_id"));
        return c == null ? new JsonObject() : c;
    }

    private JsonObject userData(JsonObject u) {
        JsonObject data = new JsonObject();
        for (String k : new String[]{"id", "username", "user_code", "firstname", "lastname", "sex", "cellphone",
                "company_id", "logo_url", "approved_status"}) {
            data.addProperty(k, str(u, k));
        }
        data.addProperty("company_name", str(company(u), "company_name"));
        data.addProperty("customer_fullName", str(company(u), "customer_fullName"));
        return data;
    }

    private JsonObject rule(JsonObject u) {
        for (JsonObject r : all("rules")) {
            if (u != null && str(r, "id").equals(str(u, "rule_id"))) {
                return r;
            }
        }
        return null;
    }

    private static boolean workDay(JsonObject rule, LocalDate d) {
        return rule.getAsJsonArray("workDays").contains(new JsonPrimitive(d.getDayOfWeek().getValue()));
    }

    private JsonArray records(String userId, String day) {
        JsonArray out = new JsonArray();
        for (JsonObject c : all("clocks")) {
            if (str(c, "user_id").equals(userId) && str(c, "clockDate").equals(day)) {
                out.add(c);
            }
        }
        return out;
    }

    /** A new clock record, judged against the rule: late, early, or outside every place's range. */
    private JsonObject clock(String userId, JsonObject rule, LocalDateTime at, String type, String house, String address,
                             String city, double lat, double lng, String remark, String picture, String special) {
        List<String> wrong = new ArrayList<>();
        if (type.equals("1") && at.toLocalTime().isAfter(LocalTime.parse(str(rule, "beginTime")).plusSeconds(59))) {
            wrong.add("迟到");
        } else if (type.equals("2") && at.toLocalTime().isBefore(LocalTime.parse(str(rule, "endTime")))) {
            wrong.add("早退");
        }
        boolean near = false;
        for (JsonElement e : rule.getAsJsonArray("places")) {
            JsonObject pl = e.getAsJsonObject();
            double dLat = Math.toRadians(num(str(pl, "lat")) - lat);
            double dLng = Math.toRadians(num(str(pl, "lng")) - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(str(pl, "lat")))) * Math.pow(Math.sin(dLng / 2), 2);
            near |= 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= num(str(pl, "ranges"));
        }
        if (!near) {
            wrong.add("地点异常");
        }
        int id = nextClockId++;
        if (!picture.isEmpty()) {
            pictures.put("" + id, picture);
        }
        return json("id", id, "user_id", userId, "rule_id", rule.get("id"), "clockDate", at.toLocalDate().toString(),
                "clockTime", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "type", type,
                "houseName", house, "address", address, "cityName", city, "lat", lat, "lng", lng,
                "picture", picture.isEmpty() ? "" : "http://api.host.example/img/clock_" + id + ".png", "remark", remark,
                "isSpecial", special, "iscorrect", wrong.isEmpty() ? 0 : 1, "abnormal", wrong.isEmpty() ? "正常" : String.join("、", wrong));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? (int) num(x[i]) : 0, i < y.length ? (int) num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** {Code, Message, Result}; Code and Message are also put into Result when it has none. */
    private static JsonObject res(String code, String msg, JsonObject result) {
        if (!result.has("Code")) {
            result.addProperty("Code", code);
        }
        if (!result.has("Message")) {
            result.addProperty("Message", msg);
        }
        return json("Code", code, "Message", msg, "Result", result);
    }

    /** res plus Result.statusCode and Result.message (lower case), as the binding and trip answers are read. */
    private static JsonObject status(String code, String msg, JsonObject result) {
        result.addProperty("statusCode", code);
        result.addProperty("message", msg);
        return res(code, msg, result);
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
