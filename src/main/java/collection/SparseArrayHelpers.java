package collection;

import java.util.Arrays;

/**
 * Shared empty arrays, sizing and binary search for the sparse maps in app.sparse.
 */
public final class SparseArrayHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    private SparseArrayHelpers() {
    }

    public static int idealIntArraySize(int need) {
        // For example, need 5 ints is 20 bytes and 2^5 - 12 = 20, so 5 ints. Need 6 is 24 bytes,
        // rounded to 2^6 - 12 = 52, so 13 ints.
        return idealByteArraySize(need * Integer.BYTES) / Integer.BYTES;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * Long.BYTES) / Long.BYTES;
    }

    // The smallest 2^i - 12 bytes that holds need, leaving room for the array header.
    private static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    /**
     * Searches array[0..size) sorted ascending. Returns the index of value, or the bitwise
     * complement of the index where it would be inserted.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }

    /**
     * Same contract as binarySearchInt, for long keys.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}
