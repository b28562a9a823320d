package io.students.syouwan.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that keeps its state in
 * memory, seeded from stubs/seed.json, and answers every path that the presenters call. Replies
 * are JSON {"err":0,"msg":"...","data":...}; a call that needs a token and has no valid one gets
 * the expired-token reply. The routes of each part of the app are registered by their own class.
 */
public class Backend {
    public static final String SEED = "stubs/seed.json";

    /** A route's work: returns the reply object (written as JSON) or a String (written as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        /** The account of the request's token, or null. */
        public Account me;
        public com.sun.net.httpserver.Headers headers;
        public byte[] file;
        public String fileName;

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static class Account {
        public String phone;
        public String password;
        public String nickname;
        public String token;
        /** The account's entry in the seed, or an empty object for a new account. */
        public JsonObject seed = new JsonObject();
        /** Listening records, oldest first: each has class_id, minutes and time (epoch millis). */
        public final List<Map<String, Object>> records = new ArrayList<>();
        /** The state that each part of the app keeps for the account, by its own keys. */
        public final Map<String, Object> state = new HashMap<>();

        /** A list of ids kept for the account, at first the seed entry's array of that name. */
        public List<Integer> ids(String key) {
            return state(key, () -> {
                List<Integer> ids = new ArrayList<>();
                if (seed.has(key)) {
                    seed.getAsJsonArray(key).forEach(id -> ids.add(id.getAsInt()));
                }
                return ids;
            });
        }

        @SuppressWarnings("unchecked")
        public <T> T state(String key, java.util.function.Supplier<T> initial) {
            return (T) state.computeIfAbsent(key, k -> initial.get());
        }
    }

    public final JsonObject seed;
    public final LoginRoutes loginRoutes;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final MineRoutes mine;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject entry = element.getAsJsonObject();
            Account account = addAccount(entry.get("phone").getAsString(), entry.get("password").getAsString());
            account.nickname = entry.get("nickname").getAsString();
            account.seed = entry;
        }
        route("/person/cancellation", true, request -> {
            accounts.remove(request.me.phone);
            return ok("注销成功");
        });
        route("/upload/file", false, request -> {
            if (request.file == null) {
                return fail(1, "没有文件");
            }
            String name = UUID.randomUUID() + "-" + request.fileName;
            files.put(name, request.file);
            return ok(base() + "/files/" + name);
        });
        loginRoutes = new LoginRoutes(this);
        new CourseRoutes(this);
        new ClassRoutes(this);
        mine = new MineRoutes(this);
        new BankRoutes(this);
        new AskRoutes(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a backend on the port (0: a free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a path; with auth, requests without a valid token get the expired-token reply. */
    public void route(String path, boolean auth, Handler handler) {
        routes.put(path, auth ? request -> request.me == null ? expired() : handler.handle(request) : handler);
    }

    public synchronized Account addAccount(String phone, String password) {
        Account account = new Account();
        account.phone = phone;
        account.password = password;
        account.nickname = "学员" + phone.substring(Math.max(0, phone.length() - 4));
        accounts.put(phone, account);
        return account;
    }

    /** Gives the account a new token and returns it. */
    public synchronized String login(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account.token;
    }

    public byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("err", 0);
        reply.put("msg", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(int err, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("err", err);
        reply.put("msg", msg);
        return reply;
    }

    public static Map<String, Object> expired() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error_code", -1);
        reply.put("msg", "登录已过期,请重新登录");
        return reply;
    }

    /** One page of a list: page counts from 1. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                out = files.get(path.substring(7));
                type = "application/octet-stream";
            } else {
                Handler handler = routes.get(path);
                if (handler == null) {
                    status = 404;
                    out = new Gson().toJson(fail(404, "没有这个接口: " + path)).getBytes(StandardCharsets.UTF_8);
                } else {
                    Request request = new Request();
                    request.headers = exchange.getRequestHeaders();
                    parse(exchange.getRequestURI().getRawQuery(), request.params);
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (contentType != null && contentType.startsWith("multipart/form-data")) {
                        multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
                    } else {
                        parse(new String(body, StandardCharsets.UTF_8), request.params);
                    }
                    Object reply;
                    synchronized (this) {
                        String token = exchange.getRequestHeaders().getFirst("Authorization");
                        for (Account account : accounts.values()) {
                            if (account.token != null && account.token.equals(token)) {
                                request.me = account;
                            }
                        }
                        reply = handler.handle(request);
                    }
                    out = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Gson().toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Reads the parts of a multipart body: text fields into params, a file part into file. */
    private static void multipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                request.fileName = file.group(1);
                request.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
