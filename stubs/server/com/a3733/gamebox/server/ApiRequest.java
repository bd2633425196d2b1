// The stand-in for the app's API server: one request, its form fields or JSON body.
package com.a3733.gamebox.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request as handlers see it: the path, the fields of its form (and query), its JSON body, the store. */
public class ApiRequest {

    private final String path;
    private final Map<String, String> params;
    private final JsonObject json;
    private final Store store;

    public ApiRequest(String path, Map<String, String> params, JsonObject json, Store store) {
        this.path = path;
        this.params = params;
        this.json = json;
        this.store = store;
    }

    static ApiRequest read(HttpExchange exchange, String path, Store store) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = new JsonObject();
        if (type != null && type.contains("json")) {
            if (!body.isBlank()) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
        } else {
            parseForm(body, params);
        }
        return new ApiRequest(path, params, json, store);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String path() {
        return path;
    }

    public Store store() {
        return store;
    }

    /** The form field, or null when not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The form field, or def when not sent or empty. */
    public String param(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The form field as a number, or def when not sent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body (empty when the request posted a form). */
    public JsonObject json() {
        return json;
    }

    /** The signed-in caller named by the {@code token} field, or null for an anonymous caller. */
    public JsonObject user() {
        return store.userByToken(param("token"));
    }
}
