// The stand-in for the app's API server: the publish screen's posts (comments, strategies and questions in rich text) and its drafts.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mq (a signed-in caller publishes on object source_id of class class_id, a game for 103, a post of
 * content_type 0 comment, 1 strategy or 2 question with a title of at most {@value #TITLE_MAX} characters and
 * rich-text content of {@value #MIN_LENGTH} to {@value #MAX_LENGTH} characters of text; with comment_id, the
 * caller's own post is saved over; publishing drops the caller's draft on that object), bu (post comment_id on
 * source_id with its replies, none being kept here) and m9 (the caller's draft on an object: title, content,
 * content_type, kept over the earlier one, in the store's table {@value #DRAFTS}; getUpDrafts of
 * {@link UpDraftApi} gives it back as data.info through {@link #draftInfo}, none when it is older than
 * {@value #DRAFT_KEEP_DAYS} days). Posts are numbered in their own sequence, apart from the comment list's
 * comments.
 */
final class PublishApi {

    static final int TITLE_MAX = 20;
    static final int MIN_LENGTH = 20;
    static final int MAX_LENGTH = 5000;
    static final int DRAFT_KEEP_DAYS = 7;
    static final Set<String> CONTENT_TYPES = Set.of("0", "1", "2");
    static final String DRAFTS = "publishDrafts";

    private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(\\d+);");

    private PublishApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> posts = new ArrayList<>();
        List<JsonObject> drafts = server.getStore().table(DRAFTS);
        server.route("mq", r -> publish(r, posts, drafts))
                .route("bu", r -> post(r, posts))
                .route("m9", r -> saveDraft(r, drafts));
    }

    static JsonObject publish(ApiRequest r, List<JsonObject> posts, List<JsonObject> drafts) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String classId = r.param("class_id", "103");
        String sourceId = r.param("source_id", "");
        String refused = checkSource(r, classId, sourceId);
        if (refused != null) {
            return error(refused);
        }
        String type = r.param("content_type", "");
        if (!CONTENT_TYPES.contains(type)) {
            return error("请选择发布类型");
        }
        String title = r.param("title", "").trim();
        if (title.length() > TITLE_MAX) {
            return error("标题最多" + TITLE_MAX + "字");
        }
        String html = r.param("content", "").trim();
        int length = text(html).length();
        if (length == 0) {
            return error("请输入内容");
        }
        if (length < MIN_LENGTH || length > MAX_LENGTH) {
            return error("请输入" + MIN_LENGTH + "字~" + MAX_LENGTH + "字以内");
        }
        String userId = Store.text(user, "user_id");
        String commentId = r.param("comment_id", "");
        long now = System.currentTimeMillis() / 1000;
        JsonObject post;
        if (!commentId.isEmpty()) {
            post = find(posts, commentId);
            if (post == null || !sourceId.equals(Store.text(post, "source_id"))) {
                return error("内容不存在");
            }
            if (!userId.equals(Store.text(post, "user_id"))) {
                return error("只能修改自己发布的内容");
            }
            post.addProperty("update_time", now);
        } else {
            post = new JsonObject();
            int id = 0;
            for (JsonObject p : posts) {
                id = Math.max(id, Integer.parseInt(Store.text(p, "comment_id")));
            }
            post.addProperty("comment_id", String.valueOf(id + 1));
            post.addProperty("class_id", classId);
            post.addProperty("source_id", sourceId);
            post.addProperty("user_id", userId);
            post.addProperty("create_time", now);
            posts.add(post);
        }
        post.addProperty("title", title);
        post.addProperty("html_content", html);
        post.addProperty("content_type", type);
        post.addProperty("show_play_time", "1".equals(r.param("show_play_time")));
        drafts.remove(findDraft(drafts, userId, classId, sourceId));
        return ok(commentId.isEmpty() ? "发布成功" : "修改成功", null);
    }

    static JsonObject post(ApiRequest r, List<JsonObject> posts) {
        JsonObject post = find(posts, r.param("comment_id", ""));
        if (post == null || !r.param("source_id", "").equals(Store.text(post, "source_id"))
                || !r.param("class_id", "103").equals(Store.text(post, "class_id"))) {
            return error("内容不存在");
        }
        JsonObject item = new JsonObject();
        item.add("comment_id", post.get("comment_id"));
        item.add("source_id", post.get("source_id"));
        item.add("title", post.get("title"));
        item.add("html_content", post.get("html_content"));
        item.addProperty("content", text(Store.text(post, "html_content")));
        item.add("content_type", post.get("content_type"));
        item.add("create_time", post.get("create_time"));
        JsonObject user = r.store().findUser("user_id", Store.text(post, "user_id"));
        if (user != null) {
            JsonObject shown = Store.publicUser(user);
            shown.remove("token");
            item.add("user", shown);
        }
        item.addProperty("reply_count", 0);
        item.add("replies", new JsonArray());
        item.addProperty("support_count", 0);
        item.addProperty("is_support", 0);
        return ok(item);
    }

    static JsonObject saveDraft(ApiRequest r, List<JsonObject> drafts) {
        JsonObject user = r.user();
        if (user == null) {
            return error("请先登录");
        }
        String classId = r.param("class_id", "103");
        String sourceId = r.param("source_id", "");
        String refused = checkSource(r, classId, sourceId);
        if (refused != null) {
            return error(refused);
        }
        String title = r.param("title", "").trim();
        String html = r.param("content", "").trim();
        if (title.isEmpty() && text(html).isEmpty() && !html.contains("<img")) {
            return error("草稿内容为空");
        }
        if (title.length() > TITLE_MAX) {
            return error("标题最多" + TITLE_MAX + "字");
        }
        String userId = Store.text(user, "user_id");
        JsonObject draft = findDraft(drafts, userId, classId, sourceId);
        if (draft == null) {
            draft = new JsonObject();
            draft.addProperty("user_id", userId);
            draft.addProperty("class_id", classId);
            draft.addProperty("source_id", sourceId);
            drafts.add(draft);
        }
        draft.addProperty("title", title);
        draft.addProperty("html_content", html);
        draft.addProperty("content_type", r.param("content_type", "0"));
        draft.addProperty("create_time", System.currentTimeMillis() / 1000);
        return ok("已保存草稿", null);
    }

    /** The signed-in user's draft on object source_id of class class_id as the answer's info, or null when there is none. */
    static JsonObject draftInfo(ApiRequest r, JsonObject user, List<JsonObject> drafts) {
        JsonObject draft = findDraft(drafts, Store.text(user, "user_id"), r.param("class_id", "103"),
                r.param("source_id", ""));
        if (draft != null && System.currentTimeMillis() / 1000 - draft.get("create_time").getAsLong()
                > DRAFT_KEEP_DAYS * 24L * 3600) {
            drafts.remove(draft);
            draft = null;
        }
        if (draft == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.add("source_id", draft.get("source_id"));
        info.add("title", draft.get("title"));
        info.add("html_content", draft.get("html_content"));
        info.addProperty("content", text(Store.text(draft, "html_content")));
        info.add("content_type", draft.get("content_type"));
        info.add("create_time", draft.get("create_time"));
        return info;
    }

    /** Why the object can't take a post or draft, or null when it can. */
    private static String checkSource(ApiRequest r, String classId, String sourceId) {
        if (sourceId.isEmpty()) {
            return "缺少对象id";
        }
        if (String.valueOf(CommentApi.GAME_CLASS_ID).equals(classId) && r.store().findGame(sourceId) == null) {
            return "游戏不存在";
        }
        return null;
    }

    /** The text of rich-text content: tags dropped (a line break or paragraph end as a new line), entities decoded, trimmed. */
    static String text(String html) {
        if (html == null) {
            return "";
        }
        String text = html.replaceAll("[\\r\\n]", "")
                .replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
        Matcher m = NUMERIC_ENTITY.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
        }
        m.appendTail(out);
        return out.toString().replace("&amp;", "&").trim();
    }

    private static JsonObject find(List<JsonObject> posts, String commentId) {
        for (JsonObject post : posts) {
            if (commentId.equals(Store.text(post, "comment_id"))) {
                return post;
            }
        }
        return null;
    }

    private static JsonObject findDraft(List<JsonObject> drafts, String userId, String classId, String sourceId) {
        for (JsonObject draft : drafts) {
            if (userId.equals(Store.text(draft, "user_id")) && classId.equals(Store.text(draft, "class_id"))
                    && sourceId.equals(Store.text(draft, "source_id"))) {
                return draft;
            }
        }
        return null;
    }
}
