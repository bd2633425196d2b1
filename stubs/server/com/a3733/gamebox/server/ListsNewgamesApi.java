// The stand-in for the app's API server: the new games' lists (the timeline, a calendar day's games, the filter's types).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A game's time online is the one NewGameApi gives it (data/new_game_launches.json, else its newstime).
 * <ul>
 * <li>getNewGameList with {@code page} and {@code now_time}: NewGameApi's calendar, and as {@code list} the
 * page'th {@value #PAGE_SIZE} games online on the day that holds {@code now_time} (seconds), earliest first.</li>
 * <li>getNewGameList with {@code now_time} and {@code new_time_stamp} only: the timeline of the games online by
 * now, the latest first; {@code new_time_stamp} &gt; 0 gives all those online after it, else {@code now_time} &gt; 0
 * the page of those online before it, else the first page; {@code now_time} in the answer is its first game's
 * time.</li>
 * <li>jl: the new-game filter's lists by {@code type}: 1 the games online by now (latest first), 2 the coming
 * ones (soonest first), each time's first game in {@code list} and the others of that time in
 * {@code tamper_game}; 3 the servers opening from today on (data/servers.json), each as its game with the
 * server's name as {@code state} and its time as {@code newstime}. {@code last_time_stamp} &gt; 0 gives the page
 * after it (older for 1, later for 2 and 3); for 3 {@code first_time_stamp} &gt; 0 gives the servers before it,
 * the nearest first; otherwise {@code page}.</li>
 * <li>requestGameList: the page'th games of class {@code class_id} (0 all) of new-game type {@code type} (0 all,
 * 1 online, 2 coming) in {@code order} (0 newest, 1 most downloaded, 2 best rated), with the new-game
 * filter's types (data/new_game_filter_types.json) as {@code type_list} and the orders as {@code order}.</li>
 * </ul>
 */
final class ListsNewgamesApi {

    static final int PAGE_SIZE = 10;

    private static final String[] ORDER_TITLES = {"最新", "最热", "好评"};
    private static final String[] ORDER_FIELDS = {"newstime", "totaldown", "score"};

    private final List<JsonObject> launches;
    private final List<JsonObject> servers;
    private final List<JsonObject> types;

    private ListsNewgamesApi(List<JsonObject> launches, List<JsonObject> servers, List<JsonObject> types) {
        this.launches = launches;
        this.servers = servers;
        this.types = types;
    }

    static void register(StubServer server) {
        ListsNewgamesApi api = new ListsNewgamesApi(Store.load("new_game_launches"), Store.load("servers"),
                Store.load("new_game_filter_types"));
        server.route("getNewGameList", api::newGameList)
                .route("jl", api::filterList)
                .route("requestGameList", api::gameList);
    }

    JsonObject newGameList(ApiRequest r) {
        if (r.param("page") != null && r.param("now_time") != null) {
            return dayList(r);
        }
        if (r.param("now_time") != null || r.param("new_time_stamp") != null) {
            return timeline(r);
        }
        return NewGameApi.newGameList(r, launches);
    }

