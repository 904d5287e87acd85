/*
 * Stand-in for the health registry server, which can't be reached here. It listens on 127.0.0.1
 * and answers POST /public/register-patient: a form with every required field keeps the
 * registration, prints it and answers {"response":"OK"}; else the answer names what is missing.
 * Run it alone with: java -cp target/classes registry.RegistryServer PORT
 */
package registry;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegistryServer {
    static final String[] REQUIRED = {"name", "phone", "nrc", "alt_phone", "address", "township", "state",
            "stateId", "quarantine", "alt_rel", "registeredDateTime"};

    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    final HttpServer server;

    /** Starts on the given port; 0 takes a free one. */
    public RegistryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/public/register-patient", this::register);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/public/register-patient";
    }

    public void stop() {
        server.stop(0);
    }

    void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        List<String> missing = new ArrayList<>();
        for (String name : REQUIRED) {
            if (form.getOrDefault(name, "").isEmpty()) {
                missing.add(name);
            }
        }
        String answer = "OK";
        if (missing.isEmpty()) {
            registrations.add(form);
            System.out.println("registered " + form);
        } else {
            answer = "missing " + String.join(", ", missing);
        }
        byte[] reply = ("{\"response\":\"" + answer + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        RegistryServer registry = new RegistryServer(Integer.parseInt(args[0]));
        System.out.println("registry stand-in at " + registry.url());
    }
}
