// The stand-in for the app's API server: the welfare centre's bounty tasks and the list of games' sign-in activities.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.answer;
import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * getGameSignInList (the sign-in activities of data/game_sign_in.json running today, with their games, 10 a page);
 * the bounty tasks of data/welfare_index.json: er (takes a task: one running record per user and task, while the
 * task has some left), ak (the caller's roles in a game, the xiaohao of data/common_utils.json) and es (submits a
 * taken record: -38 while the caller has no role in the task's game, expired once its time limit has passed, else
 * done and the task's gold added to the caller). The taken records are kept in the store's table "bountyTaskRecords".
 */
final class WelfareIndexApi {

    static final String RECORDS = "bountyTaskRecords";
    private static final int PAGE_SIZE = 10;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private WelfareIndexApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> tasks = Store.load("welfare_index");
        List<JsonObject> signIn = Store.load("game_sign_in");
        List<JsonObject> accounts = Store.load("common_utils");
        server.route("getGameSignInList", r -> signInList(r, signIn))
                .route("er", r -> takeTask(r, tasks))
                .route("ak", r -> CommonUtilsApi.xiaoHaoAccounts(r, accounts, r.param("game_id")))
                .route("es", r -> submitTask(r, tasks, accounts));
    }

    static JsonObject signInList(ApiRequest r, List<JsonObject> records) {
        LocalDate today = LocalDate.now(ZONE);
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject act : records) {
            if (!"act".equals(Store.text(act, "kind"))) {
                continue;
            }
            LocalDate start = today.minusDays((long) Store.number(act, "started_days_ago"));
            LocalDate end = today.plusDays((long) Store.number(act, "ends_in_days"));
            if (today.isBefore(start) || today.isAfter(end)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "game_id", "top_bg_img", "repair_gold", "desc"}) {
                item.add(field, act.get(field));
            }
            item.addProperty("start_time", start.atStartOfDay(ZONE).toEpochSecond());
            item.addProperty("end_time", end.plusDays(1).atStartOfDay(ZONE).toEpochSecond() - 1);
            JsonObject game = r.store().findGame(Store.text(act, "game_id"));
            if (game != null) {
                item.add("game_title", game.get("title"));
                item.add("game_subtitle", game.get("subtitle"));
                item.add("game_titlepic", game.get("titlepic"));
                item.add("game_classid", game.get("classid"));
            }
            running.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(running, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static JsonObject takeTask(ApiRequest r, List<JsonObject> tasks) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject task = find(tasks, r.param("id"));
        if (task == null) {
            return error("任务不存在");
        }
        String userId = Store.text(user, "user_id");
        List<JsonObject> records = r.store().table(RECORDS);
        synchronized (records) {
            JsonObject running = null;
            for (JsonObject record : records) {
                if (userId.equals(Store.text(record, "user_id")) && Store.text(task, "id").equals(Store.text(record, "task_id"))
                        && status(record, task) == 1) {
                    running = record;
                }
            }
            if (running == null) {
                if (Store.number(task, "residue") <= 0) {
                    return error("该赏金任务已被领完");
                }
                task.addProperty("residue", (int) Store.number(task, "residue") - 1);
                running = new JsonObject();
                running.addProperty("id", String.valueOf(records.size() + 1));
                running.addProperty("task_id", Store.text(task, "id"));
                running.addProperty("user_id", userId);
                running.addProperty("status", 1);
                running.addProperty("taken_at", System.currentTimeMillis());
                records.add(running);
            }
            return ok("领取成功", recordOf(running, task));
        }
    }

    static JsonObject submitTask(ApiRequest r, List<JsonObject> tasks, List<JsonObject> accounts) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String userId = Store.text(user, "user_id");
        List<JsonObject> records = r.store().table(RECORDS);
        synchronized (records) {
            JsonObject record = null;
            for (JsonObject each : records) {
                if (userId.equals(Store.text(each, "user_id")) && each.get("id").getAsString().equals(r.param("id"))) {
                    record = each;
                }
            }
            if (record == null) {
                return error("请先领取任务");
            }
            JsonObject task = find(tasks, Store.text(record, "task_id"));
            int status = status(record, task);
            if (status == 3) {
                record.addProperty("status", 3);
                return error("任务已过期");
            }
            if (status == 2) {
                return error("任务已提交");
            }
            JsonObject roles = CommonUtilsApi.xiaoHaoAccounts(r, accounts, Store.text(task, "game_id"));
            if (roles.getAsJsonObject("data").getAsJsonArray("list").isEmpty()) {
                return answer(-38, "您当前尚未创建角色，请先进入游戏创建角色后再提交", null);
            }
            record.addProperty("status", 2);
            int gold = (int) Store.number(task, "gold");
            user.addProperty("gold", (int) Store.number(user, "gold") + gold);
            return ok("恭喜您成功提交任务！获得" + gold + "金币", recordOf(record, task));
        }
    }

    /** 1 running, 2 done, 3 expired (taken longer ago than the task's time limit). */
    private static int status(JsonObject record, JsonObject task) {
        int status = (int) Store.number(record, "status");
        long limit = (long) Store.number(task, "limited_time") * 1000;
        if (status == 1 && System.currentTimeMillis() - (long) Store.number(record, "taken_at") > limit) {
            return 3;
        }
        return status;
    }

    private static JsonObject recordOf(JsonObject record, JsonObject task) {
        JsonObject data = new JsonObject();
        data.add("id", record.get("id"));
        data.addProperty("status", status(record, task));
        return data;
    }

    private static JsonObject find(List<JsonObject> tasks, String id) {
        for (JsonObject task : tasks) {
            if ("task".equals(Store.text(task, "kind")) && id != null && id.equals(Store.text(task, "id"))) {
                return task;
            }
        }
        return null;
    }
}
