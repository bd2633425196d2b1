// The stand-in for the app's API server: the emoji pictures a comment can carry, and image uploads.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * getCommentEmoji (the pictures of data/comment_emoji.json) and uploadImage (a signed-in caller's image,
 * sent as the multipart field {@code file} with its kind in {@code type}, is kept and served from then on
 * at {@code upload/<type>/<n>.<ext>}; the answer gives that path as {@code object} and its full address
 * as {@code url}).
 */
final class CommentEmojiApi {

    static final int MAX_UPLOAD_BYTES = 5 * 1024 * 1024;

    private CommentEmojiApi() {
    }

    static void register(StubServer server) {
        List<JsonObject> emoji = Store.load("comment_emoji");
        AtomicInteger uploads = new AtomicInteger();
        server.route("getCommentEmoji", r -> commentEmoji(emoji))
                .route("uploadImage", r -> uploadImage(r, server, uploads));
    }

    static JsonObject commentEmoji(List<JsonObject> emoji) {
        JsonArray list = new JsonArray();
        for (JsonObject item : emoji) {
            list.add(item.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    static JsonObject uploadImage(ApiRequest r, StubServer server, AtomicInteger uploads) {
        if (r.user() == null) {
            return error("请先登录");
        }
        ApiRequest.Upload file = r.file("file");
        if (file == null || file.bytes.length == 0) {
            return error("请选择图片");
        }
        if (file.contentType == null || !file.contentType.startsWith("image/")) {
            return error("只能上传图片");
        }
        if (file.bytes.length > MAX_UPLOAD_BYTES) {
            return error("图片大小限制5M以内");
        }
        String type = r.param("type", "etc").replaceAll("[^A-Za-z0-9_]", "");
        String name = file.fileName == null ? "" : file.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot).replaceAll("[^A-Za-z0-9.]", "").toLowerCase();
        String path = "upload/" + (type.isEmpty() ? "etc" : type) + "/" + uploads.incrementAndGet() + ext;
        server.file(path, file);
        JsonObject data = new JsonObject();
        data.addProperty("object", path);
        data.addProperty("url", server.getBaseUrl() + path);
        return ok("上传成功", data);
    }
}
