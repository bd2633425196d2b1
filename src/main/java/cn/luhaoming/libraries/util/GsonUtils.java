package cn.luhaoming.libraries.util;

import com.google.gson.Gson;

/** The app's shared Gson. */
public class GsonUtils {

    /**
     * One instance for the whole app; Gson is thread-safe, so callers share it.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
