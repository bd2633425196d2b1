// The stand-in for the app's API server: a localhost HTTP server answering the paths that HttpApi calls.
package com.a3733.gamebox.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Serves the app's API on a localhost port: each request's path (without the leading slash, e.g.
 * {@code login}) is routed to the {@link ApiHandler} registered for it, which computes the answer from the
 * {@link Store} and the request. Requests are served one at a time, so handlers need no locking.
 * Point the app at it with the system property {@code gamebox.api=http://localhost:<port>/}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8733;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, ApiHandler> routes = new LinkedHashMap<>();
    private final Map<String, Function<ApiRequest, String>> pages = new LinkedHashMap<>();
    private final Map<String, ApiRequest.Upload> files = new LinkedHashMap<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    /** A server over the seed data. */
    public StubServer() {
        this(Store.seeded());
    }

    public StubServer(Store store) {
        this.store = store;
        UserApi.register(this);
        WebApi.register(this);
        MessageApi.register(this);
        ConfigApi.register(this);
        TrackApi.register(this);
        IndexApi.register(this);
        SandboxApi.register(this);
        ReportApi.register(this);
        WeChatGameApi.register(this);
        MySelfApi.register(this);
        Vest24112Api.register(this);
        Vest2411Api.register(this);
        ZuHaoApi.register(this);
        CommentCollectApi.register(this);
        CommentEmojiApi.register(this);
        CommentableApi.register(this);
        SimulatorPluginApi.register(this);
        CommentApi.register(this);
        DetailApi.register(this);
        ClosedBetaApi.register(this);
        CommonUtilsApi.register(this);
        ClassifyApi.register(this);
        AccountApi.register(this);
        GameListApi.register(this);
        RankApi.register(this);
        CloudGameApi.register(this);
        NewGameApi.register(this);
        NewOrReturnApi.register(this);
        NewOrReturnIndexApi.register(this);
        DialogApi.register(this);
        HomeTabApi.register(this);
        HomeIndexApi.register(this);
        SearchBarApi.register(this);
        GameDetailGiftApi.register(this);
        UpUserApi.register(this);
        DownloadFollowApi.register(this);
        GameDetailTabsApi.register(this);
        GameDetailSupportApi.register(this);
        PublishApi.register(this);
        SimulatorDetailApi.register(this);
        GameIntroApi.register(this);
        ShareApi.register(this);
        PhoneApi.register(this);
        UpCollectionApi.register(this);
        UpDraftApi.register(this);
        OpenAccountApi.register(this);
        SignApi.register(this);
        ServersApi.register(this);
        GiftpicsApi.register(this);
        MyGameExtrasApi.register(this);
        UpgradeApi.register(this);
        PlaylistsApi.register(this);
        PlaycoreApi.register(this);
        ListsCollectrankApi.register(this);
        ListsIndexApi.register(this);
        ListsNewgamesApi.register(this);
        ListsClassifyApi.register(this);
        ListsRestApi.register(this);
        SearchInputApi.register(this);
        SearchResultsApi.register(this);
        CommentsMineApi.register(this);
        CommentsUpresApi.register(this);
        CommentsCommentlistApi.register(this);
        GiftsCouponcentreApi.register(this);
        GiftsMycouponsApi.register(this);
        GiftsG648Api.register(this);
        GiftsGiftbagApi.register(this);
        GiftsPromosApi.register(this);
        WelfareSignbadgeApi.register(this);
        WelfareClockinApi.register(this);
        WelfareIndexApi.register(this);
        AccountLoginApi.register(this);
        WelfareClockin2Api.register(this);
        AccountMessagesApi.register(this);
        AccountSettingsApi.register(this);
        AccountLogin2Api.register(this);
        SandboxSimApi.register(this);
        CloudApi.register(this);
        SandboxCoreApi.register(this);
        VariantsZuhaoApi.register(this);
        TradeApi.register(this);
        VariantsRestApi.register(this);
        AccountSdkApi.register(this);
        SandboxAppsApi.register(this);
    }

    /** Answers the path (as HttpApi names it, e.g. "login") with the handler. */
    public StubServer route(String path, ApiHandler handler) {
        routes.put(path, handler);
        return this;
    }

    /** Answers the path (e.g. "h5/app/privacy") with the HTML page that page computes. */
    public StubServer page(String path, Function<ApiRequest, String> page) {
        pages.put(path, page);
        return this;
    }

    /** Serves the file's bytes at the path (e.g. "upload/comment/1.png") from now on. */
    public StubServer file(String path, ApiRequest.Upload file) {
        files.put(path, file);
        return this;
    }

    public Store getStore() {
        return store;
    }

    /** Starts on the localhost port (0: any free one) and returns the port it is bound to. */
    public synchronized int start(int port) throws IOException {
        // Binds to the loopback address only, so unlike the app's real API server it answers
        // requests from this machine alone.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        DownloadFollowApi.publish(this);
        return server.getAddress().getPort();
    }

    /** The base address HttpApi should use, once started. */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (pages.containsKey(path)) {
            servePage(exchange, path);
            return;
        }
        if (files.containsKey(path)) {
            serveFile(exchange, files.get(path));
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            ApiHandler handler = routes.get(path);
            if (handler == null) {
                status = 404;
                answer = ApiHandler.error("no such path: " + path);
            } else {
                answer = handler.handle(ApiRequest.read(exchange, path, store));
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = ApiHandler.error("server error: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void servePage(HttpExchange exchange, String path) throws IOException {
        int status = 200;
        String html;
        try {
            html = pages.get(path).apply(ApiRequest.read(exchange, path, store));
        } catch (RuntimeException e) {
            status = 500;
            html = "<html><body>server error</body></html>";
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange, ApiRequest.Upload file) throws IOException {
        exchange.getResponseHeaders().set("Content-Type",
                file.contentType == null ? "application/octet-stream" : file.contentType);
        exchange.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
    }

    /** Runs on the port args[0] (default 8733) until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stub = new StubServer();
        int bound = stub.start(port);
        System.out.println("API stand-in serving " + stub.routes.keySet() + " on http://localhost:" + bound + "/");
    }
}
