package app.main.common.util;

import java.util.LinkedList;
import java.util.List;

/**
 * List helpers of the video pager.
 */
public class ListUtils {

    /**
     * A new LinkedList that starts at start and wraps round: [a, b, c, d] from 2 gives
     * [c, d, a, b]; from 0 it is a plain copy.
     */
    public static <T> LinkedList<T> reorderFrom(int start, List<T> list) {
        LinkedList<T> result = new LinkedList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        int size = list.size();
        int from = Math.max(0, Math.min(start, size - 1));
        result.addAll(list.subList(from, size));
        result.addAll(list.subList(0, from));
        return result;
    }
}
