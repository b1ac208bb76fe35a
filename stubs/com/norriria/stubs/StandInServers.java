/*
 * Stand-in, for the tests and the example, of the three servers that the clients call and that
 * can't be had here: the sign-in server that issues access tokens, the tenant-management service
 * and the repository-management service. One HTTP server on localhost answers for all three and
 * keeps what it receives in memory. It is not the real services.
 */
package com.norriria.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norriria.authentication.AuthenticatorUtils;
import com.norriria.authentication.BaseAuthenticator;
import com.norriria.http.client.impl.HttpClientFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class StandInServers {
    private static final Gson GSON = new Gson();
    private static final String TENANTS = "tenant-management-webapp/rest/v1/tenant-management/tenants/";
    private static final String ARTIFACTS = "repository-management-webapp/rest/v1/repository-management/artifacts";
    private static final String INFO = "repository-management-webapp/rest/v1/artifacts/artifact/info";

    /** Each request's method and raw path, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final String offlineToken;
    private final JsonObject tenants;
    private final Map<String, String> tokenTenants = new ConcurrentHashMap<>();
    private final List<JsonObject> artifacts = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, byte[]> contents = new ConcurrentHashMap<>();

    public StandInServers(int port, String offlineToken) throws IOException {
        this.offlineToken = offlineToken;
        this.tenants = JsonParser.parseString(Files.readString(Path.of("stubs", "tenants.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Arguments: the port, and the offline token that the sign-in accepts. */
    public static void main(String[] args) throws IOException {
        StandInServers servers = new StandInServers(Integer.parseInt(args[0]), args[1]);
        System.out.println("Stand-ins listening on http://localhost:" + servers.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String request = method + " " + exchange.getRequestURI().getRawPath();
        requests.add(request);
        System.out.println(request);
        int at = path.indexOf("-management-webapp/");
        String route = at < 0 ? path : path.substring(path.lastIndexOf('/', at) + 1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        try {
            if (route.endsWith("/" + BaseAuthenticator.TOKEN_PATH)) {
                Map<String, String> form = form(text);
                if (!"refresh_token".equals(form.get("grant_type")) || !offlineToken.equals(form.get("refresh_token"))) {
                    reply(exchange, 401, null);
                    return;
                }
                String accessToken = UUID.randomUUID().toString();
                tokenTenants.put(accessToken, exchange.getRequestHeaders().getFirst(HttpClientFactory.TENANT_HEADER));
                reply(exchange, 200, Map.of("access_token", accessToken, "token_type", "Bearer"));
            } else if (route.matches(".*/content/\\d+")) {
                int id = Integer.parseInt(route.substring(route.lastIndexOf('/') + 1));
                if (method.equals("PUT")) {
                    contents.put(id, body);
                    reply(exchange, 200, null);
                } else {
                    reply(exchange, contents.containsKey(id) ? 200 : 404, contents.get(id));
                }
            } else if (!authorized(exchange)) {
                reply(exchange, 401, null);
            } else if (route.startsWith(TENANTS)) {
                reply(exchange, 200, tenants.get(route.substring(TENANTS.length())));
            } else if (route.equals(ARTIFACTS) && method.equals("POST")) {
                JsonObject artifact = JsonParser.parseString(text).getAsJsonObject();
                artifact.addProperty("username", JsonParser.parseString(exchange.getRequestHeaders()
                        .getFirst(AuthenticatorUtils.USER_CONTEXT_STACK_HEADER)).getAsJsonArray().get(0).getAsJsonObject().get("userId").getAsString());
                artifacts.add(artifact);
                reply(exchange, 200, Map.of("uploadUrl", contentUrl(artifacts.size() - 1, artifact.get("internalUrl").getAsBoolean())));
            } else if (route.equals(ARTIFACTS + "/search")) {
                JsonObject search = JsonParser.parseString(text).getAsJsonObject();
                List<Map<String, String>> found = artifacts.stream()
                        .filter(a -> !search.has("artifactType") || search.get("artifactType").equals(a.get("artifactType")))
                        .filter(a -> !search.has("folderType") || search.get("folderType").equals(a.get("folderType")))
                        .map(StandInServers::publicDetails).collect(Collectors.toList());
                reply(exchange, 200, Map.of("artifacts", found));
            } else if (route.equals(ARTIFACTS + "/attachment-internal")) {
                int id = find(query.get("folderType"), query.get("artifactId"), null);
                reply(exchange, id < 0 ? 404 : 200, id < 0 ? null : Map.of("downloadUrl", contentUrl(id, Boolean.parseBoolean(query.get("internalDownloadUrl")))));
            } else if (route.startsWith(ARTIFACTS + "/")) {
                String key = route.substring(ARTIFACTS.length() + 1);
                int id = find(key.substring(0, key.indexOf('/')), key.substring(key.indexOf('/') + 1, key.lastIndexOf('/')), key.substring(key.lastIndexOf('/') + 1));
                reply(exchange, id < 0 ? 404 : 200, id < 0 ? null : Map.of("artifactDetails", details(id)));
            } else if (route.equals(INFO)) {
                Map<String, String> artifact = artifacts.stream().map(StandInServers::publicDetails)
                        .filter(a -> a.get("artifactLocator").equals(query.get("artifactLocator"))).findFirst().orElse(null);
                reply(exchange, artifact == null ? 404 : 200, artifact == null ? null : Map.of("artifact", artifact));
            } else {
                reply(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, null);
        } finally {
            exchange.close();
        }
    }

    /** A service call is answered only with a token that the sign-in issued to the tenant named in the request. */
    private boolean authorized(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String tenant = authorization == null ? null : tokenTenants.get(authorization.substring("Bearer ".length()));
        return tenant != null && tenant.equals(exchange.getRequestHeaders().getFirst(HttpClientFactory.TENANT_HEADER));
    }

    /** The newest artifact in the folder with the id, and the version when one is given; -1 when none. */
    private int find(String folderType, String artifactId, String version) {
        synchronized (artifacts) {
            for (int id = artifacts.size() - 1; id >= 0; id--) {
                JsonObject artifact = artifacts.get(id);
                JsonObject key = artifact.getAsJsonObject("keyDetails");
                if (artifact.get("folderType").getAsString().equals(folderType) && key.get("artifactId").getAsString().equals(artifactId)
                        && (version == null || key.get("version").getAsString().equals(version))) {
                    return id;
                }
            }
        }
        return -1;
    }

    private Map<String, Object> details(int id) {
        JsonObject artifact = artifacts.get(id);
        return Map.of("keyDetails", artifact.get("keyDetails"), "artifactType", artifact.get("artifactType"),
                "artifactState", contents.containsKey(id) ? "UPLOADED" : "PENDING");
    }

    /** The locator is the stand-in's own: folder type, artifact id and version joined by ':'. */
    private static Map<String, String> publicDetails(JsonObject artifact) {
        JsonObject key = artifact.getAsJsonObject("keyDetails");
        return Map.of("artifactLocator", String.join(":", artifact.get("folderType").getAsString(),
                        key.get("artifactId").getAsString(), key.get("version").getAsString()),
                "username", artifact.get("username").getAsString());
    }

    private String contentUrl(int id, boolean internal) {
        return "http://localhost:" + port() + (internal ? "/internal" : "") + "/content/" + id;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length < 2 ? null : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body == null ? null : body instanceof byte[] ? (byte[]) body : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status == 200 && bytes == null ? 204 : status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
