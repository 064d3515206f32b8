// Stand-in for the app's backend at https://api.example (APIpost.ZONG), which cannot be had here: a small working
// replacement on com.sun.net.httpserver, bound to 127.0.0.1 at free ports, with one in-memory store seeded from
// seed.json beside this file (read from stubs/server/com/lorvotra/server under the working directory, the project
// base dir). Backend.start() makes a fresh store and starts the server twice: over TLS, with a self-signed api.example
// certificate made by keytool under target/ and trusted through javax.net.ssl.trustStore, behind a small CONNECT
// tunnel that https.proxyHost/https.proxyPort point at; and plainly, for the http file addresses its replies give,
// that http.proxyHost/http.proxyPort point at. So the app's URLs reach it unchanged; Backend.stop() stops it and
// clears the proxy properties. The endpoints are split by area: AccountApi, NewsApi, MatchApi, VenueApi.
package com.lorvotra.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    // 图片等文件地址的前缀，回复里的 address
    static final String ADDRESS = "http://api.example/";
    static final Path DIR = Paths.get("stubs", "server", "com", "lorvotra", "server");
    private static Backend current;

    /**
     * All data lives in memory, and each start() begins again from seed.json, so changes never
     * carry over to the next start.
     */
    private final Map<String, List<JSONObject>> store = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();    // 手机号 -> 短信验证码
    final Map<String, byte[]> files = new HashMap<>();    // 上传的图片，按返回的路径
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> failing = new HashSet<>();  // 测试用：这些路径只回复失败
    private final Map<String, List<HttpExchange>> held = new HashMap<>();  // 暂不回复的请求，按路径（测试用）
    private boolean html;  // 测试用：每个请求都回一页 HTML 错误页
    private byte[] placeholder;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnel;
    private static SSLContext tlsContext;

    interface Route {
        JSONObject answer(Req r) throws Exception;
    }

    // 启动：新的数据、新的端口，并把代理设置指向它
    public static synchronized Backend start() throws Exception {
        stop();
        Backend b = new Backend();
        JSONObject seed = new JSONObject(Files.readString(DIR.resolve("seed.json")));
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) {
                b.table(name).add(rows.getJSONObject(i));
            }
        }
        b.placeholder = Files.readAllBytes(DIR.resolve("placeholder.png"));
        AccountApi.routes(b);
        NewsApi.routes(b);
        MatchApi.routes(b);
        VenueApi.routes(b);
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        b.tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        b.tls.createContext("/", b::serve);
        b.tls.start();
        b.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(b::tunnel, "backend-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(b.tunnel.getLocalPort()));
        current = b;
        return b;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current.tls.stop(0);
            try {
                current.tunnel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            current = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    // https://api.example 的证书：自签的 api.example，第一次用时由 keytool 生成在 target/ 下；
    // 只含这张证书的信任库设为这个 JVM 的 javax.net.ssl.trustStore，app 照常校验证书和主机名
    private static SSLContext tlsContext() throws Exception {
        if (tlsContext == null) {
            Path keys = Paths.get("target", "api.example.p12");
            Path trust = Paths.get("target", "api.example-trust.p12");
            char[] password = "api.example".toCharArray();
            if (!Files.exists(keys)) {
                Files.createDirectories(keys.getParent());
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "api.example", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-storetype", "PKCS12",
                        "-keystore", keys.toString(), "-storepass", new String(password)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                Files.deleteIfExists(trust);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keys)) {
                store.load(in, password);
            }
            if (!Files.exists(trust)) {
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("api.example", store.getCertificate("api.example"));
                try (OutputStream out = Files.newOutputStream(trust)) {
                    trusted.store(out, password);
                }
            }
            System.setProperty("javax.net.ssl.trustStore", trust.toAbsolutePath().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            tlsContext = SSLContext.getInstance("TLS");
            tlsContext.init(kmf.getKeyManagers(), null, null);
        }
        return tlsContext;
    }

    // https 走代理时先发 CONNECT：回复已连上，再把这条连接接到 TLS 服务上
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> connect(client), "backend-tunnel-connection").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // 读完 CONNECT 的请求头（到空行）
            for (int matched = 0, ch; matched < 4 && (ch = in.read()) != -1; ) {
                matched = ch == "\r\n\r\n".charAt(matched) ? matched + 1 : (ch == '\r' ? 1 : 0);
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(upstream.getOutputStream());
                } catch (IOException ignored) {
                    // 另一头已关
                }
            }, "backend-tunnel-up");
            up.start();
            upstream.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // 任一头关了，这条隧道就结束
        }
    }

    public static Backend current() {
        return current;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // 最近一次发给这个手机号的验证码（测试用）
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    // 一张表的全部记录（活的列表，测试可读可改）
    public synchronized List<JSONObject> table(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    // 测试用：让一个路径像服务器出错时那样回复失败（不带 data），或恢复正常
    public synchronized void failing(String path, boolean fail) {
        if (fail) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    // 测试用：此后每个请求都像出错的网关那样回 502 和一页 HTML，不是 JSON
    public synchronized void answerHtml() {
        html = true;
    }

    // 这个路径的请求先不回复，别的照常，直到 release(path)（测试用：回复晚到）
    public synchronized void hold(String path) {
        held.put(path, new ArrayList<>());
    }

    public void release(String path) throws IOException {
        List<HttpExchange> waiting;
        synchronized (this) {
            waiting = held.remove(path);
        }
        for (HttpExchange ex : waiting) {
            serve(ex);
        }
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            if (held.containsKey(path)) {
                held.get(path).add(ex);
                return;
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out;
        String type = "image/png";
        int code = 200;
        synchronized (this) {
            Route route = routes.get(path);
            byte[] file = files.get(path.substring(1));
            if (html) {
                out = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
                code = 502;
            } else if (route != null) {
                JSONObject reply;
                try {
                    reply = failing.contains(path) ? fail("服务器错误") : route.answer(new Req(ex, body));
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = fail("服务器错误");
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            } else if (file != null) {
                out = file;
            } else if (path.startsWith("/img/")) {
                // Any /img/ path with no uploaded file behind it gets this same placeholder
                // picture.
                out = placeholder;
            } else {
                out = fail("not found").toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
                code = 404;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- 数据 ----

    JSONObject byId(String table, String id) {
        return one(table, "id", id);
    }

    JSONObject one(String table, String key, String value) {
        List<JSONObject> rows = rows(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // key = value 的记录
    List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> res = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(value)) {
                res.add(row);
            }
        }
        return res;
    }

    // 按请求里带了的字段筛选（没带或为空的不筛）
    static List<JSONObject> match(List<JSONObject> rows, Req r, String... keys) {
        List<JSONObject> res = new ArrayList<>();
        for (JSONObject row : rows) {
            boolean ok = true;
            for (String key : keys) {
                ok &= r.p(key).isEmpty() || r.p(key).equals(row.optString(key));
            }
            if (ok) {
                res.add(row);
            }
        }
        return res;
    }

    // 新记录：下一个 id，没有时间就用现在
    JSONObject add(String table, JSONObject row) throws Exception {
        int max = 0;
        for (JSONObject old : table(table)) {
            max = Math.max(max, old.optInt("id"));
        }
        row.put("id", String.valueOf(max + 1));
        if (!row.has("createTime")) {
            row.put("createTime", now());
        }
        table(table).add(row);
        return row;
    }

    // 新的在前（同一时间的按 id）
    static List<JSONObject> newest(List<JSONObject> rows) {
        rows.sort((a, b) -> a.optString("createTime").equals(b.optString("createTime"))
                ? b.optInt("id") - a.optInt("id") : b.optString("createTime").compareTo(a.optString("createTime")));
        return rows;
    }

    static JSONObject copy(JSONObject row) throws Exception {
        return new JSONObject(row.toString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // 订单号等用到的二维码（ZXing 编码，Base64 的 PNG）
    static String codeImage(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                img.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- 回复 ----

    static JSONObject ok(Object data) throws Exception {
        return msg("操作成功").put("address", ADDRESS).put("data", data);
    }

    static JSONObject msg(String msg) throws Exception {
        return new JSONObject().put("status", "200").put("msg", msg);
    }

    // 失败：不带 data（各页面靠 data 缺失走失败分支）
    static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", "500").put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 分页：current 从 1 开始，size 默认 10；两者都没带时返回全部
    static JSONObject page(List<JSONObject> rows, Req r) throws Exception {
        boolean all = r.p("current").isEmpty() && r.p("size").isEmpty();
        int size = r.p("size").isEmpty() ? 10 : Integer.parseInt(r.p("size"));
        int current = r.p("current").isEmpty() ? 1 : Integer.parseInt(r.p("current"));
        int from = all ? 0 : Math.min((current - 1) * size, rows.size());
        int to = all ? rows.size() : Math.min(from + size, rows.size());
        return new JSONObject().put("records", new JSONArray(rows.subList(from, to)))
                .put("total", rows.size()).put("current", current).put("size", size);
    }

    // 请求：地址里的参数、表单字段、multipart 的文件
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        byte[] file;

        Req(HttpExchange ex, byte[] body) {
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8));
            } else {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String key = i < 0 ? pair : pair.substring(0, i);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        // 每段：头部 \r\n\r\n 内容 \r\n--boundary
        private void multipart(byte[] body, byte[] boundary) {
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int head = at + boundary.length + 2;
                int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), head);
                int next = indexOf(body, boundary, head);
                if (start < 0 || next < 0) {
                    return;
                }
                String headers = new String(body, head, start - head, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, start + 4, next - 2);
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    file = content;
                    params.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
