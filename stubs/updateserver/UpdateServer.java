/*
 * Stand-in for the update server behind https://updates.example/index/app_api (not reachable here).
 * It answers POST app_name & package_name with JSON {state, msg, app_info{...}} from a data file of
 * apps (apps.json): the app is found by its package name, else by its app name; state 1 for a known
 * app, state 2 and a message otherwise. An app's "config" object is appended to its update_info as
 * "json=..." (the server configuration), and its "file" is served from the files folder under
 * /files/ (download_url). Listens on the loopback address with an ephemeral port; point the app at
 * it with the System property "hbls.update.url" = start()'s result.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class UpdateServer {

    final File appsFile;
    final File filesDir;
    HttpServer server;
    String base;

    public UpdateServer(File appsFile, File filesDir) {
        this.appsFile = appsFile;
        this.filesDir = filesDir;
    }

    // starts listening and returns the app_api url
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/index/app_api", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(filesDir, new File(exchange.getRequestURI().getPath()).getName());
                send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            }
        });
        server.start();
        return base + "/index/app_api";
    }

    public void stop() {
        server.stop(0);
    }

    void answer(HttpExchange exchange) throws IOException {
        String appName = null;
        String packageName = null;
        for (String pair : new String(readAll(exchange.getRequestBody()), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if ("app_name".equals(kv[0])) {
                appName = value;
            } else if ("package_name".equals(kv[0])) {
                packageName = value;
            }
        }
        JSONObject result = new JSONObject();
        try {
            JSONArray apps = new JSONArray(new String(Files.readAllBytes(appsFile.toPath()), "UTF-8"));
            JSONObject app = find(apps, "package_name", packageName);
            if (null == app) {
                app = find(apps, "app_name", appName);
            }
            if (null == app) {
                result.put("state", 2).put("msg", "应用不存在");
            } else {
                String updateInfo = app.getString("update_info");
                if (app.has("config")) {
                    updateInfo += "\njson=" + app.getJSONObject("config");
                }
                JSONObject info = new JSONObject()
                        .put("app_name", app.getString("app_name"))
                        .put("package_name", app.getString("package_name"))
                        .put("version_code", app.getInt("version_code"))
                        .put("version_name", app.getString("version_name"))
                        .put("download_url", base + "/files/" + app.getString("file"))
                        .put("file_size", app.getDouble("file_size"))
                        .put("update_info", updateInfo);
                result.put("state", 1).put("msg", "ok").put("app_info", info);
            }
        } catch (Exception e) {
            send(exchange, 500, new byte[0]);
            return;
        }
        send(exchange, 200, result.toString().getBytes("UTF-8"));
    }

    static JSONObject find(JSONArray apps, String key, String value) throws Exception {
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString(key).equals(value)) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
