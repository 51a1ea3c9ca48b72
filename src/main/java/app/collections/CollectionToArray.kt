/*
 * Copies a collection's elements into an array in iteration order. Both functions use
 * collection.size only as a first guess: they trim the array when the iterator ends early and grow
 * it by about half when the iterator keeps going. toArray returns a new array or a shared empty
 * one, while toArrayInto fills the caller's array when it is large enough.
 */
package app.collections

import java.util.Arrays

/**
 * Upper bound used once growing by half no longer increases the size, for example after i * 3 + 1
 * overflows Int.
 */
private const val MAX_SIZE = Int.MAX_VALUE - 2

/**
 * One shared zero-length array, returned for empty collections so no new array is allocated.
 */
private val emptyArray: Array<Any?> = arrayOfNulls<Any?>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result
                    // The collection yielded more elements than its size reported: grow by about half
                    var newSize = (i * 3 + 1) ushr 1
                    // With i = 4 the new size is 13 ushr 1 = 6; this check catches overflow,
                    // capping at MAX_SIZE or throwing once the array is already that large.
                    if (newSize <= i) {
                        if (i >= MAX_SIZE) throw OutOfMemoryError()
                        newSize = MAX_SIZE
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator ended before the reported size, so the copy is trimmed; a
                    // reported size of 5 with 3 elements gives a length-3 copy.
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }
    return emptyArray
}

/**
 * The array argument must be non-null, because the !! throws NullPointerException otherwise.
 */
fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    val target = array!!
    val size = collection.size
    if (size == 0) {
        // An empty collection still writes null into slot 0 of a non-empty target.
        if (target.size > 0) target[0] = null
        return target
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (target.size > 0) target[0] = null
        return target
    }
    // A too-small target is replaced by a new array of the target's runtime component type, so the
    // result keeps the caller's element type.
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= target.size) target
    else java.lang.reflect.Array.newInstance(target.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection yielded more elements than its size reported: grow by about half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            if (result === target) {
                // Mark the end of the elements in the caller's array
                target[i] = null
                return target
            }
            // A newly allocated result that ended early is trimmed to the count read.
            return Arrays.copyOf(result, i)
        }
    }
}
