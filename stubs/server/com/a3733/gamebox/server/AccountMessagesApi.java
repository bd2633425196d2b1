// The stand-in for the app's API server: the message centre's pages, feedback, browse records and the
// players' recommendation wall.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For a signed-in caller (else "请先登录"), ten a page, the latest first:
 * getMyCommentList: the caller's comments of the comment store (not replies); getMyReplyList: others' replies to
 * the caller's comments or replies; getMsgCenterPraiseList: the caller's comments and replies that others
 * supported, with the last supporters; getFeedbackList / submitFeedback: the caller's feedback of
 * data/account_feedback.json and that sent here (a question is needed); getBrowseRecordList: the games of
 * data/account_browse_records.json the caller looked at, grouped by day; clearBrowseRecord: forgets them.
 * getPlayerRecommendList (anyone): data/account_player_recommends.json, of game_id when sent.
 */
final class AccountMessagesApi {

    static final int PAGE_SIZE = 10;
    static final String[] QUESTION_TYPES = {"功能建议", "游戏问题", "账号问题", "其他"};
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private AccountMessagesApi() {
    }

    static void register(StubServer server) {
        Store store = server.getStore();
        List<JsonObject> comments = store.records("comments");
        List<JsonObject> feedback = store.records("account_feedback");
        List<JsonObject> browse = store.records("account_browse_records");
        List<JsonObject> recommends = store.records("account_player_recommends");
        server.route("getMyCommentList", r -> myComments(r, comments))
                .route("getMyReplyList", r -> myReplies(r, comments))
                .route("getMsgCenterPraiseList", r -> praises(r, comments))
                .route("getFeedbackList", r -> feedbackList(r, feedback))
                .route("submitFeedback", r -> submitFeedback(r, feedback))
                .route("getBrowseRecordList", r -> browseRecords(r, browse))
                .route("clearBrowseRecord", r -> clearBrowse(r, browse))
                .route("getPlayerRecommendList", r -> recommends(r, recommends));
    }

    private static String userId(JsonObject user) {
        return Store.text(user, "user_id");
    }

    private static long time(JsonObject record, String field) {
        return (long) Store.number(record, field);
    }

