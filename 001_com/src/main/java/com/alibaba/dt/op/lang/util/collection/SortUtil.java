package com.alibaba.dt.op.lang.util.collection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * 集合排序辅助类
 * </p>
 *
 */
public abstract class SortUtil {

    /**
     * Ranges shorter than this are sorted by insertion sort.
     */
    private static final int INSERTIONSORT_THRESHOLD = 7;

    /**
     * The class is abstract and its only constructor is private, so it can be neither instantiated
     * nor subclassed from outside.
     */
    private SortUtil() {
    }

    /**
     * <p>
     * 按指定元素Comparator排序（指定正序或逆序）<br/>
     * 注意，该方法不改变容器中元素的原有顺序
     * </p>
     *
     * @param src    待排序的容器
     * @param c      元素排序器
     * @param asc    true = 正序，false = 逆序
     * @param <T>    元素类型
     * @return       排序后的容器（ArrayList）
     * @throws       ClassCastException           容器中有元素与Comparator不兼容的类型
     * @throws       IllegalArgumentException     Comparator为null
     */
    public static <T> List<T> sort(List<T> src, Comparator<? super T> c, boolean asc) {
        if (asc) {
            return sortByAsc(src, c);
        } else {
            return sortByDesc(src, c);
        }
    }

    /**
     * <p>
     * 按指定元素Comparator排序后，获取前面的部分元素（指定正序或逆序）<br/>
     * 注意，该方法不改变容器中元素的原有顺序
     * </p>
     *
     * @param src        排序容器
     * @param c          元素排序器
     * @param capacity   容量（实际结果不一定达到该容量）
     * @param asc        true = 正序，false = 逆序
     * @param <T>        元素类型
     * @return           前面容量为capacity的元素容器（ArrayList）
     * @throws           ClassCastException           容器中有元素与Comparator不兼容的类型
     * @throws           IllegalArgumentException     Comparator为null or 容量capacity小于0
     */
    public static <T> List<T> sort(List<T> src, Comparator<? super T> c, int capacity, boolean asc) {
        if (asc) {
            return sortByAsc(src, c, capacity);
        } else {
            return sortByDesc(src, c, capacity);
        }
    }

    /**
     * <p>
     * 按指定元素Comparator逆序排序后，获取前capacity个元素<br/>
     * 注意，该方法不改变容器中元素的原有顺序
     * </p>
     *
     * @param src        排序容器
     * @param c          元素排序器
     * @param capacity   容量（实际结果不一定达到该容量）
     * @param <T>        元素类型
     * @return           前面容量为capacity的元素容器（ArrayList）
     * @throws           ClassCastException           容器中有元素与Comparator不兼容的类型
     * @throws           IllegalArgumentException     Comparator为null or 容量capacity小于0
     */
    public static <T> List<T> sortByDesc(List<T> src, Comparator<? super T> c, int capacity) {
        if (c == null) {
            throw new IllegalArgumentException("comparator can not be null.");
        }

        if(capacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: "+capacity);
        }
        // A null source gives an empty list, and lists of size 0 or 1 are copied whole (when
        // capacity is above zero) without ever calling the comparator.
        List<T> retList;
        if (src == null) {
            retList = new ArrayList<T>(0);
        } else if (src.size() <= 1) {
            retList = new ArrayList<T>(1);
            if (capacity > 0) {
                retList.addAll(src);
            }
        } else {
            // Capacity is clamped to the list size and used only to detect the zero case; for
            // example, capacity 10 with 3 elements gives 3.
            int realCapacity;
            if (capacity > src.size()) {
                realCapacity = src.size();
            } else {
                realCapacity = capacity;
            }
            if (realCapacity == 0) {
                retList = new ArrayList<T>();
            } else {
                // 实际上只需要前capacity个元素即可
                Object[] srcArray = src.toArray();
                // Both arrays must start with the same contents, because the merge sort uses each
                // one as scratch space for the other. The whole array is sorted even when only a
                // prefix is returned.
                Object[] destArray = srcArray.clone();
                // The cast is unchecked, so an element the comparator cannot handle surfaces as a
                // ClassCastException thrown from compare.
                mergeSortByDesc(srcArray, destArray, 0, srcArray.length, (Comparator<Object>) c);
                // Here this equals realCapacity; for example, 5 elements with capacity 3 return
                // the 3 first-ranked ones.
                int size = Math.min(capacity, destArray.length);
                retList = new ArrayList<T>(size);
                for (int i = 0; i < size; i++) {
                    retList.add((T) destArray[i]);
                }
            }
        }
        return retList;
    }

    /**
     * <p>
     * 按指定元素Comparator逆序排序<br/>
     * 注意，该方法不改变容器中元素的原有顺序
     * </p>
     *
     * @param src    待排序的容器
     * @param c      元素排序器
     * @param <T>    元素类型
     * @return       排序后的容器（ArrayList）
     * @throws       ClassCastException           容器中有元素与Comparator不兼容的类型
     * @throws       IllegalArgumentException     Comparator为null
     */
    public static <T> List<T> sortByDesc(List<T> src, Comparator<? super T> c) {
        // Passing the full size as capacity returns every element; a null list passes 0.
        return sortByDesc(src, c, src == null ? 0 : src.size());
    }

