/* Stand-in for the upload server (not reachable here): serves POST /app/insertSecondLevel on this machine. */
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UploadServer {
    private final HttpServer server;
    private final List<JSONObject> readings = new ArrayList<>();

    public UploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/insertSecondLevel", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized List<JSONObject> getReadings() {
        return new ArrayList<>(readings);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            String data = null;
            for (String pair : readBody(exchange.getRequestBody()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("oneLevelData")) {
                    data = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            if (data == null) {
                throw new IllegalArgumentException("missing oneLevelData");
            }
            JSONArray array = new JSONArray(data);
            synchronized (this) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject reading = array.getJSONObject(i);
                    readings.add(reading);
                    System.out.println("reading: " + reading);
                }
            }
            answer.put("code", 0).put("stored", array.length());
        } catch (Exception e) {
            status = 400;
            try {
                answer.put("code", 1).put("msg", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        UploadServer server = new UploadServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        System.out.println("Upload server on http://127.0.0.1:" + server.getPort() + "/app/insertSecondLevel");
    }
}
