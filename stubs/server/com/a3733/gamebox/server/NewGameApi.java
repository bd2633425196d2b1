// The stand-in for the app's API server: the new-game calendar of the home page's new-games tab.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getNewGameList (BeanGameList): {@code calendar_list} holds the days from {@value #DAYS_BEFORE} days before
 * today to {@value #DAYS_AFTER} days after it (a {@code week_flag} item with the month's name before each
 * new month), each with the games going online that day. A game's time online is its {@code newstime} in
 * games.json, unless data/new_game_launches.json schedules it ({@code day} counted from the server's today,
 * {@code time} of day); the answer's games carry that time as their newstime. The first game of each time
 * of day is in the day's {@code list}, the other games of the same time in its {@code tamper_game}.
 * {@code top_list} holds today's games and the coming days' games, {@code recommend_list} the most played
 * games not in the calendar.
 */
final class NewGameApi {

    static final int DAYS_BEFORE = 3;
    static final int DAYS_AFTER = 3;
    static final int RECOMMEND_SIZE = 6;

    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private NewGameApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> launches = Store.load("new_game_launches");
        server.route("getNewGameList", r -> newGameList(r, launches));
    }

    static JsonObject newGameList(ApiRequest r, List<JsonObject> launches) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        Map<String, Long> onlineTimes = onlineTimes(launches, today, zone);

        JsonArray calendar = new JsonArray();
        JsonArray todayGames = new JsonArray();
        JsonArray comingGames = new JsonArray();
        List<String> calendarIds = new ArrayList<>();
        for (int offset = -DAYS_BEFORE; offset <= DAYS_AFTER; offset++) {
            LocalDate date = today.plusDays(offset);
            if (offset == -DAYS_BEFORE || date.getDayOfMonth() == 1) {
                JsonObject month = new JsonObject();
                month.addProperty("date", "");
                month.addProperty("day", date.getMonthValue() + "月");
                month.addProperty("week", "");
                month.addProperty("week_flag", true);
                month.addProperty("day_flag", false);
                calendar.add(month);
            }
            long start = date.atStartOfDay(zone).toEpochSecond();
            long end = date.plusDays(1).atStartOfDay(zone).toEpochSecond();
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject game : r.store().games()) {
                long time = onlineTimes.getOrDefault(Store.text(game, "id"), number(game, "newstime"));
                if (time >= start && time < end) {
                    JsonObject copy = game.deepCopy();
                    copy.addProperty("newstime", time);
                    games.add(copy);
                }
            }
            games.sort(Comparator.comparingLong((JsonObject g) -> number(g, "newstime")));

            JsonArray list = new JsonArray();
            JsonArray tamper = new JsonArray();
            long lastTime = Long.MIN_VALUE;
            for (JsonObject game : games) {
                long time = number(game, "newstime");
                (time == lastTime ? tamper : list).add(game);
                lastTime = time;
                calendarIds.add(Store.text(game, "id"));
                if (offset == 0) {
                    todayGames.add(game);
                } else if (offset > 0) {
                    comingGames.add(game);
                }
            }

            JsonObject day = new JsonObject();
            day.addProperty("date", String.valueOf(start));
            day.addProperty("day", dayName(offset, date));
            day.addProperty("week", WEEKS[date.getDayOfWeek().getValue() - 1]);
            day.addProperty("week_flag", false);
            day.addProperty("day_flag", offset == 0);
            day.add("list", list);
            day.add("tamper_game", tamper);
            calendar.add(day);
        }

        JsonArray top = new JsonArray();
        if (todayGames.size() > 0) {
            top.add(topBlock("今日首发", todayGames));
        }
        if (comingGames.size() > 0) {
            top.add(topBlock("即将上线", comingGames));
        }

        List<JsonObject> others = new ArrayList<>();
        for (JsonObject game : r.store().games()) {
            if (!calendarIds.contains(Store.text(game, "id"))) {
                others.add(game);
            }
        }
        others.sort(Comparator.comparingLong((JsonObject g) -> number(g, "totaldown")).reversed());
        JsonArray recommend = new JsonArray();
        for (JsonObject game : others.subList(0, Math.min(RECOMMEND_SIZE, others.size()))) {
            recommend.add(game.deepCopy());
        }

        JsonObject data = new JsonObject();
        data.add("calendar_list", calendar);
        data.add("top_list", top);
        data.add("recommend_list", recommend);
        data.addProperty("recommend_count", recommend.size() == 0 ? "" : "猜你喜欢 · " + recommend.size() + "款热门游戏");
        return ok(data);
    }

    /** Game id -> time online (seconds) of the scheduled launches, their days counted from today. */
    static Map<String, Long> onlineTimes(List<JsonObject> launches, LocalDate today, ZoneId zone) {
        Map<String, Long> times = new HashMap<>();
        for (JsonObject launch : launches) {
            LocalDate date = today.plusDays(number(launch, "day"));
            LocalTime time = LocalTime.parse(Store.text(launch, "time"));
            times.put(Store.text(launch, "id"), ZonedDateTime.of(date, time, zone).toEpochSecond());
        }
        return times;
    }

    private static String dayName(int offset, LocalDate date) {
        switch (offset) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return String.valueOf(date.getDayOfMonth());
        }
    }

    /** A block of the top of the page (BeanAction): its title, games and their count. */
    private static JsonObject topBlock(String title, JsonArray games) {
        JsonObject block = new JsonObject();
        block.addProperty("action_code", 0);
        block.addProperty("text1", title);
        block.addProperty("count", games.size());
        block.add("game_list", games.deepCopy());
        return block;
    }

    private static long number(JsonObject record, String field) {
        JsonElement e = record.get(field);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException ex) {
            return 0;
        }
    }
}
