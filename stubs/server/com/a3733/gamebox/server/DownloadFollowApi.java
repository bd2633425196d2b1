// The stand-in for the app's API server: following users, and the games' package files that downloads fetch.
package com.a3733.gamebox.server;

import static com.a3733.gamebox.server.ApiHandler.error;
import static com.a3733.gamebox.server.ApiHandler.ok;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * nr (the signed-in user follows, type 1, or unfollows, type -1, the user {@code user_id} of origin
 * {@code user_from}), getUserHomePage (a user's card with their follow and fan counts), and the package file
 * of each game of data/game_packages.json, served at {@code down/game/<id>.apk}: a zip holding a manifest
 * that names the game's package, padded to the seeded size. {@link #publish} writes those addresses into
 * the games' {@code down_a} once the server runs on its port.
 */
public final class DownloadFollowApi {

    /** Per store: follower's user id -> "userFrom:userId" of those they follow. */
    private static final Map<Store, Map<String, Set<String>>> FOLLOWS = new WeakHashMap<>();

    private DownloadFollowApi() {
    }

    static void register(StubServer server) {
        server.route("nr", DownloadFollowApi::follow)
                .route("getUserHomePage", DownloadFollowApi::userHomePage);
        for (JsonObject pack : Store.load("game_packages")) {
            String gameId = Store.text(pack, "game_id");
            JsonObject game = server.getStore().findGame(gameId);
            String packageName = game == null ? "" : Store.text(game, "package_name");
            server.file(packagePath(gameId), new ApiRequest.Upload(Store.text(pack, "file_name"),
                    "application/vnd.android.package-archive",
                    packageBytes(packageName, (int) Store.number(pack, "size"))));
        }
    }

    /** Where the package of the game gameId is served, under the server's base address. */
    public static String packagePath(String gameId) {
        return "down/game/" + gameId + ".apk";
    }

    /** Points every packaged game's down_a at its file on the running server. */
    static void publish(StubServer server) {
        for (JsonObject pack : Store.load("game_packages")) {
            String gameId = Store.text(pack, "game_id");
            JsonObject game = server.getStore().findGame(gameId);
            if (game != null) {
                game.addProperty("down_a", server.getBaseUrl() + packagePath(gameId));
            }
        }
    }

    /** Whether the user followerId follows the user userId of origin userFrom. */
    public static boolean follows(Store store, String followerId, String userFrom, String userId) {
        return follows(store).getOrDefault(followerId, Set.of()).contains(userFrom + ":" + userId);
    }

    static JsonObject follow(ApiRequest r) {
        JsonObject me = r.user();
        if (me == null) {
            return error("请先登录");
        }
        String userId = r.param("user_id", "");
        String userFrom = r.param("user_from", "");
        String type = r.param("type", "");
        if (r.store().findUser("user_id", userId) == null) {
            return error("用户不存在");
        }
        String myId = Store.text(me, "user_id");
        if (userId.equals(myId)) {
            return error("不能关注自己");
        }
        Set<String> mine = follows(r.store()).computeIfAbsent(myId, k -> new LinkedHashSet<>());
        String key = userFrom + ":" + userId;
        String msg;
        if ("1".equals(type)) {
            mine.add(key);
            msg = "已关注";
        } else if ("-1".equals(type)) {
            mine.remove(key);
            msg = "已取消关注";
        } else {
            return error("参数错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("followed", mine.contains(key) ? 1 : 0);
        return ok(msg, data);
    }

    static JsonObject userHomePage(ApiRequest r) {
        String userId = r.param("user_id", "");
        String userFrom = r.param("user_from", "");
        JsonObject user = r.store().findUser("user_id", userId);
        if (user == null) {
            return error("用户不存在");
        }
        Map<String, Set<String>> all = follows(r.store());
        int fans = 0;
        for (Set<String> followed : all.values()) {
            if (followed.contains(userFrom + ":" + userId)) {
                fans++;
            }
        }
        JsonObject me = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", userId);
        data.addProperty("nickname", Store.text(user, "nickname"));
        data.addProperty("avatar", Store.text(user, "avatar"));
        data.addProperty("follow_count", all.getOrDefault(userId, Set.of()).size());
        data.addProperty("fans_count", fans);
        data.addProperty("followed",
                me != null && follows(r.store(), Store.text(me, "user_id"), userFrom, userId) ? 1 : 0);
        return ok(data);
    }

    private static Map<String, Set<String>> follows(Store store) {
        synchronized (FOLLOWS) {
            return FOLLOWS.computeIfAbsent(store, s -> new HashMap<>());
        }
    }

    /** A zip with a manifest naming packageName, padded with a stored filler entry to about size bytes. */
    static byte[] packageBytes(String packageName, int size) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\" />").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("assets/data.bin"));
            zip.write(new byte[Math.max(0, size - 512)]);
            zip.closeEntry();
            zip.finish();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
