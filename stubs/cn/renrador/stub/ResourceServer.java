/*
 * Stand-in for the document resource server (no such server can be reached): a small HTTP server
 * on 127.0.0.1 that lists the documents of a type (pdf, ppt, word) and serves each page as a PNG
 * it draws itself.
 */
package cn.renrador.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * GET /resources?type=pdf answers [{name, pages: ["resources/&lt;doc&gt;/&lt;n&gt;.png", ...]}];
 * GET /resources/&lt;doc&gt;/&lt;n&gt;.png sends page n (from 1) of document doc (its index) as a
 * PAGE_WIDTH x PAGE_HEIGHT PNG: white, a band on top in the type's colour and n black squares.
 */
public class ResourceServer {
    public static final int PAGE_WIDTH = 210;
    public static final int PAGE_HEIGHT = 297;

    private final List<String[]> docs = new ArrayList<>(); // type, name, page count
    private HttpServer server;

    /** Adds a document of the given type (pdf, ppt or word) with that many pages. */
    public ResourceServer add(String type, String name, int pages) {
        docs.add(new String[]{type, name, String.valueOf(pages)});
        return this;
    }

    /** Starts on the given port (0: any free one) and returns the address, e.g. http://127.0.0.1:8766/. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/resources", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/resources")) {
                    send(ex, 200, new Gson().toJson(list(ex.getRequestURI().getQuery())).getBytes("UTF-8"));
                    return;
                }
                String[] parts = path.split("/"); // "", resources, doc, n.png
                if (parts.length == 4 && parts[2].matches("\\d+") && parts[3].matches("\\d+\\.png")) {
                    int doc = Integer.parseInt(parts[2]);
                    int page = Integer.parseInt(parts[3].substring(0, parts[3].length() - 4));
                    if (doc < docs.size() && page >= 1 && page <= Integer.parseInt(docs.get(doc)[2])) {
                        send(ex, 200, page(docs.get(doc)[0], page));
                        return;
                    }
                }
                send(ex, 404, "not found".getBytes("UTF-8"));
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private List<Map<String, Object>> list(String query) {
        String type = query != null && query.startsWith("type=") ? query.substring(5) : "";
        List<Map<String, Object>> answer = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            String[] d = docs.get(i);
            if (!d[0].equals(type)) continue;
            List<String> pages = new ArrayList<>();
            for (int p = 1; p <= Integer.parseInt(d[2]); p++) {
                pages.add("resources/" + i + "/" + p + ".png");
            }
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("name", d[1]);
            doc.put("pages", pages);
            answer.add(doc);
        }
        return answer;
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Page n of a document of that type as an RGB PNG. */
    static byte[] page(String type, int n) throws IOException {
        int band = type.equals("pdf") ? 0xD32F2F : type.equals("ppt") ? 0xF57C00 : 0x1976D2;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < PAGE_HEIGHT; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < PAGE_WIDTH; x++) {
                int c = 0xFFFFFF;
                if (y < 30) {
                    c = band;
                } else if (y >= 50 && y < 60 && x >= 10 && (x - 10) % 20 < 10 && (x - 10) / 20 < n) {
                    c = 0x000000;
                }
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat);
        raw.writeTo(z);
        z.close();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(PAGE_WIDTH);
        h.writeInt(PAGE_HEIGHT);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** java cn.renrador.stub.ResourceServer [PORT [TYPE:NAME:PAGES ...]], e.g. 8766 pdf:Lesson:3 */
    public static void main(String[] args) throws IOException {
        ResourceServer s = new ResourceServer();
        for (int i = 1; i < args.length; i++) {
            String[] d = args[i].split(":");
            s.add(d[0], d[1], Integer.parseInt(d[2]));
        }
        System.out.println(s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8766));
    }
}
