// The stand-in for the app's API server: the new and returning players' home tab (tab_id 20).
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * getUpHomeSelectIndex for tab_id 20 (answered through CloudGameApi's route): the sections of
 * data/new_or_return_index.json on page 1 (later pages are empty), computed for the caller: the newcomer
 * gift (view_type 62) and the 648 coupon (64) are taken once its {@code new_user_gift_received} is set (the
 * coupon then lasts until the end of the day); the seven-day sign-in (63) follows its
 * {@code new_or_return_sign} with data/new_or_return_sign.json's gold; a task (66) is done once the account
 * has what it asks for (mobile, email, nickname) and taken once its mark is in {@code new_or_return_tasks};
 * the game sections (67, 68, 69) list their games from the store.
 * n8 takes the gold of every done task not yet taken.
 */
final class NewOrReturnIndexApi {

    static final String TAB = "20";
    static final int VIEW_TYPE_GIFT = 62;
    static final int VIEW_TYPE_SIGN = 63;
    static final int VIEW_TYPE_COUPON = 64;
    static final int VIEW_TYPE_TASKS = 66;

    private static final List<JsonObject> SECTIONS = Store.load("new_or_return_index");
    private static final List<JsonObject> SIGN_REWARDS = Store.load("new_or_return_sign");

    private NewOrReturnIndexApi() {
    }

    static void register(StubServer server) {
        server.route("n8", NewOrReturnIndexApi::takeTaskRewards);
    }

    static JsonObject getUpHomeSelectIndex(ApiRequest r) {
        JsonArray data = new JsonArray();
        if (r.intParam("page", 1) > 1) {
            return ok(data);
        }
        JsonObject user = r.user();
        for (JsonObject section : SECTIONS) {
            int viewType = section.get("view_type").getAsInt();
            JsonObject item = section.deepCopy();
            item.remove("game_ids");
            item.remove("tasks");
            item.remove("status_txt_received");
            item.remove("signed_msg");
            JsonObject info = item.has("beginner_info") ? item.getAsJsonObject("beginner_info") : null;
            boolean giftReceived = user != null && user.has("new_user_gift_received")
                    && user.get("new_user_gift_received").getAsBoolean();
            if (viewType == VIEW_TYPE_GIFT) {
                info.addProperty("is_receive", giftReceived);
                if (giftReceived) {
                    info.add("status_txt", section.get("status_txt_received"));
                }
            } else if (viewType == VIEW_TYPE_COUPON) {
                info.addProperty("is_receive", giftReceived);
                info.addProperty("expire_time", giftReceived ? endOfToday() : 0);
            } else if (viewType == VIEW_TYPE_SIGN) {
                sign(info, user, Store.text(section, "signed_msg"));
            } else if (viewType == VIEW_TYPE_TASKS) {
                JsonObject tasksInfo = new JsonObject();
                JsonArray tasks = tasks(section, user);
                boolean oneClick = false;
                for (JsonElement task : tasks) {
                    oneClick |= task.getAsJsonObject().get("is_finish").getAsInt() == 1;
                }
                tasksInfo.add("new_task_list", tasks);
                tasksInfo.addProperty("one_click_status", oneClick);
                item.add("beginner_info", tasksInfo);
            }
            if (section.has("game_ids")) {
                JsonArray games = new JsonArray();
                for (JsonElement id : section.getAsJsonArray("game_ids")) {
                    JsonObject game = r.store().findGame(id.getAsString());
                    if (game != null) {
                        JsonObject copy = game.deepCopy();
                        copy.addProperty("game_id", id.getAsString());
                        games.add(copy);
                    }
                }
                item.add("game_list", games);
            }
            data.add(item);
        }
        return ok(data);
    }

    static JsonObject takeTaskRewards(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        long gold = 0;
        int count = 0;
        JsonArray taken = taken(user);
        for (JsonObject section : SECTIONS) {
            if (section.get("view_type").getAsInt() != VIEW_TYPE_TASKS) {
                continue;
            }
            for (JsonElement element : tasks(section, user)) {
                JsonObject task = element.getAsJsonObject();
                if (task.get("is_finish").getAsInt() == 1) {
                    taken.add(Store.text(task, "mark"));
                    count++;
                    String taskGold = Store.text(task, "gold");
                    gold += taskGold == null || taskGold.isEmpty() ? 0 : Long.parseLong(taskGold);
                }
            }
        }
        if (count == 0) {
            return error("暂无可领取的奖励");
        }
        user.add("new_or_return_tasks", taken);
        user.addProperty("gold", (user.has("gold") ? user.get("gold").getAsLong() : 0) + gold);
        return ok("领取成功", new JsonObject());
    }

    private static JsonArray tasks(JsonObject section, JsonObject user) {
        JsonArray taken = user == null ? new JsonArray() : taken(user);
        JsonArray tasks = new JsonArray();
        for (JsonElement element : section.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            String mark = Store.text(task, "mark");
            int finish = 0;
            if (user != null && taken.contains(task.get("mark"))) {
                finish = 2;
            } else if (user != null && done(user, mark)) {
                finish = 1;
            }
            task.addProperty("is_finish", finish);
            tasks.add(task);
        }
        return tasks;
    }

    private static JsonArray taken(JsonObject user) {
        return user.has("new_or_return_tasks") ? user.getAsJsonArray("new_or_return_tasks").deepCopy() : new JsonArray();
    }

    private static boolean done(JsonObject user, String mark) {
        String field;
        if ("mobile".equals(mark)) {
            field = "mobile";
        } else if ("band_email".equals(mark)) {
            field = "email";
        } else if ("mem_info".equals(mark)) {
            field = "nickname";
        } else {
            return false;
        }
        String value = Store.text(user, field);
        return value != null && !value.isEmpty();
    }

    private static void sign(JsonObject info, JsonObject user, String signedMsg) {
        JsonObject sign = user != null && user.has("new_or_return_sign") ? user.getAsJsonObject("new_or_return_sign") : new JsonObject();
        int days = sign.has("days") ? sign.get("days").getAsInt() : 0;
        boolean signedToday = LocalDate.now().toString().equals(Store.text(sign, "last"));
        info.addProperty("is_sign", signedToday);
        info.addProperty("msg", String.format(signedMsg, days));
        JsonArray goldList = new JsonArray();
        for (JsonObject reward : SIGN_REWARDS) {
            int num = reward.get("num").getAsInt();
            JsonObject day = reward.deepCopy();
            day.addProperty("title", "第" + num + "天");
            day.addProperty("state", num <= days ? 2 : (num == days + 1 && !signedToday && user != null ? 1 : 0));
            goldList.add(day);
        }
        info.add("gold_list", goldList);
    }

    private static long endOfToday() {
        return LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
