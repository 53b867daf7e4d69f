package com.syredor.gratise.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wdjk.jrweidlib.utils.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for every server the app talks to, on one MockWebServer: the app's API (JSON in, the
 * envelope {code, message, data} out, encrypted with CryptoUtils), the partner gateways
 * (/center/transmit/1.3.0/Method: form fields params, encrypted with the iv field, and a plain
 * envelope out), the SMS/voice gateway (the code is logged and kept), the Account Kit sign-in, and
 * the OCR and face services. Refusals are code "1" with a message. Users, orders and saved forms
 * live in memory; versions, config, repayment account and catalogue come from server-data.json.
 */
public class StandInServer extends Dispatcher {
    private static final String OCR_PATH = "/faceid/v3/indonesia_ocr_sdk/ocr";

    private final MockWebServer server = new MockWebServer();
    private final JSONObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> unionIds = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> bizTokens = new HashSet<>();
    private final Map<String, List<RecordedRequest>> received = new HashMap<>();
    private int sequence;

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    public StandInServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/server-data.json")),
                StandardCharsets.UTF_8));
        server.setDispatcher(this);
    }

    /** Starts the server and gives its base URL, the value of okhttputils.server. */
    public String start() throws IOException {
        server.start();
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The last code sent to a mobile, as the user would read it in the SMS. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The requests received on a path, in order. */
    public synchronized List<RecordedRequest> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(request);
        String contentType = String.valueOf(request.getHeader("Content-Type"));
        byte[] body = request.getBody().clone().readByteArray();
        Map<String, byte[]> parts = contentType.startsWith("multipart/") ? multipart(contentType, body) : new HashMap<>();
        boolean gateway = path.startsWith("/center/transmit/");
        JSONObject user = tokens.get(String.valueOf(request.getHeader("Authorization")));
        JSONObject reply = new JSONObject();
        try {
            if (path.equals(OCR_PATH)) {
                byte[] image = parts.get("ocr_data");
                boolean known = bizTokens.contains(text(parts.get("biz_token")));
                // Answers only with a result code: 1001 when biz_token was issued by
                // /index/biz_token and ocr_data is non-empty, else 1002. A real OCR service would
                // read the image and return the fields it recognized; this reads no text at all.
                reply.put("result", known && image != null && image.length > 0 ? 1001 : 1002);
                return new MockResponse().setBody(reply.toJSONString());
            }
            JSONObject in;
            if (gateway) {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                in = JSON.parseObject(CryptoUtils.decrypt(form.get("params"), form.get("iv")));
            } else if (!parts.isEmpty()) {
                in = new JSONObject();
                parts.forEach((name, value) -> in.put(name, text(value)));
            } else if ("GET".equals(request.getMethod())) {
                String query = request.getRequestUrl().queryParameter("data");
                in = query == null ? new JSONObject() : JSON.parseObject(query);
            } else {
                in = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            }
            String call = gateway ? path.substring(path.lastIndexOf('/') + 1) : path;
            reply.put("code", "0");
            reply.put("message", "ok");
            reply.put("data", answer(call, request.getMethod(), in, parts, user));
        } catch (Refused | com.alibaba.fastjson.JSONException e) {
            reply.put("code", "1");
            reply.put("message", e.getMessage());
        }
        return new MockResponse().setBody(gateway ? reply.toJSONString() : CryptoUtils.encrypt(reply.toJSONString()));
    }

    private Object answer(String call, String method, JSONObject in, Map<String, byte[]> parts, JSONObject user) {
        String mobile = in.getString("mobile");
        JSONObject out = new JSONObject();
        switch (call) {
            case "/up/new_activation":
            case "App.product_data_report":
                return out;
            case "/auth/register":
                if (users.containsKey(mobile)) {
                    throw new Refused("This mobile number is already registered");
                }
                return token(newUser(mobile, in.getString("password")));
            case "/auth/login":
                user = users.get(mobile);
                if (user == null || !user.getString("password").equals(in.getString("password"))) {
                    throw new Refused("Wrong mobile number or password");
                }
                return token(user);
            case "/auth/send_code":
                // A random four-digit number, zero-padded (37 gives "0037"), is printed to
                // standard output and kept per mobile for codeFor. No SMS or voice call goes out,
                // as it would from a real gateway.
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                System.out.println("stand-in " + in.getString("type") + " code for " + mobile + ": " + code);
                return out;
            case "/auth/verify_code":
                checkCode(mobile, in.getString("code"));
                return out;
            case "/auth/login_sms":
                checkCode(mobile, in.getString("code"));
                return token(users.containsKey(mobile) ? users.get(mobile) : newUser(mobile, null));
            case "/auth/reset_pwd":
                if (!users.containsKey(mobile)) {
                    throw new Refused("This mobile number is not registered");
                }
                users.get(mobile).put("password", in.getString("password"));
                return out;
            case "/auth/login_ak":
                String akCode = in.getString("code");
                // Any non-empty code signs in as the user "ak:" plus that code, created on first
                // use. A real sign-in provider would verify the code; nothing here checks it.
                if (akCode == null || akCode.isEmpty()) {
                    throw new Refused("Account Kit sign-in failed");
                }
                String key = "ak:" + akCode;
                return token(users.containsKey(key) ? users.get(key) : newUser(key, null));
            case "User.union_login":
                out.put("user_id", unionIds.computeIfAbsent(mobile, m -> "U" + (++sequence)));
                out.put("session_id", UUID.randomUUID().toString());
                return out;
            case "Product.get_loan_list":
                out.put("list", data.getJSONArray("products"));
                return out;
            case "Product.get_loan_info":
                return data.getJSONArray("products").get(0);
            case "Product.detail":
                return product(in.getString("id"));
            case "/index/index":
                out.put("mobile", user == null ? "" : user.getString("mobile"));
                if (user != null) {
                    out.putAll(latestOrder(user));
                }
                return out;
            case "/index/check_version":
                String latest = data.getString("latest_version");
                out.put("version", latest);
                out.put("need_update", compareVersions(latest, in.getString("version")) > 0);
                return out;
            case "/index/config":
                return data.getJSONObject("config");
            default:
                break;
        }
        if (user == null) {
            throw new Refused("Please log in first");
        }
        switch (call) {
            case "/user/change_password":
                user.put("password", in.getString("password"));
                return out;
            case "/user/check_password":
                if (!in.getString("password").equals(user.getString("password"))) {
                    throw new Refused("Wrong password");
                }
                return out;
            case "/user/feedback":
            case "/user/up_repayment_certificate":
            case "/up/updatePushToken":
                return out;
            case "/user/repayment_account":
                return data.getJSONObject("repay_account");
            case "/upload/image":
                // The URL points back at this server, but no call returns the stored bytes. A
                // later request for it gets the envelope with code "1", where a real upload
                // service would serve the image.
                String url = server.url("/images/" + (++sequence) + ".jpg").toString();
                images.put(url, parts.get("image"));
                out.put("url", url);
                return out;
            case "/index/biz_token":
                String bizToken = UUID.randomUUID().toString();
                bizTokens.add(bizToken);
                out.put("biz_token", bizToken);
                return out;
            case "/index/face_verify":
                byte[] best = parts.get("image_best");
                // Passes only when image_best is byte-for-byte equal to image_ref1. Two different
                // photos of one face therefore fail here, where a real face comparison would judge
                // the faces themselves.
                out.put("pass", best != null && best.length > 0 && Arrays.equals(best, parts.get("image_ref1")));
                return out;
            case "/index/st_face_verify":
                // Passes on any request with at least one field and looks at no image, unlike a
                // real face check.
                out.put("pass", !in.isEmpty());
                return out;
            case "Product.apply":
                product(in.getString("product_id"));
                return newOrder(user);
            case "/index/apply":
                return newOrder(user);
            case "/index/cancel":
                for (Object order : user.getJSONArray("orders")) {
                    if (((JSONObject) order).getString("order_id").equals(in.getString("order_id"))) {
                        ((JSONObject) order).put("status", "cancelled");
                        return out;
                    }
                }
                throw new Refused("Unknown order");
            case "/index/progress":
                return latestOrder(user);
            case "/index/me":
                out.put("mobile", user.getString("mobile"));
                return out;
            case "/user/create_va":
                out.putAll(in);
                out.put("va_number", in.getString("bankType") + user.getString("mobile"));
                user.put("virtual_account", out);
                return new JSONObject();
            case "/user/virtual_account":
                if (!user.containsKey("virtual_account")) {
                    throw new Refused("No virtual account yet");
                }
                return user.getJSONObject("virtual_account");
            default:
                break;
        }
        if (call.startsWith("/profile/") || call.startsWith("/raise/")) {
            JSONObject forms = user.getJSONObject("forms");
            if ("GET".equals(method)) {
                return forms.containsKey(call) ? forms.getJSONObject(call) : out;
            }
            forms.put(call, in);
            return out;
        }
        throw new Refused("Unknown call " + call);
    }

    private JSONObject newUser(String key, String password) {
        JSONObject user = new JSONObject();
        user.put("mobile", key.startsWith("ak:") ? "" : key);
        user.put("password", password);
        user.put("orders", new JSONArray());
        user.put("forms", new JSONObject());
        users.put(key, user);
        return user;
    }

    private JSONObject token(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JSONObject out = new JSONObject();
        out.put("token", token);
        return out;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new Refused("Wrong verification code");
        }
    }

    private JSONObject product(String id) {
        for (Object product : data.getJSONArray("products")) {
            if (((JSONObject) product).getString("id").equals(id)) {
                return (JSONObject) product;
            }
        }
        throw new Refused("Unknown product");
    }

    private JSONObject newOrder(JSONObject user) {
        JSONObject order = new JSONObject();
        order.put("order_id", "GR" + (++sequence));
        order.put("status", "reviewing");
        user.getJSONArray("orders").add(order);
        return order;
    }

    private static JSONObject latestOrder(JSONObject user) {
        JSONArray orders = user.getJSONArray("orders");
        return orders.isEmpty() ? new JSONObject() : orders.getJSONObject(orders.size() - 1);
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        try {
            for (String field : body.split("&")) {
                int equals = field.indexOf('=');
                fields.put(URLDecoder.decode(field.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split > name && name >= 0) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