    private static JsonObject commentPage(ApiRequest r, List<JsonObject> picked, JsonObject user) {
        picked.sort(Comparator.comparingLong((JsonObject c) -> time(c, "create_time")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject record : picked) {
            JsonObject item = CommentApi.show(r, record, user);
            item.add("parent_id", record.get("parent_id"));
            shown.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.page(shown, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static JsonObject myComments(ApiRequest r, List<JsonObject> comments) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (userId(user).equals(Store.text(c, "user_id")) && "".equals(Store.text(c, "parent_id"))) {
                    mine.add(c);
                }
            }
        }
        return commentPage(r, mine, user);
    }

    /** Whether reply (a comment with a parent) answers the user: it names them, or it answers their comment. */
    static boolean repliesTo(List<JsonObject> comments, JsonObject reply, String userId) {
        String parentId = Store.text(reply, "parent_id");
        if (parentId == null || parentId.isEmpty() || userId.equals(Store.text(reply, "user_id"))) {
            return false;
        }
        String replyUserId = Store.text(reply, "reply_user_id");
        if (replyUserId != null && !replyUserId.isEmpty()) {
            return userId.equals(replyUserId);
        }
        JsonObject parent = CommentApi.find(comments, parentId);
        return parent != null && userId.equals(Store.text(parent, "user_id"));
    }

    static JsonObject myReplies(ApiRequest r, List<JsonObject> comments) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> replies = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (repliesTo(comments, c, userId(user))) {
                    replies.add(c);
                }
            }
        }
        return commentPage(r, replies, user);
    }

    static JsonObject praises(ApiRequest r, List<JsonObject> comments) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String me = userId(user);
        List<JsonObject> items = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments) {
                if (!me.equals(Store.text(c, "user_id"))) {
                    continue;
                }
                List<String> supporters = new ArrayList<>();
                for (JsonElement e : c.getAsJsonArray("support")) {
                    if (!me.equals(e.getAsString())) {
                        supporters.add(e.getAsString());
                    }
                }
                if (supporters.isEmpty()) {
                    continue;
                }
                String parentId = Store.text(c, "parent_id");
                boolean reply = parentId != null && !parentId.isEmpty();
                JsonObject item = new JsonObject();
                item.add("class_id", c.get("class_id"));
                item.add("comment_id", c.get("comment_id"));
                item.addProperty("reply_outer_id", reply ? parentId : "0");
                item.add("source_id", c.get("source_id"));
                item.addProperty("support_count", String.valueOf(supporters.size()));
                item.add("content", c.get("content"));
                if (c.has("images")) {
                    item.add("images", c.get("images"));
                }
                item.add("nickname", user.get("nickname"));
                item.addProperty("support_type", reply ? 3 : 2);
                item.addProperty("is_support_read", 0);
                item.addProperty("latest_support_time_str", LocalDate.ofInstant(
                        Instant.ofEpochSecond(time(c, "create_time")), ZONE).toString());
                JsonArray latest = new JsonArray();
                for (int i = supporters.size() - 1; i >= 0 && latest.size() < 2; i--) {
                    JsonObject supporter = r.store().findUser("user_id", supporters.get(i));
                    JsonObject info = new JsonObject();
                    info.addProperty("id", Integer.parseInt(supporters.get(i)));
                    info.addProperty("nickname", supporter == null ? "" : Store.text(supporter, "nickname"));
                    info.addProperty("avatar", supporter == null ? "" : Store.text(supporter, "avatar"));
                    latest.add(info);
                }
                item.add("latest_support_user_info", latest);
                JsonObject game = r.store().findGame(Store.text(c, "source_id"));
                if (game != null) {
                    item.add("game_info", game.deepCopy());
                }
                items.add(item);
            }
        }
        items.sort(Comparator.comparing((JsonObject i) -> Store.text(i, "latest_support_time_str")).reversed());
        return ok(Store.page(items, r.intParam("page", 1), PAGE_SIZE));
    }

    static JsonObject feedbackList(ApiRequest r, List<JsonObject> feedback) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        synchronized (feedback) {
            for (JsonObject f : feedback) {
                if (userId(user).equals(Store.text(f, "user_id"))) {
                    mine.add(f);
                }
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject f) -> time(f, "create_time")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject f : mine) {
            JsonObject item = new JsonObject();
            item.add("id", f.get("id"));
            item.add("content", f.get("content"));
            item.add("create_time", f.get("create_time"));
            item.add("push_content", f.get("push_content"));
            item.add("read", f.get("read"));
            int type = (int) Store.number(f, "question_type");
            item.addProperty("type_arr", QUESTION_TYPES[Math.max(1, Math.min(type, QUESTION_TYPES.length)) - 1]);
            JsonObject game = r.store().findGame(Store.text(f, "game_id"));
            item.addProperty("game_id", game == null ? "0" : Store.text(game, "id"));
            if (game != null) {
                item.add("game_name", game.get("title"));
                item.add("game_title_pic", game.get("titlepic"));
            }
            shown.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cmt_sum", mine.size());
        data.add("feedbackList", Store.page(shown, r.intParam("page", 1), PAGE_SIZE));
        return ok(data);
    }

    static JsonObject submitFeedback(ApiRequest r, List<JsonObject> feedback) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String question = r.param("question", "").trim();
        if (question.isEmpty()) {
            return error("请填写反馈内容");
        }
        JsonObject record = new JsonObject();
        synchronized (feedback) {
            record.addProperty("id", String.valueOf(9001 + feedback.size()));
            record.addProperty("user_id", userId(user));
            record.addProperty("question_type", r.intParam("question_type", QUESTION_TYPES.length));
            record.addProperty("content", question);
            record.addProperty("game_id", r.param("game_id", ""));
            record.add("images", JsonParser.parseString(r.param("images", "[]")));
            record.addProperty("contact", r.param("contact", ""));
            record.addProperty("create_time", Instant.now().getEpochSecond());
            record.addProperty("push_content", "");
            record.addProperty("read", 1);
            feedback.add(record);
        }
        return ok("提交成功，感谢您的反馈", null);
    }

    static JsonObject browseRecords(ApiRequest r, List<JsonObject> browse) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        synchronized (browse) {
            for (JsonObject b : browse) {
                if (userId(user).equals(Store.text(b, "user_id"))) {
                    mine.add(b);
                }
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject b) -> time(b, "browse_time")).reversed());
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonElement e : Store.page(mine, r.intParam("page", 1), PAGE_SIZE)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject game = r.store().findGame(Store.text(b, "game_id"));
            if (game == null) {
                continue;
            }
            String day = LocalDate.ofInstant(Instant.ofEpochSecond(time(b, "browse_time")), ZONE).toString();
            days.computeIfAbsent(day, d -> new JsonArray()).add(game.deepCopy());
        }
        JsonArray list = new JsonArray();
        days.forEach((day, games) -> {
            JsonObject group = new JsonObject();
            group.addProperty("date", day);
            group.add("list", games);
            list.add(group);
        });
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(list.isEmpty() ? "最近没有浏览记录哦" : "", data);
    }

    static JsonObject clearBrowse(ApiRequest r, List<JsonObject> browse) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        synchronized (browse) {
            browse.removeIf(b -> userId(user).equals(Store.text(b, "user_id")));
        }
        return ok("已清空", null);
    }

    static JsonObject recommends(ApiRequest r, List<JsonObject> recommends) {
        String gameId = r.param("game_id", "");
        List<JsonObject> picked = new ArrayList<>();
        synchronized (recommends) {
            for (JsonObject rec : recommends) {
                if (gameId.isEmpty() || gameId.equals(Store.text(rec, "game_id"))) {
                    picked.add(rec);
                }
            }
        }
        picked.sort(Comparator.comparingLong((JsonObject rec) -> time(rec, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(picked, r.intParam("page", 1), PAGE_SIZE)) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", rec.get("id"));
            item.add("content", rec.get("content"));
            item.add("create_time", rec.get("create_time"));
            JsonObject author = r.store().findUser("user_id", Store.text(rec, "user_id"));
            item.addProperty("nickname", author == null ? "" : Store.text(author, "nickname"));
            item.addProperty("avatar", author == null ? "" : Store.text(author, "avatar"));
            JsonObject game = r.store().findGame(Store.text(rec, "game_id"));
            if (game != null) {
                item.add("game", game.deepCopy());
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }
}
