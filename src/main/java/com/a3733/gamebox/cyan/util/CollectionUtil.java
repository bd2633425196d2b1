package com.a3733.gamebox.cyan.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks on collections.
 */
public class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Whether index points at an element of the list. */
    public static boolean isValidIndex(List<?> list, int index) {
        // A null list or a negative index gives false; for a list of size 3, only indexes 0 to 2
        // pass.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean sizeGreaterThan(Collection<?> collection, int size) {
        // Strictly greater: 3 elements pass for size 2 but not for 3. A null collection gives
        // false.
        return collection != null && collection.size() > size;
    }
}
