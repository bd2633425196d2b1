// The stand-in for the app's API server: exchanging clock-in gold for game props, and the limited-time exchange.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.answer;
import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * getXiaoHaoAccounts (the caller's xiaohao in the game, those of data/common_utils.json and data/welfare_clockin2.json),
 * getCardNumber (an SVIP caller spends the prop's need_gold of their gold on a prop of data/welfare_clockin2.json for
 * one of their xiaohao in its game, at most redeem_num times when that is not 0; -34 when the gold is short) and
 * getLimitWelfare (the rules and the limited-time welfare whose end_time is not past).
 */
final class WelfareClockin2Api {

    static final int CODE_GOLD_SHORT = -34;

    private WelfareClockin2Api() {
    }

    static void register(StubServer server) {
        List<JsonObject> records = Store.load("welfare_clockin2");
        List<JsonObject> xiaohao = new ArrayList<>(Store.load("common_utils"));
        xiaohao.addAll(records);
        server.route("getXiaoHaoAccounts", r -> CommonUtilsApi.xiaoHaoAccounts(r, xiaohao, r.param("game_id")))
                .route("getCardNumber", r -> exchangeProp(r, records, xiaohao))
                .route("getLimitWelfare", r -> limitWelfare(records));
    }

    static JsonObject exchangeProp(ApiRequest r, List<JsonObject> records, List<JsonObject> xiaohao) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        JsonObject prop = find(records, "prop", r.param("card_id"));
        if (prop == null) {
            return error("道具不存在");
        }
        String userId = Store.text(user, "user_id");
        String xhId = r.param("xh_id", "0");
        boolean owns = false;
        for (JsonObject x : xiaohao) {
            owns |= "xiaohao".equals(Store.text(x, "kind")) && userId.equals(Store.text(x, "user_id"))
                    && Store.text(prop, "game_id").equals(Store.text(x, "game_id")) && xhId.equals(Store.text(x, "id"));
        }
        if (!owns) {
            return error("小号不存在");
        }
        if (!user.has("is_svip") || !user.get("is_svip").getAsBoolean()) {
            return error("金币兑换道具仅限SVIP用户");
        }
        String key = userId + "|" + Store.text(prop, "id");
        int limit = Integer.parseInt(Store.text(prop, "redeem_num"));
        if (limit > 0 && r.store().countOf("propExchanged", key) >= limit) {
            return error("该道具的兑换次数已用完");
        }
        long needGold = Long.parseLong(Store.text(prop, "need_gold"));
        synchronized (user) {
            long gold = user.has("gold") ? user.get("gold").getAsLong() : 0;
            if (gold < needGold) {
                return answer(CODE_GOLD_SHORT, "金币不足", null);
            }
            user.addProperty("gold", gold - needGold);
        }
        int n = r.store().count("propExchanged", key);
        JsonObject card = prop.deepCopy();
        card.remove("kind");
        card.remove("code_prefix");
        card.addProperty("cardpass", Store.text(prop, "code_prefix") + "-" + userId + "-" + xhId + "-" + n);
        JsonObject game = r.store().findGame(Store.text(prop, "game_id"));
        if (game != null) {
            card.addProperty("titlegame", Store.text(game, "title"));
        }
        return ok("兑换成功，礼包码已复制", card);
    }

    static JsonObject limitWelfare(List<JsonObject> records) {
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        String rules = "";
        for (JsonObject record : records) {
            String kind = Store.text(record, "kind");
            if ("limit_rules".equals(kind)) {
                rules = Store.text(record, "text");
            } else if ("limit".equals(kind) && !LocalDate.parse(Store.text(record, "end_time")).isBefore(today)) {
                JsonObject item = record.deepCopy();
                item.remove("kind");
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("text", rules);
        data.add("list", list);
        return ok(data);
    }

    private static JsonObject find(List<JsonObject> records, String kind, String id) {
        for (JsonObject record : records) {
            if (kind.equals(Store.text(record, "kind")) && Store.text(record, "id").equals(id)) {
                return record;
            }
        }
        return null;
    }
}
