// The stand-in for the app's API server: a game's sign-in activity (the game detail's sign-in page).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * getGameSignInHome (a game's sign-in activity of data/game_sign_in.json, with the caller's signed days and
 * the cumulative prizes each claimable once the caller has signed in on their day count) and takeSignInPrize
 * (claims a reached prize once; its SVIP part needs an SVIP user). The signed days are kept per user and
 * activity in the store's table "gameSignInLogs", seeded from the file's log records; a user signs in for
 * today by logging into the game ({@link #signToday}).
 */
public final class SignApi {

    static final String LOGS = "gameSignInLogs";
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private SignApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("game_sign_in");
        LocalDate today = LocalDate.now(ZONE);
        // The activities run from their seed's days before the server's start to their days after it.
        for (JsonObject act : kind(records, "act")) {
            act.addProperty("start_time", seconds(today.minusDays(act.get("started_days_ago").getAsLong())));
            act.addProperty("end_time", seconds(today.plusDays(act.get("ends_in_days").getAsLong() + 1)) - 1);
        }
        List<JsonObject> logs = server.getStore().table(LOGS);
        synchronized (logs) {
            if (logs.isEmpty()) {
                for (JsonObject seed : kind(records, "log")) {
                    logs.add(log(Store.text(seed, "si_id"), Store.text(seed, "user_id"),
                            today.minusDays(seed.get("days_ago").getAsLong())));
                }
            }
        }
        server.route("getGameSignInHome", r -> home(r, records))
                .route("takeSignInPrize", r -> takePrize(r, records));
    }

    /** Signs user in for today in the sign-in activity of game gameId (what logging into the game does); false if it has none or today is signed. */
    public static boolean signToday(Store store, String userId, String gameId) {
        JsonObject act = actOf(Store.load("game_sign_in"), gameId);
        if (act == null) {
            return false;
        }
        String today = LocalDate.now(ZONE).toString();
        List<JsonObject> logs = store.table(LOGS);
        synchronized (logs) {
            if (signedDays(store, Store.text(act, "id"), userId).contains(today)) {
                return false;
            }
            logs.add(log(Store.text(act, "id"), userId, LocalDate.now(ZONE)));
        }
        return true;
    }

    static JsonObject home(ApiRequest r, List<JsonObject> records) {
        String gameId = r.param("game_id");
        JsonObject act = actOf(records, gameId);
        if (act == null) {
            return error("该游戏暂无签到活动");
        }
        String actId = Store.text(act, "id");
        JsonObject user = r.user();
        String userId = user == null ? null : Store.text(user, "user_id");
        List<String> days = userId == null ? new ArrayList<>() : signedDays(r.store(), actId, userId);

        JsonArray log = new JsonArray();
        for (String day : days) {
            JsonObject item = new JsonObject();
            item.addProperty("si_id", Integer.parseInt(actId));
            item.addProperty("mem_id", Integer.parseInt(userId));
            item.addProperty("day", day);
            item.addProperty("is_repair", 0);
            log.add(item);
        }
        JsonArray prizes = new JsonArray();
        for (JsonObject prize : kind(records, "prize")) {
            if (actId.equals(Store.text(prize, "si_id"))) {
                prizes.add(prizeOf(r.store(), prize, userId, days.size()));
            }
        }
        JsonObject game = r.store().findGame(gameId);
        JsonObject actInfo = new JsonObject();
        for (String field : new String[]{"id", "game_id", "top_bg_img", "start_time", "end_time", "repair_gold", "desc"}) {
            actInfo.add(field, act.get(field));
        }
        if (game != null) {
            actInfo.add("game_title", game.get("title"));
            actInfo.add("game_subtitle", game.get("subtitle"));
            actInfo.add("game_titlepic", game.get("titlepic"));
            actInfo.add("game_classid", game.get("classid"));
        }

        JsonObject data = new JsonObject();
        data.add("rule_desc", act.get("rule_desc"));
        data.add("head_desc", act.get("head_desc"));
        data.add("game_info", game);
        data.add("sign_in_log", log);
        data.addProperty("bqcs", userId == null ? 0 : missedDays(act, days));
        data.add("prize_info", prizes);
        data.add("act_info", actInfo);
        return ok(data);
    }

    static JsonObject takePrize(ApiRequest r, List<JsonObject> records) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject prize = null;
        for (JsonObject p : kind(records, "prize")) {
            if (Store.text(p, "id").equals(r.param("id"))) {
                prize = p;
            }
        }
        if (prize == null) {
            return error("奖励不存在");
        }
        boolean vip = "1".equals(r.param("type"));
        int vipGold = prize.get("vip_other_prize").getAsInt();
        if (vip && vipGold <= 0) {
            return error("该奖励没有SVIP奖励");
        }
        if (vip && !(user.has("is_svip") && user.get("is_svip").getAsBoolean())) {
            return error("领取" + vipGold + "金币，需开通SVIP！");
        }
        String userId = Store.text(user, "user_id");
        int day = prize.get("day").getAsInt();
        if (signedDays(r.store(), Store.text(prize, "si_id"), userId).size() < day) {
            return error("累计签到" + day + "天才能领取");
        }
        String key = takenKey(userId, prize, vip);
        synchronized (r.store()) {
            if (r.store().countOf("signInPrizeTaken", key) > 0) {
                return error("已领取过该奖励");
            }
            r.store().count("signInPrizeTaken", key);
            if (vip) {
                user.addProperty("gold", user.get("gold").getAsInt() + vipGold);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", Store.text(prize, "id"));
        card.addProperty("title", "累计签到" + day + "天" + (vip ? "SVIP奖励" : "奖励"));
        card.addProperty("cardbody", vip ? vipGold + "金币" : Store.text(prize, "info"));
        if (!vip) {
            card.addProperty("cardpass", Store.text(prize, "card") + "-" + userId);
        }
        return ok("领取成功", card);
    }

    private static JsonObject prizeOf(Store store, JsonObject prize, String userId, int signed) {
        int day = prize.get("day").getAsInt();
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "si_id", "day", "card", "info", "img", "vip_other_prize"}) {
            item.add(field, prize.get(field));
        }
        int status = status(store, prize, userId, signed, false);
        item.addProperty("status", status);
        item.addProperty("button_text", buttonText(status, day - signed));
        if (prize.get("vip_other_prize").getAsInt() > 0) {
            int vipStatus = status(store, prize, userId, signed, true);
            item.addProperty("vip_status", vipStatus);
            item.addProperty("vip_button_text", buttonText(vipStatus, day - signed));
        }
        return item;
    }

    /** 0 not reached yet, 1 taken, 2 claimable. */
    private static int status(Store store, JsonObject prize, String userId, int signed, boolean vip) {
        if (userId == null || signed < prize.get("day").getAsInt()) {
            return 0;
        }
        return store.countOf("signInPrizeTaken", takenKey(userId, prize, vip)) > 0 ? 1 : 2;
    }

    private static String buttonText(int status, int daysLeft) {
        switch (status) {
            case 1:
                return "已领取";
            case 2:
                return "领取";
            default:
                return "还差" + daysLeft + "天";
        }
    }

    /** The days from the activity's start to yesterday that the user missed (the days a repair card could sign). */
    private static int missedDays(JsonObject act, List<String> days) {
        LocalDate start = java.time.Instant.ofEpochSecond(act.get("start_time").getAsLong()).atZone(ZONE).toLocalDate();
        LocalDate today = LocalDate.now(ZONE);
        int missed = 0;
        for (LocalDate d = start; d.isBefore(today); d = d.plusDays(1)) {
            if (!days.contains(d.toString())) {
                missed++;
            }
        }
        return missed;
    }

    /** The user's signed days (yyyy-MM-dd) in activity actId, oldest first. */
    private static List<String> signedDays(Store store, String actId, String userId) {
        List<String> days = new ArrayList<>();
        List<JsonObject> logs = store.table(LOGS);
        synchronized (logs) {
            for (JsonObject log : logs) {
                if (actId.equals(Store.text(log, "si_id")) && userId.equals(Store.text(log, "user_id"))) {
                    days.add(Store.text(log, "day"));
                }
            }
        }
        days.sort(null);
        return days;
    }

    private static JsonObject actOf(List<JsonObject> records, String gameId) {
        for (JsonObject act : kind(records, "act")) {
            if (gameId != null && gameId.equals(Store.text(act, "game_id"))) {
                return act;
            }
        }
        return null;
    }

    private static String takenKey(String userId, JsonObject prize, boolean vip) {
        return userId + "|" + Store.text(prize, "id") + "|" + (vip ? 1 : 0);
    }

    private static JsonObject log(String actId, String userId, LocalDate day) {
        JsonObject log = new JsonObject();
        log.addProperty("si_id", actId);
        log.addProperty("user_id", userId);
        log.addProperty("day", day.toString());
        return log;
    }

    private static List<JsonObject> kind(List<JsonObject> records, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind"))) {
                list.add(record);
            }
        }
        return list;
    }

    private static long seconds(LocalDate day) {
        return day.atStartOfDay(ZONE).toEpochSecond();
    }
}
