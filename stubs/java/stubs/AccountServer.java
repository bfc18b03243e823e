// Stand-in for the SDK's account, sign-in and payment server (not available): a local HTTP
// server on 127.0.0.1 that keeps accounts, bindings and orders in memory and answers the
// endpoint paths under /hgsrv/ as the SDK expects. Settings (login switches, help info,
// goods) come from a JSON file.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountServer implements HttpHandler {

    private static final int BAD_PARAMS = 1001;
    private static final int ALREADY_BOUND = 1002;
    private static final int BAD_TOKEN = 1003;
    private static final int NOT_FOUND = 1004;
    private static final int LOGIN_OFF = 1005;

    private static class Account {
        String suid, uid, accessToken, deviceId;
        Account boundTo; // 游客合并到的账号
        final Map<Integer, String> ids = new HashMap<Integer, String>(); // userType -> cToken
    }

    private static class Order {
        String num, goodsId, suid, serverId, roleId, cpOrder, customMsg, purchaseData, signature;
        boolean paid;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private JSONObject settings;
    private int nextSuid = 1000000, nextOrder, registrations;
    private final Map<String, Account> bySuid = new HashMap<String, Account>();
    private final Map<String, Account> byToken = new HashMap<String, Account>();
    private final Map<String, Account> byIdentity = new HashMap<String, Account>();
    private final Map<String, List<Account>> guestsByDevice = new HashMap<String, List<Account>>();
    private final Set<String> revoked = new HashSet<String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();

    private AccountServer(File settingsFile) throws IOException {
        settings = read(settingsFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hgsrv/", this);
        server.start();
    }

    public static AccountServer start(File settings) throws IOException {
        return new AccountServer(settings);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hgsrv/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setSettings(File settingsFile) {
        try {
            settings = read(settingsFile);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad settings " + settingsFile, e);
        }
    }

    // 测试用
    public synchronized String createGuest(String deviceId) {
        return newAccount(deviceId).suid;
    }

    public synchronized void revoke(String platformToken) {
        revoked.add(platformToken);
    }

    public synchronized boolean isOrderPaid(String hgOrderNum) {
        Order o = orders.get(hgOrderNum);
        return o != null && o.paid;
    }

    public synchronized int orderCount() {
        return orders.size();
    }

    public synchronized int registrations() {
        return registrations;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/hgsrv/".length());
            JSONObject answer = answer(path, parseForm(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
            int status = 200;
            if (answer == null) {
                status = 404;
                answer = fail(NOT_FOUND, "unknown path: " + path);
            }
            byte[] out = answer.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        Account a = byToken.get(get(p, "accessToken"));
        if (a == null && (path.startsWith("v1/user/") || path.equals("v1/pay/gp/placeOrder.lg"))) {
            return fail(BAD_TOKEN, "unknown accessToken");
        }
        if (path.equals("v1/sys/init.lg")) {
            return ok().put("control", settings.optJSONObject("control"))
                    .put("helpInfo", settings.optJSONObject("helpInfo"));
        } else if (path.equals("v1/sys/device.lg")) {
            registrations++;
            return ok();
        } else if (path.equals("v1/login/qklgn.lg")) {
            return touristLogin(get(p, "deviceId"), get(p, "suid"));
        } else if (path.equals("v1/login/lgn.lg")) {
            return thirdLogin(type(p), get(p, "cToken"));
        } else if (path.equals("v1/user/bindGuest.lg")) {
            Account g = bySuid.get(get(p, "suid"));
            if (g == null || !isGuest(g) || g == a) {
                return fail(NOT_FOUND, "unknown guest suid");
            }
            // 游客并入该账号
            guestsByDevice.get(g.deviceId).remove(g);
            g.boundTo = a;
            return ok();
        } else if (path.equals("v1/user/bind.lg")) {
            return thirdBind(a, type(p), get(p, "cToken"));
        } else if (path.equals("v1/user/bindstatus.lg")) {
            return bindState(a);
        } else if (path.equals("v1/pay/gp/placeOrder.lg")) {
            return placeOrder(a, p);
        } else if (path.equals("v1/pay/gp/notifyOrder.lg")) {
            Order o = orders.get(get(p, "hgOrderNum"));
            if (o == null) {
                return fail(NOT_FOUND, "unknown order");
            }
            if (get(p, "purchaseData").isEmpty()) {
                return fail(BAD_PARAMS, "purchaseData missing");
            }
            o.paid = true;
            o.purchaseData = get(p, "purchaseData");
            o.signature = get(p, "signature");
            return ok().put("hgOrderNum", o.num);
        }
        return null;
    }

    private JSONObject touristLogin(String deviceId, String suid) throws JSONException {
        if (deviceId.isEmpty()) {
            return fail(BAD_PARAMS, "deviceId missing");
        }
        Account known = bySuid.get(suid);
        if (known != null && isGuest(known)) {
            return login(known, 0);
        }
        List<Account> list = guestsByDevice.get(deviceId);
        if (list == null || list.isEmpty()) {
            return login(newAccount(deviceId), 1);
        }
        if (list.size() == 1) {
            return login(list.get(0), 0);
        }
        // 设备上有多个游客,交给玩家选择
        JSONArray more = new JSONArray();
        for (Account a : list) {
            more.put(new JSONObject().put("suid", a.suid).put("uid", a.uid)
                    .put("accessToken", a.accessToken).put("status", 0));
        }
        return ok().put("suid", "").put("uid", "").put("accessToken", "").put("status", 0)
                .put("moreTouristFlag", 1).put("moreTourist", more);
    }

    private JSONObject thirdLogin(int type, String token) throws JSONException {
        if (type < 0 || token.isEmpty()) {
            return fail(BAD_PARAMS, "userType or cToken missing");
        }
        JSONObject control = settings.optJSONObject("control");
        if (control == null || control.optInt(type == 1 ? "fb_login" : "google_login", 0) == 0) {
            return fail(LOGIN_OFF, "this login is disabled");
        }
        if (revoked.contains(token)) {
            return fail(BAD_TOKEN, "platform token revoked");
        }
        Account a = byIdentity.get(type + ":" + token);
        if (a != null) {
            return login(a, 0);
        }
        a = newAccount(null);
        a.ids.put(type, token);
        byIdentity.put(type + ":" + token, a);
        return login(a, 1);
    }

    private JSONObject thirdBind(Account a, int type, String token) throws JSONException {
        if (type < 0 || token.isEmpty()) {
            return fail(BAD_PARAMS, "userType or cToken missing");
        }
        Account owner = byIdentity.get(type + ":" + token);
        if (owner != null && owner != a) {
            return fail(ALREADY_BOUND, "This account is already bound to another account");
        }
        String old = a.ids.put(type, token);
        if (old != null) {
            byIdentity.remove(type + ":" + old);
        }
        byIdentity.put(type + ":" + token, a);
        return bindState(a);
    }

    // 账号的绑定状态 (绑定之后也回答)
    private static JSONObject bindState(Account a) throws JSONException {
        return ok().put("uid", a.uid)
                .put("fbBind", a.ids.containsKey(1) ? 1 : 0).put("fbNickName", nick(a, 1))
                .put("googleBind", a.ids.containsKey(2) ? 1 : 0).put("googleNickName", nick(a, 2));
    }

    private JSONObject placeOrder(Account a, Map<String, String> p) throws JSONException {
        String goodsId = get(p, "goodsId");
        JSONObject all = settings.optJSONObject("goods");
        JSONObject goods = all == null ? null : all.optJSONObject(goodsId);
        if (goods == null) {
            return fail(NOT_FOUND, "unknown goods: " + goodsId);
        }
        Order o = new Order();
        o.num = "HG" + System.currentTimeMillis() + (++nextOrder);
        o.goodsId = goodsId;
        o.suid = a.suid;
        o.serverId = get(p, "serverId");
        o.roleId = get(p, "roleId");
        o.cpOrder = get(p, "cpOrder");
        o.customMsg = get(p, "customMsg");
        orders.put(o.num, o);
        return ok().put("hgOrderNum", o.num).put("goodsId", goodsId)
                .put("amount", goods.optDouble("amount", 0)).put("goodsName", goods.optString("name", ""))
                .put("goodsDesc", goods.optString("desc", "")).put("_p_", hex(16));
    }

    private Account newAccount(String deviceId) {
        Account a = new Account();
        a.suid = String.valueOf(++nextSuid);
        a.uid = "u" + a.suid;
        a.accessToken = hex(16);
        a.deviceId = deviceId;
        bySuid.put(a.suid, a);
        byToken.put(a.accessToken, a);
        if (deviceId != null) {
            List<Account> list = guestsByDevice.get(deviceId);
            if (list == null) {
                list = new ArrayList<Account>();
                guestsByDevice.put(deviceId, list);
            }
            list.add(a);
        }
        return a;
    }

    private static boolean isGuest(Account a) {
        return a.deviceId != null && a.boundTo == null;
    }

    private static String nick(Account a, int type) {
        String s = a.ids.get(type);
        return s == null ? "" : s;
    }

    private static JSONObject login(Account a, int status) throws JSONException {
        return ok().put("suid", a.suid).put("uid", a.uid).put("accessToken", a.accessToken)
                .put("status", status).put("moreTouristFlag", 0);
    }

    private static JSONObject ok() throws JSONException {
        return fail(0, "ok");
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int type(Map<String, String> p) {
        String t = get(p, "userType");
        return t.equals("1") ? 1 : t.equals("2") ? 2 : -1;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return p;
    }

    private static JSONObject read(File f) throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException("bad settings " + f, e);
        }
    }
}
