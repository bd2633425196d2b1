// The stand-in for the app's API server: the signed-in user's own coupons, their usage records and their inflation.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * From data/gifts_mycoupons.json: getMyCouponList (the caller's coupons of a state: 0 usable, 1 expired,
 * 2 used, ten to a page; a coupon with an expansion card carries its expansion_info), getCouponUsageDetails
 * (the payments made with one of the caller's coupons, newest first), dilateCoupon / cancelCouponDilate
 * (inflate a usable coupon with its card, or take that back; the coupon's state is kept while the server runs).
 */
final class GiftsMycouponsApi {

    private static final int PAGE_SIZE = 10;

    private GiftsMycouponsApi() {
    }

    static void register(StubServer server) {
        server.route("getMyCouponList", GiftsMycouponsApi::myCouponList)
                .route("getCouponUsageDetails", GiftsMycouponsApi::usageDetails)
                .route("dilateCoupon", r -> dilate(r, true))
                .route("cancelCouponDilate", r -> dilate(r, false));
    }

    static JsonObject myCouponList(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        int status = r.intParam("status", 0);
        List<JsonObject> coupons = new ArrayList<>();
        List<JsonObject> records = r.store().records("gifts_mycoupons");
        synchronized (records) {
            for (JsonObject record : records) {
                if (isCouponOf(record, user) && state(record) == status) {
                    coupons.add(view(record));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(coupons, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static JsonObject usageDetails(ApiRequest r) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String id = r.param("id");
        List<JsonObject> usages = new ArrayList<>();
        List<JsonObject> records = r.store().records("gifts_mycoupons");
        synchronized (records) {
            JsonObject coupon = find(records, user, id);
            if (coupon == null) {
                return error("代金券不存在");
            }
            for (JsonObject record : records) {
                if ("usage".equals(Store.text(record, "kind")) && id.equals(Store.text(record, "coupon_id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("pay_title", Store.text(record, "pay_title"));
                    long time = record.get("create_time").getAsLong();
                    item.addProperty("create_time_text", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000)));
                    item.addProperty("amount_text", "-" + Store.text(record, "amount") + "元");
                    item.addProperty("time", time);
                    usages.add(item);
                }
            }
        }
        usages.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        usages.forEach(item -> item.remove("time"));
        JsonObject data = new JsonObject();
        data.add("list", Store.page(usages, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static JsonObject dilate(ApiRequest r, boolean expand) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> records = r.store().records("gifts_mycoupons");
        synchronized (records) {
            JsonObject coupon = find(records, user, r.param("id"));
            if (coupon == null) {
                return error("代金券不存在");
            }
            if (!coupon.has("expansion") || state(coupon) != 0) {
                return error("该代金券不能膨胀");
            }
            boolean expanded = flag(coupon, "expanded");
            if (expand && expanded) {
                return error("代金券已膨胀");
            }
            if (!expand && !expanded) {
                return error("代金券未膨胀");
            }
            coupon.addProperty("expanded", expand);
            return ok(expand ? "膨胀成功" : "已取消膨胀", view(coupon));
        }
    }

    /** The coupon as the app reads it: the amounts it has now, and its expansion card's. */
    private static JsonObject view(JsonObject record) {
        JsonObject coupon = record.deepCopy();
        for (String field : new String[]{"kind", "user_id", "used", "expansion", "expanded"}) {
            coupon.remove(field);
        }
        JsonObject expansion = record.has("expansion") ? record.getAsJsonObject("expansion") : null;
        if (expansion == null) {
            return coupon;
        }
        boolean expanded = flag(record, "expanded");
        if (expanded) {
            coupon.addProperty("money", Store.text(expansion, "money"));
            coupon.addProperty("reach_money", Store.text(expansion, "reach_money"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("changed_money", Store.text(expansion, "money"));
        info.addProperty("changed_reach_money", Store.text(expansion, "reach_money"));
        info.addProperty("applicable_games_str", "适用游戏：" + Store.text(expansion, "games"));
        info.addProperty("applicable_games_confirm_str", "膨胀后仅限" + Store.text(expansion, "games") + "使用");
        info.addProperty("tip_message", Store.text(expansion, "tip_message"));
        info.addProperty("is_expanded", expanded ? 1 : 0);
        coupon.add("expansion_info", info);
        return coupon;
    }

    /** 0 usable, 1 expired, 2 used. */
    private static int state(JsonObject coupon) {
        if (flag(coupon, "used")) {
            return 2;
        }
        return coupon.get("expire_time").getAsLong() * 1000 < System.currentTimeMillis() ? 1 : 0;
    }

    private static boolean isCouponOf(JsonObject record, JsonObject user) {
        return "coupon".equals(Store.text(record, "kind")) && Store.text(user, "user_id").equals(Store.text(record, "user_id"));
    }

    private static JsonObject find(List<JsonObject> records, JsonObject user, String id) {
        for (JsonObject record : records) {
            if (isCouponOf(record, user) && Store.text(record, "id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }
}
