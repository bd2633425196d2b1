// The stand-in for the app's API server: cloud on-hook devices, the tasks that earn cloud minutes and the cloud FAQ.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getCloudFeedback: data/cloud_faq.json. getCloudTaskList: the tasks of data/cloud_tasks.json of the asked type, paged,
 * each with the caller's is_done (0 not taken, 1 taken, 2 submitted; table "cloudTaskStates").
 * takeCloudTask / submitCloudTask move a signed-in user's task on by one step. renameCloudEquipment names a
 * device of data/cloud_equipments.json that the caller owns.
 * getCloudEquipmentList: the caller's devices, each with the store's game of its game_id (its cloud_status the
 * device's: 1 the game is being updated on it), and available_devices 1 while a device without an owner is for sale.
 */
final class CloudApi {

    static final String STATES = "cloudTaskStates";
    static final int PAGE_SIZE = 10;

    private CloudApi() {
    }

    static void register(StubServer server) {
        server.route("getCloudFeedback", r -> ok(array(r.store().records("cloud_faq"))))
                .route("getCloudTaskList", CloudApi::getCloudTaskList)
                .route("takeCloudTask", r -> step(r, 0, 1, "领取成功，完成任务后记得提交"))
                .route("submitCloudTask", r -> step(r, 1, 2, null))
                .route("renameCloudEquipment", CloudApi::renameCloudEquipment)
                .route("getCloudEquipmentList", CloudApi::getCloudEquipmentList);
    }

    static JsonObject getCloudTaskList(ApiRequest r) {
        String type = r.param("type", "1");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : r.store().records("cloud_tasks")) {
            if (type.equals(Store.text(task, "type"))) {
                JsonObject item = task.deepCopy();
                item.addProperty("is_done", state(r, Store.text(task, "id")));
                tasks.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("task_list", Store.page(tasks, Math.max(1, r.intParam("page", 1)), PAGE_SIZE));
        data.addProperty("pc_task_rule", "完成任务即可获得云玩时长");
        return ok(data);
    }

    /** Moves the caller's task id from state from to state to. */
    static JsonObject step(ApiRequest r, int from, int to, String msg) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject task = find(r.store().records("cloud_tasks"), r.param("id", null));
        if (task == null) {
            return error("任务不存在");
        }
        String key = Store.text(user, "user_id") + "/" + Store.text(task, "id");
        List<JsonObject> states = r.store().table(STATES);
        synchronized (states) {
            if (state(r, Store.text(task, "id")) != from) {
                return error(from == 0 ? "任务已领取" : "请先领取任务");
            }
            JsonObject state = find(states, key);
            if (state == null) {
                state = new JsonObject();
                state.addProperty("id", key);
                states.add(state);
            }
            state.addProperty("is_done", to);
        }
        return ok(msg != null ? msg : "提交成功，获得" + Store.text(task, "duration") + "分钟云玩时长", JsonNull.INSTANCE);
    }

    static JsonObject renameCloudEquipment(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String name = r.param("name", "").trim();
        if (name.isEmpty()) {
            return error("请输入设备名称");
        }
        List<JsonObject> equipments = r.store().records("cloud_equipments");
        synchronized (equipments) {
            JsonObject equipment = find(equipments, r.param("id", null));
            if (equipment == null || !Store.text(user, "user_id").equals(Store.text(equipment, "user_id"))) {
                return error("设备不存在");
            }
            equipment.addProperty("title", name);
        }
        return ok("修改成功", JsonNull.INSTANCE);
    }

    private static int state(ApiRequest r, String taskId) {
        JsonObject user = r.user();
        if (user == null) {
            return 0;
        }
        List<JsonObject> states = r.store().table(STATES);
        synchronized (states) {
            JsonObject state = find(states, Store.text(user, "user_id") + "/" + taskId);
            return state == null ? 0 : state.get("is_done").getAsInt();
        }
    }

    private static JsonObject find(List<JsonObject> records, String id) {
        for (JsonObject record : records) {
            if (id != null && id.equals(Store.text(record, "id"))) {
                return record;
            }
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    static JsonObject getCloudEquipmentList(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonArray list = new JsonArray();
        boolean forSale = false;
        List<JsonObject> equipments = r.store().records("cloud_equipments");
        synchronized (equipments) {
            for (JsonObject equipment : equipments) {
                String owner = Store.text(equipment, "user_id");
                forSale |= owner == null;
                if (!Store.text(user, "user_id").equals(owner)) {
                    continue;
                }
                JsonObject item = equipment.deepCopy();
                JsonObject game = r.store().findGame(Store.text(equipment, "game_id"));
                if (game != null) {
                    game = game.deepCopy();
                    game.addProperty("cloud_status", (int) Store.number(equipment, "cloud_status"));
                    item.add("game", game);
                }
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("available_devices", forSale ? 1 : 0);
        return ok(data);
    }
}
