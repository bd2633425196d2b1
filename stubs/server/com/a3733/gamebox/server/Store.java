// The stand-in for the app's API server: its data, seeded from data/*.json and changed by requests.
package com.a3733.gamebox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the server knows: users (BeanUser's JSON fields plus the private {@code password}, {@code sdk_token},
 * {@code question_id}, {@code answer}, {@code ip_location}), games (BeanGame's JSON fields), WeChat mini games' launch
 * info, the verification codes sent, and counters of what was reported. Records are Gson JsonObjects, handed out as
 * copies.
 */
public class Store {

    /** User fields the server keeps to itself. */
    private static final Set<String> PRIVATE_USER_FIELDS = Set.of("password", "sdk_token", "question_id", "answer",
            "ip_location");

    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<JsonObject> users;
    private final List<JsonObject> games;
    private final List<JsonObject> weChatGames;
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, Map<String, Integer>> counters = new HashMap<>();
    private final Map<String, Set<String>> collections = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    /**
     * All data lives in memory, seeded from the lists given here: whatever requests change is gone
     * when the process ends, where the real server keeps it.
     */
    public Store(List<JsonObject> users, List<JsonObject> games, List<JsonObject> weChatGames) {
        this.users = users;
        this.games = games;
        this.weChatGames = weChatGames;
        for (JsonObject user : users) {
            if (user.has("token")) {
                usersByToken.put(user.get("token").getAsString(), user);
            }
        }
    }

    /** A store holding the seed files users.json, games.json and wechat_games.json. */
    public static Store seeded() {
        return new Store(load("users"), load("games"), load("wechat_games"));
    }

    /** The records of the seed file data/{name}.json (a JSON array of objects) on the classpath. */
    public static List<JsonObject> load(String name) {
        String resource = "data/" + name + ".json";
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("seed file missing from the classpath: " + resource);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement e : array) {
                records.add(e.getAsJsonObject());
            }
            return records;
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + resource, e);
        }
    }

    public static String text(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The record's field as a number; 0 when the field (or its name) is missing or not a number. */
    public static double number(JsonObject record, String field) {
        try {
            String value = field == null ? null : text(record, field);
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Copies of the page'th (from 1; less is 1) group of size records. */
    public static JsonArray page(List<JsonObject> records, int page, int size) {
        JsonArray list = new JsonArray();
        int from = (Math.max(1, page) - 1) * size;
        for (int i = from; i < Math.min(records.size(), from + size); i++) {
            list.add(records.get(i).deepCopy());
        }
        return list;
    }

    // ---- users ----

    /** The user whose field equals value, or null. */
    public JsonObject findUser(String field, String value) {
        return find(users, field, value);
    }

    /** The user the token was issued to, or null. */
    public JsonObject userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Gives the user a fresh token (earlier ones stay valid, as on other devices) and returns it. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        usersByToken.put(token, user);
        return token;
    }

    /** Adds a new account with the password and returns it. */
    public JsonObject addUser(String username, String password) {
        int id = 10000;
        for (JsonObject user : users) {
            id = Math.max(id, Integer.parseInt(text(user, "user_id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(id + 1));
        user.addProperty("username", username);
        user.addProperty("nickname", username);
        user.addProperty("avatar", "");
        user.addProperty("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("gold", 0);
        user.addProperty("ptb", "0");
        user.addProperty("ptb_fake", "0");
        user.addProperty("exp_level", 1);
        user.addProperty("exp_level_name", "Lv1");
        user.addProperty("pay_level", 0);
        user.addProperty("is_pwd", 1);
        user.addProperty("new_user", true);
        user.addProperty("password", password);
        users.add(user);
        return user;
    }

    /** The user as the API shows it: a copy without the private fields. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String field : PRIVATE_USER_FIELDS) {
            copy.remove(field);
        }
        return copy;
    }

    // ---- games ----

    public List<JsonObject> games() {
        return games;
    }

    /** The game of this id (a simulator game from data/simulator_zone.json), or null. */
    public JsonObject findGame(String id) {
        JsonObject game = find(games, "id", id);
        return game != null ? game : find(records("simulator_zone"), "id", id);
    }

    /** How to open the WeChat mini game of this appID ({@code appID}, {@code userName}, ...), or null. */
    public JsonObject findWeChatGame(String appId) {
        return find(weChatGames, "appID", appId);
    }

    /** The records of data/NAME.json that handlers share and change (a live list; lock it while changing it). */
    public synchronized List<JsonObject> records(String name) {
        return records.computeIfAbsent(name, Store::load);
    }

    // ---- collections ----

    /** The ids of collection class classId that the user collected (a live set; lock it while changing it). */
    public synchronized Set<String> collected(JsonObject user, String classId) {
        return collections.computeIfAbsent(text(user, "user_id") + "/" + classId, k -> new LinkedHashSet<>());
    }

    // ---- verification codes ----

    /**
     * Draws a six-digit code for address (who asks, the purpose and the e-mail or mobile it goes to, e.g.
     * "|2|a@b.com"), keeps it in place of an earlier one and writes it to the log, as no mail or SMS leaves here.
     */
    public synchronized String sendCode(String address) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(address, code);
        System.out.println("verification code " + code + " sent to " + address);
        return code;
    }

    /** The code last sent to address and not used yet, or null. */
    public synchronized String sentCode(String address) {
        return codes.get(address);
    }

    /** Whether code is the one sent to address; a matching code is used up. */
    public synchronized boolean takeCode(String address, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(address))) {
            return false;
        }
        codes.remove(address);
        return true;
    }

    // ---- counters ----

    /** Counts one more of key under kind (e.g. "gameClick", game id) and returns the new count. */
    public int count(String kind, String key) {
        return counters.computeIfAbsent(kind, k -> new HashMap<>()).merge(key, 1, Integer::sum);
    }

    /** How many of key were counted under kind. */
    public int countOf(String kind, String key) {
        return counters.getOrDefault(kind, Map.of()).getOrDefault(key, 0);
    }

    // ---- tables ----

    /** The records kept under name while the server runs (e.g. "publishDrafts"), empty at first; handlers share them by name. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> records, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject record : records) {
            if (value.equals(text(record, field))) {
                return record;
            }
        }
        return null;
    }
}
