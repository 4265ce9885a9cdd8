// Stand-in for the app's server, which cannot be had here: not the real server, only enough of it
// for the app to run against. Listens on 127.0.0.1 only; the app's fixed server address is pointed
// at it by the app's HTTP client.
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in server. Start it with {@link #start(int)} (in-process, e.g. from a test) or with
 * {@code main} (port from args[0], default 8080). The seed data is read from the file named by the
 * system property jxb.server.data, else stubs/server/data.json.
 */
public final class StubServer implements HttpHandler {
    private static final String ACCESS_KEY = "jxb-stub-ak";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

    private StubServer(int port) throws Exception {
        String path = System.getProperty("jxb.server.data", "stubs/server/data.json");
        File data = new File(path);
        if (!data.isFile()) {
            throw new IOException("seed data not found: " + data.getAbsolutePath());
        }
        store = Store.load(data);
        api = new Api(store, this);
        files.put("jxb.apk", makeApk());
        fileTypes.put("jxb.apk", "application/vnd.android.package-archive");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this);
        http.start();
    }

    /** Starts the server on 127.0.0.1 and the port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to the phone (what the person would read in the SMS), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println(s.getBaseUrl());
    }

    // ---- dispatch ----

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod().toUpperCase();
            if (path.startsWith("/img/")) {
                sendBytes(ex, image(path.substring(5)), "image/png");
            } else if (path.startsWith("/files/")) {
                String key = decode(path.substring(7));
                byte[] b = files.get(key);
                if (b == null) {
                    sendPlain(ex, 404, "not found");
                } else {
                    sendBytes(ex, b, fileTypes.getOrDefault(key, "application/octet-stream"));
                }
            } else if (path.equals("/doc/jxb-agreement.doc")) {
                sendBytes(ex, store.agreement.getBytes("UTF-8"), "application/msword");
            } else if (path.equals("/") && method.equals("POST")) {
                upload(ex);
            } else {
                json(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, Api.msg(500, "服务器内部错误"), null);
            } catch (Exception ignored) {
                // the answer may have been started already
            }
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, String path) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        readParams(ex, params, parts);
        Api.Req r = new Api.Req();
        r.path = decode(path);
        r.params = params;
        r.parts = parts;
        JSONObject answer;
        synchronized (store) {
            r.sessionId = cookie(ex, "JSESSIONID");
            r.userId = r.sessionId == null ? null : store.sessions.get(r.sessionId);
            answer = api.handle(r);
        }
        sendJson(ex, 200, (JSONObject) absolute(answer), r.setCookie);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String h : headers) {
            for (String c : h.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
                    return c.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    // ---- parameters: query, url-encoded form, multipart form ----

    private static void readParams(HttpExchange ex, Map<String, String> params, Map<String, byte[]> parts)
            throws Exception {
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), params, parts);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, "ISO-8859-1"), params);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(decode(k), decode(v));
            }
        }
    }

    /** Percent-decoding as UTF-8; bytes that came raw (not encoded) are taken as UTF-8 too. */
    private static String decode(String s) throws Exception {
        byte[] raw = s.getBytes("ISO-8859-1");
        boolean latin = true;
        for (int i = 0; i < s.length(); i++) {
            latin &= s.charAt(i) < 256;
        }
        String text = latin ? new String(raw, "UTF-8") : s;
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text; // a stray '%': keep the text as it came
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> parts) throws Exception {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // the closing delimiter
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, "UTF-8");
            int end = next - 2; // the CRLF before the delimiter belongs to it
            byte[] content = new byte[Math.max(0, end - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    parts.put(name.group(1), content);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    params.put(name.group(1) + ".contentType", ct.find() ? ct.group(1).trim() : "");
                } else {
                    params.put(name.group(1), new String(content, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- answers ----

    /** Relative names in the data ("img/x.png", also "||"-joined) become absolute URLs of this server. */
    private Object absolute(Object v) throws Exception {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            JSONObject c = new JSONObject();
            Iterator<?> keys = o.keys();
            while (keys.hasNext()) {
                String k = (String) keys.next();
                c.put(k, absolute(o.get(k)));
            }
            return c;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            JSONArray c = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                c.put(absolute(a.get(i)));
            }
            return c;
        }
        if (v instanceof String && ((String) v).startsWith("img/")) {
            StringBuilder b = new StringBuilder();
            for (String part : ((String) v).split("\\|\\|")) {
                b.append(b.length() > 0 ? "||" : "");
                b.append(part.startsWith("img/") ? getBaseUrl() + "/" + part : part);
            }
            return b.toString();
        }
        return v;
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject body, String setCookie) throws IOException {
        if (setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        byte[] b = body.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static void sendPlain(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /**
     * Bytes with Content-Length, and a part of them (206 + Content-Range) for a Range "bytes=from-to" as
     * DownloadThread asks it (its last part may reach past the end).
     */
    private static void sendBytes(HttpExchange ex, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = b.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            // Only the closed form "bytes=from-to" is taken. Open or suffix ranges such as
            // "bytes=100-" or "bytes=-100", which HTTP allows, get 416 here. A "to" past the end
            // is cut to the last byte, so bytes=0-999999 on a 1000-byte file answers 0-999/1000.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range.trim());
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (!m.matches() || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        OutputStream out = ex.getResponseBody();
        out.write(b, from, to - from + 1);
        out.close();
    }

    // ---- images and the update file ----

    /** A small PNG of one colour, the colour taken from the name, for any name under /img/. */
    private byte[] image(String name) throws IOException {
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            images.put(name, b);
        }
        return b;
    }

    /** About 200 KB: a zip (as an apk is) holding a manifest line and filler bytes. */
    private static byte[] makeApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write("Manifest-Version: 1.0\r\nCreated-By: jxb stand-in server\r\n".getBytes("UTF-8"));
        zip.closeEntry();
        zip.setLevel(0);
        zip.putNextEntry(new ZipEntry("assets/update.bin"));
        byte[] filler = new byte[200 * 1024];
        new Random(1000).nextBytes(filler);
        zip.write(filler);
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    // ---- uploads (Qiniu-style form upload) ----

    private static String base64Url(byte[] b) {
        return java.util.Base64.getUrlEncoder().encodeToString(b);
    }

    /** An upload token in the form 'ak:sign:base64url(policy)' that the Qiniu SDK reads (it wants a scope and a deadline). */
    String uploadToken() throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = base64Url(new JSONObject().put("scope", "jxb").put("deadline", deadline).toString().getBytes("UTF-8"));
        // The middle part is the fixed word "unsigned", whereas a Qiniu token carries a URL-safe
        // Base64 HMAC-SHA1 of the encoded policy made with a secret key; nothing here checks it,
        // so any token passes.
        return ACCESS_KEY + ":unsigned:" + policy;
    }

    /** POST / with a token (as the SDK sends it), key (optional) and file: keeps the file and serves it at /files/key. */
    @SuppressWarnings("unchecked")
    private void upload(HttpExchange ex) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        readParams(ex, params, parts);
        // qiniu-android-sdk looks the header up as "X-Reqid" to the letter, while Headers would
        // write it as "X-reqid": it goes into Headers' map as it is (the build opens the package).
        java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
        map.setAccessible(true);
        ((Map<String, List<String>>) map.get(ex.getResponseHeaders()))
                .put("X-Reqid", Collections.singletonList(Long.toHexString(System.nanoTime())));
        ex.getResponseHeaders().set("X-Log", "stub");
        // The token sent with the form is never read here, unlike Qiniu's upload service, which
        // rejects a missing, badly signed or expired token before it keeps a file.
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            sendJson(ex, 400, new JSONObject().put("error", "file is empty"), null);
            return;
        }
        // The hash is URL-safe Base64 of the plain SHA-1 digest, while Qiniu's etag for a file up
        // to 4 MB puts a 0x16 byte before that digest, so the two differ for the same file.
        String hash = base64Url(MessageDigest.getInstance("SHA-1").digest(file));
        String key = params.containsKey("key") && !params.get("key").isEmpty() ? params.get("key") : hash;
        keep(key, file, params.get("file.contentType"));
        sendJson(ex, 200, new JSONObject().put("key", key).put("hash", hash), null);
    }

    /** Serves the file at /files/key, typed as sent or else by its first bytes; answers its URL. */
    String keep(String key, byte[] file, String type) {
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = file.length > 3 && (file[0] & 0xff) == 0x89 && file[1] == 'P' ? "image/png"
                    : file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8 ? "image/jpeg"
                    : "application/octet-stream";
        }
        files.put(key, file);
        fileTypes.put(key, type);
        return getBaseUrl() + "/files/" + key;
    }
}