    private JsonObject dayList(ApiRequest r) {
        JsonObject answer = NewGameApi.newGameList(r, launches);
        JsonObject data = answer.getAsJsonObject("data");
        long time = parseLong(r.param("now_time"));
        LocalDate day = java.time.Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
        long start = startOf(day);
        long end = startOf(day.plusDays(1));
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : timedGames(r)) {
            long t = number(game, "newstime");
            if (t >= start && t < end) {
                games.add(game);
            }
        }
        games.sort(Comparator.comparingLong(g -> number(g, "newstime")));
        data.add("list", Store.page(games, r.intParam("page", 1), PAGE_SIZE));
        return answer;
    }

    private JsonObject timeline(ApiRequest r) {
        long newTimeStamp = parseLong(r.param("new_time_stamp"));
        long nowTime = parseLong(r.param("now_time"));
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : timedGames(r)) {
            long t = number(game, "newstime");
            if (t > now) {
                continue;
            }
            if (newTimeStamp > 0 ? t > newTimeStamp : nowTime <= 0 || t < nowTime) {
                games.add(game);
            }
        }
        games.sort(Comparator.comparingLong((JsonObject g) -> number(g, "newstime")).reversed());
        JsonArray list = newTimeStamp > 0 ? Store.page(games, 1, games.size()) : Store.page(games, 1, PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("now_time", list.size() == 0 ? 0 : number(list.get(0).getAsJsonObject(), "newstime"));
        return ok(data);
    }

    JsonObject filterList(ApiRequest r) {
        int type = r.intParam("type", 1);
        long first = parseLong(r.param("first_time_stamp"));
        long last = parseLong(r.param("last_time_stamp"));
        int page = r.intParam("page", 1);
        long now = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        if (type == 3) {
            long todayStart = startOf(LocalDate.now());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject server : servers) {
                long t = serverTime(server);
                boolean in = first > 0 ? t < first : t >= todayStart && (last <= 0 || t > last);
                JsonObject game = r.store().findGame(Store.text(server, "game_id"));
                if (in && game != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.text(server, "id"));
                    item.addProperty("newstime", t);
                    item.addProperty("state", Store.text(server, "state"));
                    JsonObject copy = game.deepCopy();
                    copy.addProperty("newstime", t);
                    item.add("game", copy);
                    items.add(item);
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparingLong(s -> number(s, "newstime"));
            items.sort(first > 0 ? byTime.reversed() : byTime);
            data.add("list", Store.page(items, first > 0 || last > 0 ? 1 : page, PAGE_SIZE));
            data.add("tamper_game", new JsonArray());
            return ok(data);
        }
        boolean coming = type == 2;
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : timedGames(r)) {
            long t = number(game, "newstime");
            if (coming ? t <= now || last > 0 && t <= last : t > now || last > 0 && t >= last) {
                continue;
            }
            games.add(game);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(g -> number(g, "newstime"));
        games.sort(coming ? byTime : byTime.reversed());
        // each time's first game is a row, the others of the same time go with it
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> tampers = new ArrayList<>();
        Set<Long> times = new HashSet<>();
        for (JsonObject game : games) {
            (times.add(number(game, "newstime")) ? rows : tampers).add(game);
        }
        JsonArray list = Store.page(rows, last > 0 ? 1 : page, PAGE_SIZE);
        Set<Long> pageTimes = new HashSet<>();
        for (JsonElement e : list) {
            pageTimes.add(number(e.getAsJsonObject(), "newstime"));
        }
        JsonArray tamper = new JsonArray();
        for (JsonObject game : tampers) {
            if (pageTimes.contains(number(game, "newstime"))) {
                tamper.add(game.deepCopy());
            }
        }
        data.add("list", list);
        data.add("tamper_game", tamper);
        return ok(data);
    }

    JsonObject gameList(ApiRequest r) {
        String classId = r.param("class_id", "0");
        int type = r.intParam("type", 0);
        int order = Math.max(0, Math.min(ORDER_FIELDS.length - 1, r.intParam("order", 0)));
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : timedGames(r)) {
            if (!"0".equals(classId) && !classId.isEmpty()
                    && !Arrays.asList(Store.text(game, "cate").split(",")).contains(classId)) {
                continue;
            }
            long t = number(game, "newstime");
            if (type == 1 && t > now || type == 2 && t <= now) {
                continue;
            }
            games.add(game);
        }
        String field = ORDER_FIELDS[order];
        games.sort(Comparator.comparingDouble((JsonObject g) -> Store.number(g, field)).reversed());
        JsonArray page = Store.page(games, r.intParam("page", 1), PAGE_SIZE);
        JsonArray typeList = new JsonArray();
        for (JsonObject t : types) {
            typeList.add(t.deepCopy());
        }
        JsonArray orders = new JsonArray();
        for (int i = 0; i < ORDER_TITLES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("order_type", i);
            o.addProperty("title", ORDER_TITLES[i]);
            orders.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.add("game_list", page.deepCopy());
        data.add("type_list", typeList);
        data.add("order", orders);
        return ok(data);
    }

    /** Copies of the store's games, each with its time online as newstime. */
    private List<JsonObject> timedGames(ApiRequest r) {
        Map<String, Long> onlineTimes = NewGameApi.onlineTimes(launches, LocalDate.now(), ZoneId.systemDefault());
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            JsonObject copy = game.deepCopy();
            copy.addProperty("newstime", onlineTimes.getOrDefault(Store.text(game, "id"), number(game, "newstime")));
            games.add(copy);
        }
        return games;
    }

    /** A seeded server's opening: its day counted from today at its time. */
    private static long serverTime(JsonObject server) {
        LocalTime time = LocalTime.parse(Store.text(server, "time"));
        return LocalDate.now().plusDays(number(server, "day")).atTime(time)
                .atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long number(JsonObject record, String field) {
        return (long) Store.number(record, field);
    }
}
