// Plain stand-in for the UrbanCode Deploy server that UCDRestProxyServlet calls: HTTPS, Basic authentication, what it holds from a JSON file.
package stubs.ucd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Usage: UCDServer port keyStore.p12 keyStorePassword user password data.json
 * <p>
 * data.json: {"applications": [{"id", "name", "environments": [{"id", "name", "baseResources": [path...]}]}],
 * "resources": {path: {"id", "name", "properties": {name: value}, "children": [path...]}}}
 */
public class UCDServer {
    private final JSONObject data;
    private final Map<String, JSONObject> requests = new HashMap<String, JSONObject>();
    private final String authorization;

    private UCDServer(JSONObject data, String user, String password) {
        this.data = data;
        this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        HttpsServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3], args[4], Path.of(args[5]));
        System.out.println("UCD stand-in on https://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static HttpsServer start(int port, Path keyStore, String keyStorePassword, String user, String password, Path dataFile)
            throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, keyStorePassword.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, keyStorePassword.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // This binds to loopback only, so only programs on this machine can reach it, whereas the
        // real deploy server takes connections from other hosts.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Changes made through setProperty and deleteProperty live only in this in-memory copy and
        // are lost when the process stops, because the data file is never written back; the real
        // server keeps them.
        UCDServer ucd = new UCDServer(new JSONObject(Files.readString(dataFile)), user, password);
        server.createContext("/", ucd::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body = "{\"error\":\"Unauthorized\"}";
            } else {
                synchronized (this) {
                    body = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                            query(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody());
                }
            }
        } catch (NotFound e) {
            status = 404;
            body = new JSONObject().put("error", e.getMessage()).toString();
        } catch (org.json.JSONException e) {
            status = 400;
            body = new JSONObject().put("error", e.getMessage()).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private String answer(String method, String path, Map<String, String> params, InputStream body) throws IOException {
        // Only these nine method and path pairs are served, and every other request gets 404,
        // while the real server offers many more CLI endpoints.
        switch (method + " " + path) {
        case "GET /cli/application":
            return summaries(data.getJSONArray("applications")).toString();
        case "GET /cli/application/environmentsInApplication":
            return summaries(find(data.getJSONArray("applications"), params.get("application")).getJSONArray("environments"))
                    .toString();
        case "GET /cli/environment/getBaseResources": {
            JSONObject app = find(data.getJSONArray("applications"), params.get("application"));
            JSONArray paths = find(app.getJSONArray("environments"), params.get("environment")).getJSONArray("baseResources");
            return resources(paths).toString();
        }
        case "GET /cli/resource":
            return resources(resource(params.get("parent")).getJSONArray("children")).toString();
        case "GET /cli/resource/getProperties": {
            JSONObject properties = resource(params.get("resource")).getJSONObject("properties");
            JSONArray list = new JSONArray();
            for (String name : properties.keySet()) {
                list.put(new JSONObject().put("name", name).put("value", properties.get(name)));
            }
            return list.toString();
        }
        case "PUT /cli/resource/setProperty":
            resource(params.get("resource")).getJSONObject("properties").put(params.get("name"), params.get("value"));
            return new JSONObject().put("name", params.get("name")).put("value", params.get("value")).toString();
        case "DELETE /cli/resource/deleteProperty":
            if (resource(params.get("resource")).getJSONObject("properties").remove(params.get("name")) == null) {
                throw new NotFound("No property " + params.get("name"));
            }
            return "{}";
        case "PUT /cli/applicationProcessRequest/request": {
            String id = UUID.randomUUID().toString();
            // The body is stored as given, with no check that its application, process or
            // environment exists, whereas the real server refuses a request that names ones it
            // does not know.
            requests.put(id, new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
            return new JSONObject().put("requestId", id).toString();
        }
        case "GET /cli/applicationProcessRequest/requestStatus": {
            JSONObject request = requests.get(params.get("request"));
            if (request == null) {
                throw new NotFound("No request " + params.get("request"));
            }
            // The stand-in commands no agents, so a recorded request stays pending.
            return new JSONObject().put("requestId", params.get("request")).put("status", "PENDING").put("result", "NONE")
                    .put("request", request).toString();
        }
        default:
            throw new NotFound("No such path: " + method + " " + path);
        }
    }

    /** The item of the list whose name or id is given. */
    private static JSONObject find(JSONArray list, String nameOrId) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.optString("name").equals(nameOrId) || item.optString("id").equals(nameOrId)) {
                return item;
            }
        }
        throw new NotFound("No such item: " + nameOrId);
    }

    private static JSONArray summaries(JSONArray list) {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            answer.put(new JSONObject().put("id", list.getJSONObject(i).optString("id"))
                    .put("name", list.getJSONObject(i).getString("name")));
        }
        return answer;
    }

    private JSONObject resource(String path) {
        JSONObject resources = data.getJSONObject("resources");
        if (path == null || !resources.has(path)) {
            throw new NotFound("No resource " + path);
        }
        return resources.getJSONObject(path);
    }

    private JSONArray resources(JSONArray paths) {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < paths.length(); i++) {
            JSONObject resource = resource(paths.getString(i));
            answer.put(new JSONObject().put("id", resource.optString("id")).put("name", resource.getString("name"))
                    .put("path", paths.getString(i)));
        }
        return answer;
    }

    private static class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NotFound(String message) {
            super(message);
        }
    }
}
