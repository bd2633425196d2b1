// The stand-in for the app's API server: the games' server openings and the openings a user is reminded of.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * getServerList (a page of server openings: those of game {@code game_id} when given, of the day {@code date}
 * (yyyy-MM-dd) when given, and by {@code type}: 1 today's, 2 the coming ones after today, 3 those already opened,
 * newest first; else all in opening order) and getRemindList (a page of the openings the signed-in caller set a
 * reminder of, DetailApi's ne, in opening order). The servers are data/servers.json's, whose opening is {@code day}
 * days from today at {@code time}, and the detail pages' server_info (data/game_details.json); each answer carries
 * its game, the seconds left to its opening and the caller's reminder status.
 */
final class ServersApi {

    static final int TYPE_TODAY = 1;
    static final int TYPE_COMING = 2;
    static final int TYPE_OPENED = 3;

    private static final int PAGE_SIZE = 20;

    private final List<JsonObject> seeds;
    private final List<JsonObject> details;

    private ServersApi(List<JsonObject> seeds, List<JsonObject> details) {
        this.seeds = seeds;
        this.details = details;
    }

    static void register(StubServer server) {
        ServersApi api = new ServersApi(Store.load("servers"), Store.load("game_details"));
        server.route("getServerList", api::serverList)
                .route("getRemindList", api::remindList);
    }

    JsonObject serverList(ApiRequest r) {
        String gameId = r.param("game_id", "");
        String date = r.param("date", "");
        int type = r.intParam("type", 0);
        LocalDate day = null;
        if (!date.isEmpty()) {
            try {
                day = LocalDate.parse(date);
            } catch (DateTimeParseException e) {
                return error("日期格式不正确");
            }
        }
        long now = System.currentTimeMillis() / 1000;
        long todayStart = startOf(LocalDate.now());
        long tomorrowStart = startOf(LocalDate.now().plusDays(1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject server : servers()) {
            long time = (long) Store.number(server, "newstime");
            if (!gameId.isEmpty() && !gameId.equals(Store.text(server, "game_id"))) {
                continue;
            }
            if (day != null && (time < startOf(day) || time >= startOf(day.plusDays(1)))) {
                continue;
            }
            if (type == TYPE_TODAY && (time < todayStart || time >= tomorrowStart)
                    || type == TYPE_COMING && time < tomorrowStart
                    || type == TYPE_OPENED && time > now) {
                continue;
            }
            list.add(server);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(s -> (long) Store.number(s, "newstime"));
        list.sort(type == TYPE_OPENED ? byTime.reversed() : byTime);
        return ok(show(r, Store.page(list, r.intParam("page", 1), PAGE_SIZE)));
    }

    JsonObject remindList(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        Set<String> reminded = r.store().collected(user, DetailApi.REMIND);
        List<JsonObject> list = new ArrayList<>();
        synchronized (reminded) {
            for (JsonObject server : servers()) {
                if (reminded.contains(Store.text(server, "id"))) {
                    list.add(server);
                }
            }
        }
        list.sort(Comparator.comparingLong(s -> (long) Store.number(s, "newstime")));
        return ok(show(r, Store.page(list, r.intParam("page", 1), PAGE_SIZE)));
    }

    /** Every server: the seeded ones with their opening worked out from today, and the detail pages' ones. */
    private List<JsonObject> servers() {
        List<JsonObject> all = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonObject seed : seeds) {
            JsonObject server = seed.deepCopy();
            LocalTime time = LocalTime.parse(Store.text(seed, "time"));
            long newstime = today.plusDays((long) Store.number(seed, "day")).atTime(time)
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
            server.remove("day");
            server.remove("time");
            server.addProperty("newstime", newstime);
            all.add(server);
        }
        for (JsonObject detail : details) {
            JsonObject extra = detail.getAsJsonObject("extra_info");
            if (extra == null || !extra.has("server_info")) {
                continue;
            }
            for (JsonElement e : extra.getAsJsonArray("server_info")) {
                JsonObject server = e.getAsJsonObject().deepCopy();
                server.addProperty("game_id", Store.text(detail, "game_id"));
                all.add(server);
            }
        }
        return all;
    }

    /** The page's servers as the app reads them: with their game, seconds to the opening and the caller's reminder. */
    private static JsonArray show(ApiRequest r, JsonArray page) {
        JsonObject user = r.user();
        Set<String> reminded = user == null ? Set.of() : r.store().collected(user, DetailApi.REMIND);
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonElement e : page) {
            JsonObject server = e.getAsJsonObject();
            JsonObject game = r.store().findGame(Store.text(server, "game_id"));
            if (game != null) {
                server.add("game", game.deepCopy());
                server.addProperty("title", Store.text(game, "title"));
            }
            server.addProperty("countdown_second", (long) Store.number(server, "newstime") - now);
            synchronized (reminded) {
                server.addProperty("status", reminded.contains(Store.text(server, "id")) ? 1 : 0);
            }
            list.add(server);
        }
        return list;
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
