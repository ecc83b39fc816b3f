/*
 * Finds the largest or smallest of every step-th element in a range of a float array.
 */
package app.json

internal fun FloatArray.max(
    fromIndex: Int,
    toIndex: Int,
    step: Int,
): Float {
    // fromIndex must be a valid index; with fromIndex 1, toIndex 7 and step 2 the loop reads
    // indices 1, 3 and 5.
    var max = this[fromIndex]
    // step must be positive or step() throws.
    for (i in (fromIndex + step until toIndex).step(step)) {
        val current = this[i]
        if (max < current) max = current
    }
    return max
}

internal fun FloatArray.min(
    fromIndex: Int,
    toIndex: Int,
    step: Int,
): Float {
    var min = this[fromIndex]
    for (i in (fromIndex + step until toIndex).step(step)) {
        val current = this[i]
        if (min > current) min = current
    }
    return min
}
