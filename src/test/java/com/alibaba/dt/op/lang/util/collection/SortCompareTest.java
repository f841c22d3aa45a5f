/*
 * Checks SortUtil and CompareUtil. SortUtil returns a new sorted list, optionally cut to a
 * capacity, in ascending or descending order, and leaves its source alone; a null source gives an
 * empty list. BY_RANK, an AbstractComparator, sorts by a value taken from each element, with
 * unranked elements and null kept in source order. CompareUtil compares lists position by
 * position, nulls included.
 */
package com.alibaba.dt.op.lang.util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dt.op.lang.util.collection.comparator.AbstractComparator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class SortCompareTest {

    /**
     * Plain Integer order; it calls compareTo on its first argument, so it is used only on lists
     * with no null.
     */
    private static final Comparator<Integer> NATURAL = new Comparator<Integer>() {
        @Override
        public int compare(Integer a, Integer b) {
            return a.compareTo(b);
        }
    };

    /** Ranks by the number after the colon; "x" has no rank. */
    private static final AbstractComparator<String, Integer> BY_RANK = new AbstractComparator<String, Integer>() {
        @Override
        protected Integer getValue(String s) {
            // "a:1" ranks 1; a string with no colon has no rank.
            return s.contains(":") ? Integer.valueOf(s.substring(s.indexOf(':') + 1)) : null;
        }
    };

    /** The job: a top-N of a list, leaving the list itself alone. */
    @Test
    public void sortsTopNWithoutTouchingTheSource() {
        // Eight elements: the merge path, over insertion-sorted halves.
        List<Integer> src = Arrays.asList(5, 3, 9, 1, 7, 3, 8, 2);
        // A capacity of 3 with descending order gives the top three.
        assertEquals(Arrays.asList(9, 8, 7), SortUtil.sort(src, NATURAL, 3, false));
        // true asks for ascending order, with no capacity cut.
        assertEquals(Arrays.asList(1, 2, 3, 3, 5, 7, 8, 9), SortUtil.sort(src, NATURAL, true));
        // The source keeps its order after both sorts.
        assertEquals(Arrays.asList(5, 3, 9, 1, 7, 3, 8, 2), src);
        // Capacity past the size gives the whole list; zero and a null source give none.
        assertEquals(Arrays.asList(3, 2, 1), SortUtil.sortByDesc(Arrays.asList(1, 3, 2), NATURAL, 10));
        assertTrue(SortUtil.sortByAsc(src, NATURAL, 0).isEmpty());
        assertTrue(SortUtil.sortByAsc(null, NATURAL).isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeCapacityIsRejected() {
        // A negative capacity throws IllegalArgumentException.
        SortUtil.sortByDesc(Arrays.asList(1, 2), NATURAL, -1);
    }

    @Test
    public void sortIsStableAndNullsRankLowest() {
        List<String> src = Arrays.asList("a:1", "x", "c:2", null, "d:1", "e:3", "f:2", "y");
        // The unranked x, null and y come first in source order, and ties such as a:1 and d:1 keep
        // source order.
        assertEquals(Arrays.asList("x", null, "y", "a:1", "d:1", "c:2", "f:2", "e:3"),
                SortUtil.sortByAsc(src, BY_RANK));
        // Descending is not a plain reversal: c:2 still precedes f:2, and x, null, y keep their
        // order at the end.
        assertEquals(Arrays.asList("e:3", "c:2", "f:2", "a:1", "d:1", "x", null, "y"),
                SortUtil.sortByDesc(src, BY_RANK));
    }

    @Test
    public void listEqualityIsPositionalWithNulls() {
        // The casts pick the List overload; two null lists are equal.
        assertTrue(CompareUtil.isEqual((List<String>) null, (List<String>) null));
        assertFalse(CompareUtil.isEqual(null, Arrays.asList("a")));
        assertTrue(CompareUtil.isEqual(Arrays.asList("a", null), Arrays.asList("a", null)));
        // Equality is positional, so the same elements in another order differ.
        assertFalse(CompareUtil.isEqual(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
        // A list with an extra null element is not equal.
        assertFalse(CompareUtil.isEqual(Arrays.asList("a"), Arrays.asList("a", null)));
        assertTrue(CompareUtil.isOneNullOneNotNull(null, "a"));
    }
}
