package com.a3733.gamebox.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * Static helpers only, so no instances.
     */
    private CollectionUtils() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
