package com.lantano.gs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantano.gs.common.Session;
import com.lantano.gs.common.YiZuApplication;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import server.ShopServer;

import java.util.function.BooleanSupplier;

/** What the tests share: the install-time permissions, and waiting for replies on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Grants what the manifest asks for, as an install of this target SDK does. */
    public static YiZuApplication installedApp() {
        YiZuApplication app = YiZuApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** The server stand-in on a free port of this machine, with the app pointed at it. */
    public static ShopServer startServer() throws IOException {
        ShopServer server = new ShopServer(0, "stubs/seed.json").start();
        Constants.URL = "http://127.0.0.1:" + server.getPort() + "/";
        return server;
    }

    /** An operator action of the server stand-in, e.g. "pay?order=1". */
    public static JsonObject admin(String action) throws IOException {
        return JsonParser.parseString(http("GET", Constants.URL + "admin/" + action, null)).getAsJsonObject();
    }

    /** One API call straight to the stand-in, for what a test sets up before its screens. */
    public static JsonObject call(String method, String data, String token) throws IOException {
        String envelope = "{\"Method\":\"" + method + "\",\"Global\":{\"Token\":" + (token == null ? "null" : "\"" + token + "\"")
                + "},\"Data\":" + data + "}";
        JsonObject reply = JsonParser.parseString(http("POST", Constants.URL + method, envelope)).getAsJsonObject();
        if (reply.getAsJsonObject("basis").get("Status").getAsInt() <= 0) {
            throw new AssertionError(method + ": " + reply);
        }
        return reply;
    }

    /** Registers a user with the stand-in and returns the login reply's data. */
    public static JsonObject signUp(String mobile, String password) throws IOException {
        call("199", "{\"Mobile\":\"" + mobile + "\",\"Mode\":\"1\"}", null);
        String code = admin("code?mobile=" + mobile).get("ok").getAsString();
        call("100", "{\"Mobile\":\"" + mobile + "\",\"Password\":\"" + password + "\",\"Code\":\"" + code + "\"}", null);
        return logIn(mobile, password);
    }

    public static JsonObject logIn(String mobile, String password) throws IOException {
        return call("101", "{\"Mobile\":\"" + mobile + "\",\"Password\":\"" + password + "\"}", null).getAsJsonObject("data");
    }

    /** A registered user, logged in on this device as the login screen leaves it. */
    public static String signedIn(String mobile) throws IOException {
        JsonObject login = signUp(mobile, "secret1");
        Session.getInstance().setUserInfo(new Gson().fromJson(login, LoginResponse.class));
        return login.get("Token").getAsString();
    }

    /** An order of the goods (and of more goods, as many of each) placed with the stand-in; returns its id. */
    public static int placeOrder(String token, int goodsId, int quantity, int... moreGoods) throws IOException {
        StringBuilder orders = new StringBuilder();
        for (int id : java.util.stream.IntStream.concat(java.util.stream.IntStream.of(goodsId), java.util.Arrays.stream(moreGoods)).toArray()) {
            orders.append(orders.length() == 0 ? "" : ",").append("{\"goods\":{\"Id\":").append(id).append(",\"Quantity\":").append(quantity)
                    .append("},\"years\":1,\"gift\":[],\"offer\":[],\"promotion\":[]}");
        }
        String orderNo = call("301", "{\"address\":{\"Contact\":\"张三\",\"Mobile\":\"13700000002\",\"CityName\":\"北京,北京市,东城区\","
                + "\"Address\":\"一号路\"},\"pay\":1,\"orders\":[" + orders + "]}", token).getAsJsonObject("data").get("Val").getAsString();
        for (com.google.gson.JsonElement row : call("302", "{}", token).getAsJsonArray("data")) {
            JsonObject basic = row.getAsJsonObject().getAsJsonObject("basic");
            if (basic.get("OrderNo").getAsString().equals(orderNo)) {
                return basic.get("Id").getAsInt();
            }
        }
        throw new AssertionError("order " + orderNo + " not listed");
    }

    /** An order paid, shipped and delivered by the stand-in's operator actions. */
    public static int deliveredOrder(String token, int goodsId, int quantity, int... moreGoods) throws IOException {
        int order = placeOrder(token, goodsId, quantity, moreGoods);
        admin("pay?order=" + order);
        admin("ship?order=" + order + "&corp=SF&odd=SF100" + order + "&log=%E5%B7%B2%E5%8F%91%E8%B4%A7");
        admin("deliver?order=" + order);
        return order;
    }

    /** A review of a delivered order's goods with one photo, posted as the comment screen does. */
    public static void review(String token, int order, int goodsId, String remark) throws IOException {
        upload(token, "307?OrderID=" + order + "&SKUID=" + goodsId + "&Score=5&Remark=" + java.net.URLEncoder.encode(remark, "UTF-8"));
    }

    /** A refund request for one of a delivered order's goods, posted as the refund screen does. */
    public static void refund(String token, int order, int goodsId) throws IOException {
        upload(token, "307?OrderID=" + order + "&SKUID=" + goodsId + "&Quantity=1&Description=x&COS=1&Same=1");
    }

    private static void upload(String token, String methodAndQuery) throws IOException {
        String boundary = "b0undary";
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL + methodAndQuery).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Token", token);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Portrait0\"; filename=\"p.png\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(fetch("img/review.png"));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!reply.contains("\"Status\":1")) {
                throw new AssertionError(reply);
            }
        }
    }

    /** A file the stand-in serves, e.g. "img/sample.png". */
    public static byte[] fetch(String path) throws IOException {
        try (InputStream in = new URL(Constants.URL + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String http(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