    /**
     * <p>
     * 按指定元素Comparator正序排序后，获取前capacity个元素<br/>
     * 注意，该方法不改变容器中元素的原有顺序
     * </p>
     *
     * @param src        排序容器
     * @param c          元素排序器
     * @param capacity   容量（实际结果不一定达到该容量）
     * @param <T>        元素类型
     * @return           前面容量为capacity的元素容器（ArrayList）
     * @throws           ClassCastException           容器中有元素与Comparator不兼容的类型
     * @throws           IllegalArgumentException     Comparator为null or 容量capacity小于0
     */
    public static <T> List<T> sortByAsc(List<T> src, Comparator<? super T> c, int capacity) {
        if (c == null) {
            throw new IllegalArgumentException("comparator can not be null.");
        }

        if(capacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: "+capacity);
        }
        List<T> retList;
        if (src == null) {
            retList = new ArrayList<T>(0);
        } else if (src.size() <= 1) {
            retList = new ArrayList<T>(1);
            if (capacity > 0) {
                retList.addAll(src);
            }
        } else {
            int realCapacity;
            if (capacity > src.size()) {
                realCapacity = src.size();
            } else {
                realCapacity = capacity;
            }
            if (realCapacity == 0) {
                retList = new ArrayList<T>();
            } else {
                // 实际上只需要前capacity个元素即可
                Object[] srcArray = src.toArray();
                Object[] destArray = srcArray.clone();
                mergeSortByAsc(srcArray, destArray, 0, srcArray.length, (Comparator<Object>) c);
                int size = Math.min(capacity, destArray.length);
                retList = new ArrayList<T>(size);
                for (int i = 0; i < size; i++) {
                    retList.add((T) destArray[i]);
                }
            }
        }
        return retList;
    }

    /**
     * <p>
     * 按指定元素Comparator正序排序<br/>
     * 注意，该方法不改变容器中元素的原有顺序
     * </p>
     *
     * @param src    待排序的容器
     * @param c      元素排序器
     * @param <T>    元素类型
     * @return       排序后的容器（ArrayList）
     * @throws       ClassCastException           容器中有元素与Comparator不兼容的类型
     * @throws       IllegalArgumentException     Comparator为null
     */
    public static <T> List<T> sortByAsc(List<T> src, Comparator<? super T> c) {
        return sortByAsc(src, c, src == null ? 0 : src.size());
    }

    /**
     * Sorts dest[low, high) in descending order, using src as a copy of
     * the same range for the merge steps.
     *
     * @param src
     * @param dest
     * @param low
     * @param high
     */
    private static <T> void mergeSortByDesc(T[] src, T[] dest, int low, int high, Comparator<? super T> c) {
        // Precondition: src and dest hold the same elements over [low, high). On return, that
        // range of dest is sorted in descending order.
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < INSERTIONSORT_THRESHOLD) {
            // Ranges shorter than 7 use insertion sort. An element moves left only when its
            // neighbour is strictly smaller, so equal elements keep their original order.
            for (int i = low; i < high; i++) {
                for (int j = i; j > low && (c.compare(dest[j - 1], dest[j]) < 0); j--) {
                    swap(dest, j, j - 1);
                }
            }
            return;
        }

        int destLow = low;
        int destHigh = high;
        // The unsigned shift keeps the midpoint correct even if low + high overflows int; for
        // example, low 0 and high 9 give mid 4.
        int mid = (low + high) >>> 1;

        // Swapping the array roles leaves both sorted halves in src, ready to be merged into dest.
        mergeSortByDesc(dest, src, destLow, mid, c);
        mergeSortByDesc(dest, src, mid, destHigh, c);

        // If list is already sorted, just copy from src to dest. This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (c.compare(src[mid - 1], src[mid]) >= 0) {
            // The last element of the left half is not smaller than the first of the right half,
            // so the halves are already in order and a plain copy completes the range.
            System.arraycopy(src, destLow, dest, destLow, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = destLow, p = destLow, q = mid; i < destHigh; i++) {
            // The right-half element is taken only when the left one is strictly smaller, so ties
            // come from the left half and the sort stays stable.
            if (q < destHigh && (p >= mid || c.compare(src[p], src[q]) < 0))
                dest[i] = src[q++];
            else
                dest[i] = src[p++];
        }
    }

    /**
     * Sorts dest[low, high) in ascending order, using src as a copy of
     * the same range for the merge steps.
     *
     * @param src
     * @param dest
     * @param low
     * @param high
     */
    private static <T> void mergeSortByAsc(T[] src, T[] dest, int low, int high, Comparator<? super T> c) {
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < INSERTIONSORT_THRESHOLD) {
            for (int i = low; i < high; i++) {
                // This mirrors the descending version. Elements move only on a strictly greater
                // neighbour, so equal elements keep their order.
                for (int j = i; j > low && (c.compare(dest[j - 1], dest[j]) > 0); j--) {
                    swap(dest, j, j - 1);
                }
            }
            return;
        }

        int destLow = low;
        int destHigh = high;
        int mid = (low + high) >>> 1;

        mergeSortByAsc(dest, src, destLow, mid, c);
        mergeSortByAsc(dest, src, mid, destHigh, c);

        // If list is already sorted, just copy from src to dest. This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (c.compare(src[mid - 1], src[mid]) <= 0) {
            System.arraycopy(src, destLow, dest, destLow, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = destLow, p = destLow, q = mid; i < destHigh; i++) {
            // The right-half element is taken only when the left one is strictly greater, so ties
            // keep their original order.
            if (q < destHigh && (p >= mid || c.compare(src[p], src[q]) > 0))
                dest[i] = src[q++];
            else
                dest[i] = src[p++];
        }
    }

    private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
}
