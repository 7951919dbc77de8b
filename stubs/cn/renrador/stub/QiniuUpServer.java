/*
 * Serves form uploads on a local port: the handler parses the multipart body, checks the token,
 * compares the optional crc32 field, then computes the etag and stores the bytes under bucket/key.
 * start() must run before zone() or stop(), since both use the server it creates. Only the
 * policy's scope and deadline are read, so other upload policy fields that Qiniu honours, such as
 * returnBody, have no effect here.
 */
package cn.renrador.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Qiniu's upload server, which can't be had here: a small HTTP server on 127.0.0.1
 * that takes the form upload qiniu-android-sdk 7.3.3 sends (POST / multipart: token, key, file,
 * crc32), checks the upload token (access key, HMAC-SHA1 signature, deadline, scope), keeps the
 * files in memory by bucket and key and answers as the SDK expects (JSON with hash and key, an
 * X-Reqid header). Point uploads at it with zone(), e.g.
 * new FileManager.Builder().setZone(server.zone()). uploadToken() signs a token as an app
 * server would. Chunked uploads (files above the put threshold) are not taken: the SDK sends
 * their last request (mkfile) to the zone's host without its port.
 */
public class QiniuUpServer {

    private static final int BLOCK_SIZE = 4 * 1024 * 1024; // for the etag

    private final String accessKey;
    private final String secretKey;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private HttpServer server;
    private ExecutorService executor;

    public QiniuUpServer(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public QiniuUpServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    QiniuUpServer.this.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Zone zone() {
        ServiceAddress up = new ServiceAddress("http://127.0.0.1:" + server.getAddress().getPort(), null);
        return new FixedZone(up, up);
    }

    /** A token for uploads into scope ("bucket" or "bucket:key"), valid for the given seconds. */
    public String uploadToken(String scope, long validSeconds) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + validSeconds);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return accessKey + ":" + sign(encoded) + ":" + encoded;
    }

    /** The stored content of bucket/key, or null. */
    public byte[] file(String bucket, String key) {
        return files.get(bucket + "/" + key);
    }

    private void handle(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(ex.getRequestMethod()) || !"/".equals(ex.getRequestURI().getPath())
                || type == null || !type.startsWith("multipart/form-data")) {
            answer(ex, 404, error("only form uploads: POST / multipart/form-data"));
            return;
        }
        formUpload(ex, type, readAll(ex.getRequestBody()));
    }

    private void formUpload(HttpExchange ex, String type, byte[] body) throws IOException {
        Map<String, byte[]> fields = multipart(body, type.substring(type.indexOf("boundary=") + 9));
        byte[] token = fields.get("token");
        byte[] data = fields.get("file");
        String scope = token == null ? null : checkToken(new String(token, StandardCharsets.UTF_8));
        if (scope == null) {
            answer(ex, 401, error("bad token"));
        } else if (data == null) {
            answer(ex, 400, error("file is missing"));
        } else if (fields.containsKey("crc32")
                && Long.parseLong(new String(fields.get("crc32"), StandardCharsets.UTF_8)) != crc32(data, data.length)) {
            answer(ex, 406, error("crc32 not match"));
        } else {
            byte[] key = fields.get("key");
            store(ex, scope, key == null ? null : new String(key, StandardCharsets.UTF_8), data);
        }
    }

    private void store(HttpExchange ex, String scope, String key, byte[] data) throws IOException {
        String hash = etag(data);
        String[] bucketKey = scope.split(":", 2);
        if (key == null) {
            key = bucketKey.length == 2 ? bucketKey[1] : hash;
        }
        if (bucketKey.length == 2 && !bucketKey[1].equals(key)) {
            answer(ex, 403, error("key doesn't match with scope"));
            return;
        }
        // An existing key is overwritten here even under a bucket-only scope, whereas Qiniu
        // refuses that upload and allows overwriting only with a bucket:key scope.
        files.put(bucketKey[0] + "/" + key, data);
        JsonObject res = new JsonObject();
        res.addProperty("hash", hash);
        res.addProperty("key", key);
        answer(ex, 200, res);
    }

    /** The token's scope if it is ours, rightly signed and not expired; else null. */
    private String checkToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(accessKey) || !parts[1].equals(sign(parts[2]))) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
            JsonObject policy = new Gson().fromJson(json, JsonObject.class);
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return null;
            }
            return policy.get("scope").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> fields = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(all, delimiter, start);
            int headersEnd = next < 0 ? -1 : indexOf(all, crlf2, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(all, start, headersEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String fieldName = headers.substring(name + 6, headers.indexOf('"', name + 6));
                fields.put(fieldName, Arrays.copyOfRange(all, headersEnd + crlf2.length, next));
            }
            at = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: 0x16 + SHA-1 of content up to one block, else 0x96 + SHA-1 of the blocks' SHA-1s. */
    private static String etag(byte[] data) {
        byte[] digest;
        byte prefix;
        if (data.length <= BLOCK_SIZE) {
            prefix = 0x16;
            digest = sha1(data);
        } else {
            prefix = (byte) 0x96;
            ByteArrayOutputStream sums = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += BLOCK_SIZE) {
                byte[] sum = sha1(Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK_SIZE)));
                sums.write(sum, 0, sum.length);
            }
            digest = sha1(sums.toByteArray());
        }
        byte[] out = new byte[digest.length + 1];
        out[0] = prefix;
        System.arraycopy(digest, 0, out, 1, digest.length);
        return base64(out);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long crc32(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static JsonObject error(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("error", message);
        return res;
    }

    private void answer(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", "local-" + ids.incrementAndGet());
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
