package df.jky.pda.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for lists, arrays and maps.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** A new modifiable list holding the given items. */
    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... items) {
        ArrayList<T> list = new ArrayList<>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }

    /** A modifiable copy of the collection (empty for null). */
    public static <T> ArrayList<T> toArrayList(Collection<? extends T> items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    @SafeVarargs
    public static <T> List<T> toList(T... items) {
        return toArrayList(items);
    }

    /**
     * Moves the item to the head of the list (the item is looked up by equals). Does nothing when
     * the list does not hold it.
     */
    public static <T> void moveItemToFirst(List<T> list, T item) {
        if (list == null || item == null) {
            return;
        }
        int index = list.indexOf(item);
        if (index > 0) {
            list.remove(index);
            list.add(0, item);
        }
    }

    /** A new list of the items that are not equal to the excluded one. */
    public static <T> List<T> excludeItem(List<T> list, T exclude) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T t : list) {
            if (exclude == null ? t != null : !exclude.equals(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
