// The stand-in for the app's API server: the seven-day sign-in of new and returning players.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

/**
 * oa (days 1-6) and ob (day 7) take the gold of day {@code num} of the seven-day sign-in
 * (data/new_or_return_sign.json), one day at a time, at most one a day: the signed-in user's
 * {@code new_or_return_sign} keeps the days taken and the date of the last; the gold is added to the user's.
 * The answer's data is JBeanClockInHelpOrGold's: {@code gold}.
 */
final class NewOrReturnApi {

    private NewOrReturnApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> rewards = Store.load("new_or_return_sign");
        server.route("oa", r -> take(r, rewards, false))
                .route("ob", r -> take(r, rewards, true));
    }

    static JsonObject take(ApiRequest r, List<JsonObject> rewards, boolean lastDay) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        int num = r.intParam("num", 0);
        if (num < 1 || num > rewards.size() || (num == rewards.size()) != lastDay) {
            return error("参数错误");
        }
        JsonObject sign = user.has("new_or_return_sign") ? user.getAsJsonObject("new_or_return_sign") : new JsonObject();
        int days = sign.has("days") ? sign.get("days").getAsInt() : 0;
        String today = LocalDate.now().toString();
        if (num <= days) {
            return error("已领取奖励");
        }
        if (today.equals(Store.text(sign, "last"))) {
            return error("今天已经领取过了, 明天再来吧");
        }
        if (num != days + 1) {
            return error("请先领取前一天的奖励");
        }
        String gold = Store.text(rewards.get(num - 1), "gold");
        sign.addProperty("days", num);
        sign.addProperty("last", today);
        user.add("new_or_return_sign", sign);
        long total = (user.has("gold") ? user.get("gold").getAsLong() : 0) + Long.parseLong(gold);
        user.addProperty("gold", total);

        JsonObject data = new JsonObject();
        data.addProperty("gold", gold);
        return ok("领取成功", data);
    }
}
