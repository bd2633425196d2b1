// The stand-in for the app's API server: the games of a class page's filters.
package com.a3733.gamebox.server;

/**
 * getClassifyCateGames: a page (page, 20 a page) of the games of the chosen classes {@code ids} (comma
 * separated, as getClassifyCateAll lists them), kept to size filter {@code size_id} and ordered by sort order
 * {@code sort_id}; the same choice as the class lists of {@link ClassifyApi}.
 */
final class ListsRestApi {

    private ListsRestApi() {
    }

    static void register(StubServer server) {
        server.route("getClassifyCateGames", ClassifyApi::getClassGames);
    }
}
