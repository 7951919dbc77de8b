/*
 * Stand-in for the pen firmware server (no such server can be reached): a small HTTP server on
 * 127.0.0.1 that tells the latest firmware of a pen type and serves the firmware files.
 */
package cn.renrador.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Files live in root/&lt;pen type&gt;/&lt;kind&gt;_&lt;version&gt;.bin, kind being ble, mcu or jedi.
 * GET /firmware/latest?type=N answers {code, msg, data: {ble_version, mcu_version, jedi_version,
 * ble_file, mcu_file, jedi_file}} with the highest version of each kind; GET /files/N/name sends
 * a file.
 */
public class FirmwareServer {
    private static final String[] KINDS = {"ble", "mcu", "jedi"};
    private final File root;
    private HttpServer server;
    private String address;

    public FirmwareServer(File root) {
        this.root = root;
    }

    /** Starts on the given port (0: any free one) and returns the address, e.g. http://127.0.0.1:8765/. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/firmware/latest", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 200, new Gson().toJson(latest(ex.getRequestURI().getQuery())).getBytes("UTF-8"));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File f = new File(root, ex.getRequestURI().getPath().substring("/files/".length()));
                boolean inside = f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
                if (inside && f.isFile()) {
                    send(ex, 200, Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "not found".getBytes("UTF-8"));
                }
            }
        });
        server.start();
        return address;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private Map<String, Object> latest(String query) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String type = null;
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith("type=")) type = p.substring(5);
            }
        }
        File[] files = type == null || !type.matches("\\d+") ? null : new File(root, type).listFiles();
        Map<String, String> data = new LinkedHashMap<>();
        if (files != null) {
            for (String kind : KINDS) {
                String best = null;
                for (File f : files) {
                    String n = f.getName();
                    if (n.startsWith(kind + "_") && n.endsWith(".bin")) {
                        String v = n.substring(kind.length() + 1, n.length() - 4);
                        if (best == null || compare(v, best) > 0) best = v;
                    }
                }
                if (best != null) {
                    data.put(kind + "_version", best);
                    data.put(kind + "_file", address + "files/" + type + "/" + kind + "_" + best + ".bin");
                }
            }
        }
        if (data.isEmpty()) {
            answer.put("code", 0);
            answer.put("msg", "No firmware for pen type " + type);
        } else {
            answer.put("code", 1);
            answer.put("msg", "ok");
            answer.put("data", data);
        }
        return answer;
    }

    /** Compares dotted versions number by number: 1.10 is above 1.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** java cn.renrador.stub.FirmwareServer DIR [PORT]: serves DIR (port 8765 by default). */
    public static void main(String[] args) throws IOException {
        FirmwareServer s = new FirmwareServer(new File(args[0]));
        System.out.println(s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8765));
    }
}
