// Stands in for the SDK's servers (strategy, config update, AK ad API, GDT server API, tracking, profile, creatives) on 127.0.0.1.
package com.ak.torch.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers by path from ads.json ("{base}" there is replaced by this server's base URL) and records every request.
 * The AK API (/adsdk) body and answer are AES/CBC/NoPadding with the SDK's key, the key also serving as IV.
 */
public final class StandInServer implements HttpHandler {
    private static final byte[] KEY = "akTorchSdkAesKey".getBytes(StandardCharsets.US_ASCII);
    private static final String LANDING = "<html><head><title>Torch stand-in</title></head>"
            + "<body><h1>Torch stand-in landing page</h1><a href=\"/res/app.apk\">Download</a></body></html>";

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final byte[] video = video();
    private final byte[] apk = apk();
    private final byte[] image = readAll(StandInServer.class.getResourceAsStream("image.png"));
    private JSONObject data;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "standin-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this);
    }

    public void start() throws IOException {
        try {
            data = new JSONObject(new String(readAll(StandInServer.class.getResourceAsStream("ads.json")), StandardCharsets.UTF_8)
                    .replace("{base}", getBaseUrl()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] raw = readAll(exchange.getRequestBody());
            String body = "/adsdk".equals(path) ? decrypt(raw) : new String(raw, StandardCharsets.UTF_8);
            requests.add(new Request(exchange.getRequestMethod(), path, query, body));
            switch (path) {
                case "/rec/v2":
                    JSONObject strategies = data.getJSONObject("strategy");
                    String spaceId = parse(body).optString("agspaceid");
                    sendJson(exchange, new JSONObject().put("code", 0)
                            .put("data", strategies.has(spaceId) ? strategies.get(spaceId) : strategies.get("default")));
                    break;
                case "/":
                    sendJson(exchange, data.getJSONObject("config"));
                    break;
                case "/appkey":
                    sendJson(exchange, new JSONObject().put("code", 0).put("data", data.getJSONArray("platforms")));
                    break;
                case "/adsdk":
                    JSONArray spaces = parse(body).optJSONArray("spaces");
                    JSONObject space = spaces == null ? new JSONObject() : spaces.optJSONObject(0);
                    JSONObject akAnswer = new JSONObject().put("errno", "0").put("exp_ids", new JSONArray())
                            .put("ads", pick(data.getJSONObject("ak"), space.optString("adspaceid"), space.optInt("adnum")));
                    send(exchange, 200, "application/octet-stream", encrypt(akAnswer.toString()));
                    break;
                case "/api/v3":
                    Map<String, String> params = params(query);
                    params.putAll(params(body));
                    JSONObject pos = parse(params.get("pos"));
                    String posId = String.valueOf(pos.optLong("id"));
                    JSONObject gdtAnswer = new JSONObject().put("ret", 0).put("msg", "").put("data", new JSONObject().put(posId,
                            new JSONObject().put("list", pick(data.getJSONObject("gdt"), posId, pos.optInt("ad_count")))));
                    sendJson(exchange, gdtAnswer);
                    break;
                case "/click":
                    JSONObject click = new JSONObject().put("ret", 0).put("data", new JSONObject()
                            .put("dstlink", params(query).get("to")).put("clickid", "c" + requests.size()));
                    sendJson(exchange, click);
                    break;
                case "/res/image.png":
                    send(exchange, 200, "image/png", image);
                    break;
                case "/res/video.mp4":
                    send(exchange, 200, "video/mp4", video);
                    break;
                case "/res/app.apk":
                    send(exchange, 200, "application/vnd.android.package-archive", apk);
                    break;
                case "/res/landing.html":
                    send(exchange, 200, "text/html; charset=utf-8", LANDING.getBytes(StandardCharsets.UTF_8));
                    break;
                case "/aggregate":
                case "/videotrace":
                case "/error":
                case "/track":
                    sendJson(exchange, "{\"code\":0}");
                    break;
                default:
                    send(exchange, 404, "text/plain", new byte[0]);
                    break;
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static JSONArray pick(JSONObject adsById, String id, int count) throws JSONException {
        JSONArray all = adsById.has(id) ? adsById.getJSONArray(id) : adsById.getJSONArray("default");
        JSONArray ads = new JSONArray();
        for (int i = 0; i < all.length() && (count <= 0 || i < count); i++) {
            ads.put(all.get(i));
        }
        return ads;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the start offset of a Range header is used, unlike a full HTTP server. For example,
        // "bytes=100-199" on a 1000-byte body sends bytes 100 to 999 with status 206. A start past
        // the end is clamped to the last byte instead of giving 416.
        if (code == 200 && range != null && range.startsWith("bytes=") && body.length > 0) {
            from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), body.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            code = 206;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length - from == 0 ? -1 : body.length - from);
        exchange.getResponseBody().write(body, from, body.length - from);
    }

    private static void sendJson(HttpExchange exchange, Object json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String decrypt(byte[] body) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, body), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] encrypt(String json) throws Exception {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        return cipher(Cipher.ENCRYPT_MODE, padded);
    }

    private static byte[] cipher(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        return cipher.doFinal(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // an ISO media file with an "ftyp" header and an empty "mdat"
    private static byte[] video() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream mp4 = new DataOutputStream(out);
            mp4.writeInt(24);
            mp4.writeBytes("ftypisom");
            mp4.writeInt(512);
            mp4.writeBytes("isommp41");
            mp4.writeInt(8);
            mp4.writeBytes("mdat");
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // a zip with a manifest and a 32 KB payload, so that a download reports progress
    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.example.standin\"/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] payload = new byte[32 * 1024];
            new Random(1).nextBytes(payload);
            zip.putNextEntry(new ZipEntry("assets/payload"));
            zip.write(payload);
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
