/*
 * Stand-in for the express API at AppConfig.URL_HOST, which can't be had here (see README): user
 * login, pkg/addPkg, pkg/deliveryResult and pkg/getDeliveryList. Parcels and their steps live in
 * memory; the accounts are read from stubs/accounts.txt. Every answer is HTTP 200; an error answers
 * in LeanBean's shape {"code":1,"message":...}. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort. On its own: java stubs/server/expressapi/ApiServer.java [port]
 */
package expressapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final DateTimeFormatter LEANCLOUD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static final String[] STEP_NAMES = {"已收件", "中转", "已投递", "投递异常"};

    /** objectId -> {username, password, objectId, mobilePhoneNumber, role} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** expressNo -> the JSON of each step, oldest first */
    private final Map<String, List<String>> parcels = new HashMap<>();

    public ApiServer(String accountsFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] account = line.trim().split("\\s+");
                accounts.put(account[2], account);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ApiServer("stubs/accounts.txt").start(port);
        System.out.println("express API on 127.0.0.1:" + port + " (set the app's http.proxyHost/http.proxyPort to it)");
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath(), query);
        } catch (IllegalArgumentException e) {
            body = "{\"code\":1,\"message\":" + quote(e.getMessage()) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized String answer(String path, Map<String, String> query) {
        switch (path) {
            case "/user/login":
                for (String[] a : accounts.values()) {
                    if (a[0].equals(query.get("username")) && a[1].equals(query.get("password"))) {
                        return "{\"objectId\":" + quote(a[2]) + ",\"username\":" + quote(a[0])
                                + ",\"mobilePhoneNumber\":" + quote(a[3]) + ",\"role\":" + a[4] + "}";
                    }
                }
                throw new IllegalArgumentException("用户名或密码错误");
            case "/pkg/addPkg":
                user(query);
                String newNo = required(query, "expressNo");
                for (String key : new String[]{"pkgName", "weight", "price", "fromPhone", "toPhone", "toAddress"}) {
                    required(query, key);
                }
                if (parcels.containsKey(newNo)) {
                    throw new IllegalArgumentException("快递单号已存在");
                }
                parcels.put(newNo, new ArrayList<>());
                return addStep(newNo, 0, null);
            case "/pkg/deliveryResult":
                user(query);
                String expressNo = required(query, "expressNo");
                int result = Integer.parseInt(required(query, "result"));
                if (!parcels.containsKey(expressNo)) {
                    throw new IllegalArgumentException("快递单号不存在");
                }
                if (result < 1 || result > 3) {
                    throw new IllegalArgumentException("投递结果有误");
                }
                return addStep(expressNo, result, query.get("remark"));
            case "/pkg/getDeliveryList":
                List<String> steps = parcels.get(required(query, "expressNo"));
                if (steps == null) {
                    throw new IllegalArgumentException("快递单号不存在");
                }
                return "[" + String.join(",", steps) + "]";
            default:
                throw new IllegalArgumentException("未知接口：" + path);
        }
    }

    private String addStep(String expressNo, int progress, String remark) {
        String name = STEP_NAMES[progress] + (remark == null || remark.isEmpty() ? "" : "：" + remark);
        String step = "{\"createdAt\":" + quote(LEANCLOUD_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)))
                + ",\"progress\":\"" + progress + "\",\"progressName\":" + quote(name) + "}";
        parcels.get(expressNo).add(step);
        return "{\"code\":0,\"message\":\"ok\"}";
    }

    private void user(Map<String, String> query) {
        if (!accounts.containsKey(query.get("uId"))) {
            throw new IllegalArgumentException("用户不存在");
        }
    }

    private static String required(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("缺少参数 " + key);
        }
        return value;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
