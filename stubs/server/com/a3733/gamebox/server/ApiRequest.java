// The stand-in for the app's API server: one request, its form fields (plain or multipart) or JSON body.
package com.a3733.gamebox.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as handlers see it: the path, the fields of its form (and query), the files of a multipart form,
 * its JSON body, the store.
 */
public class ApiRequest {

    /** A file sent in a multipart form. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String path;
    private final Map<String, String> params;
    private final Map<String, Upload> files;
    private final JsonObject json;
    private final Store store;

    public ApiRequest(String path, Map<String, String> params, JsonObject json, Store store) {
        this(path, params, new LinkedHashMap<>(), json, store);
    }

    public ApiRequest(String path, Map<String, String> params, Map<String, Upload> files, JsonObject json, Store store) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.json = json;
        this.store = store;
    }

    static ApiRequest read(HttpExchange exchange, String path, Store store) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = new JsonObject();
        Map<String, Upload> files = new LinkedHashMap<>();
        if (type != null && type.contains("json")) {
            if (!body.isBlank()) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(bytes, boundary(type), params, files);
        } else {
            parseForm(body, params);
        }
        return new ApiRequest(path, params, files, json, store);
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                return part.substring("boundary=".length()).replace("\"", "");
            }
        }
        throw new IllegalArgumentException("multipart form without a boundary");
    }

    /**
     * Splits a multipart/form-data body at its boundary lines: each part's headers name the field (and the
     * file); a part with a file name goes into files, the others into params.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // the closing boundary
            }
            partStart += 2; // CRLF after the boundary
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the boundary
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String header : headers.split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerValue(header, "name");
                    fileName = headerValue(header, "filename");
                } else if (lower.startsWith("content-type:")) {
                    contentType = header.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName, contentType, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    /** The quoted value of key in a header such as {@code form-data; name="file"; filename="a.png"}. */
    private static String headerValue(String header, String key) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=\"") && part.endsWith("\"")) {
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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

    /** The file sent in the multipart form's field name, or null when not sent. */
    public Upload file(String name) {
        return files.get(name);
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
