package stubs.rest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's REST server and web host, on 127.0.0.1 with a free port. It serves what
 * its data file (stubs/rest/data.json) holds:
 *   GET /api/home/v1/apps?version=V  the app-version reply {code, desc, msg, result{app_version,
 *                                    update_description, version_name}}; a code other than
 *                                    "20000000" that starts with 4 or 5 is sent with HTTP 500
 *   GET /webui/version.json          {env, version, buildTime}
 *   GET /web/...                     the plain page stubs/rest/bridge.html, which sends the app's
 *                                    web commands through window.MMMO and lists its answers
 * Values can be changed at run time with set(); every request is recorded in requests().
 */
public final class RestStub implements AutoCloseable {
  private final HttpServer server;
  private final Map<String, String> data;
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private final Gson gson = new Gson();

  public RestStub(Path dataFile) throws IOException {
    String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
    data = new LinkedHashMap<>(gson.<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {}.getType()));
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Starts the stand-in with stubs/rest/data.json of the working directory. */
  public static RestStub start() throws IOException {
    return new RestStub(Paths.get("stubs", "rest", "data.json"));
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public String webUrl() {
    return baseUrl() + "/web/index.html";
  }

  public synchronized void set(String key, String value) {
    data.put(key, value);
  }

  public List<String> requests() {
    return requests;
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
    int status = 200;
    String type = "application/json; charset=utf-8";
    String body;
    if (path.equals("/api/home/v1/apps")) {
      Map<String, Object> result = new LinkedHashMap<>();
      result.put("app_version", data.get("app_version"));
      result.put("update_description", data.get("update_description"));
      result.put("version_name", data.get("version_name"));
      Map<String, Object> reply = new LinkedHashMap<>();
      reply.put("code", data.get("code"));
      reply.put("desc", data.get("desc"));
      reply.put("msg", data.get("msg"));
      reply.put("result", result);
      body = gson.toJson(reply);
      String code = data.get("code");
      if (!"20000000".equals(code) && (code.startsWith("4") || code.startsWith("5"))) {
        status = 500;
      }
    } else if (path.equals("/webui/version.json")) {
      Map<String, Object> reply = new LinkedHashMap<>();
      reply.put("env", data.get("env"));
      reply.put("version", data.get("web_version"));
      reply.put("buildTime", data.get("build_time"));
      body = gson.toJson(reply);
    } else if (path.startsWith("/web/")) {
      type = "text/html; charset=utf-8";
      body = new String(Files.readAllBytes(Paths.get("stubs", "rest", "bridge.html")), StandardCharsets.UTF_8);
    } else {
      status = 404;
      body = "{}";
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
