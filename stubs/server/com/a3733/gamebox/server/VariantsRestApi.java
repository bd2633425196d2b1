// The stand-in for the app's API server: the gift variant's notices.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * For a signed-in caller (else "请先登录"): getInformList, the caller's notices of data/giftvest_informs.json,
 * the latest first, {@value #PAGE_SIZE} a page; readInform, the caller's notice id is read from then on.
 */
final class VariantsRestApi {

    static final int PAGE_SIZE = 10;

    private VariantsRestApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> informs = server.getStore().records("giftvest_informs");
        server.route("getInformList", r -> informList(r, informs))
                .route("readInform", r -> read(r, informs));
    }

    static JsonObject informList(ApiRequest r, List<JsonObject> informs) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        synchronized (informs) {
            for (JsonObject inform : informs) {
                if (Store.text(user, "user_id").equals(Store.text(inform, "user_id"))) {
                    mine.add(inform);
                }
            }
            mine.sort(Comparator.comparingDouble((JsonObject i) -> Store.number(i, "create_time")).reversed());
            return ok(Store.page(mine, r.intParam("page", 1), PAGE_SIZE));
        }
    }

    static JsonObject read(ApiRequest r, List<JsonObject> informs) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String id = r.param("id", "");
        synchronized (informs) {
            for (JsonObject inform : informs) {
                if (id.equals(Store.text(inform, "id"))
                        && Store.text(user, "user_id").equals(Store.text(inform, "user_id"))) {
                    inform.addProperty("read", true);
                    return ok("已读", null);
                }
            }
        }
        return error("消息不存在");
    }
}
