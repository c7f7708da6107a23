// Stand-in for the device-resource server (a network host, which cannot be had). It answers the
// resource query POST /update/v1 (JSON body {"aids":[{"aid":...,"version":...}], ...}) with the
// 2D picture and the 3D model it holds for each asked aid, and serves those files under /files/.
// Its files sit in a root directory, one folder per aid: <root>/<aid>/picture.<ext> (2D) and
// <root>/<aid>/model.<ext> (3D). The app finds it through the Global setting
// ipe_device_resource_server ("http://127.0.0.1:<port>"). Runs alone as
// `java devresourceserver.DeviceResourceServer ROOT [PORT]` (port 8080 by default).
package devresourceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceResourceServer {
    private final File root;
    private final AtomicInteger queries = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;

    public DeviceResourceServer(File root) {
        this.root = root;
    }

    /** Listens on 127.0.0.1 at port (0: any free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update/v1", this::answerQuery);
        server.createContext("/files/", this::serveFile);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Resource queries answered so far. */
    public int queries() {
        return queries.get();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void answerQuery(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject request;
            try (InputStream in = ex.getRequestBody()) {
                request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                ex.sendResponseHeaders(400, -1);
                return;
            }
            queries.incrementAndGet();
            JsonArray list = new JsonArray();
            JsonArray aids = request.has("aids") ? request.getAsJsonArray("aids") : new JsonArray();
            for (JsonElement element : aids) {
                String aid = element.getAsJsonObject().get("aid").getAsString();
                File dir = new File(root, aid);
                if (aid.isEmpty() || aid.contains("/") || aid.contains("..") || !dir.isDirectory()) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("aid", aid);
                // Every answered aid gets verCode 1 in this stub, and the version the query sends
                // for that aid is never read.
                item.addProperty("verCode", 1);
                JsonObject picture = resource(aid, dir, "picture");
                if (picture != null) {
                    item.add("resource2D", picture);
                }
                JsonObject model = resource(aid, dir, "model");
                if (model != null) {
                    item.add("resource3D", model);
                }
                list.add(item);
            }
            JsonObject fileHost = new JsonObject();
            fileHost.addProperty("manual", baseUrl() + "/files/");
            fileHost.addProperty("auto", baseUrl() + "/files/");
            JsonObject data = new JsonObject();
            data.addProperty("bizId", "device-resource");
            data.addProperty("bizVersion", 1);
            data.add("list", list);
            data.add("fileHost", fileHost);
            JsonObject response = new JsonObject();
            response.addProperty("code", 200);
            response.addProperty("success", true);
            response.add("data", data);
            response.addProperty("traceId", UUID.randomUUID().toString());
            byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** The file of dir named stem.<ext>, as a resource entry (path relative to /files/), or null. */
    private static JsonObject resource(String aid, File dir, String stem) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.startsWith(stem + "."));
        if (files == null || files.length == 0 || !files[0].isFile()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(files[0].toPath());
        JsonObject resource = new JsonObject();
        resource.addProperty("path", aid + "/" + files[0].getName());
        resource.addProperty("md5", md5(bytes));
        resource.addProperty("size", bytes.length);
        return resource;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String relative = ex.getRequestURI().getPath().substring("/files/".length());
            File file = new File(root, relative).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.sendResponseHeaders(200, file.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: DeviceResourceServer ROOT [PORT]");
            System.exit(2);
        }
        DeviceResourceServer server = new DeviceResourceServer(new File(args[0]).getCanonicalFile());
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("device-resource server at " + server.baseUrl());
    }
}
