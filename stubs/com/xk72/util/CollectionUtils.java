// Stand-in: collection helpers.
package com.xk72.util;

import java.util.*;

public final class CollectionUtils {
    /** A new list: callers change it. */
    public static <T> List<T> toList(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
