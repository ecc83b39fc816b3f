package compose.layout

/**
 * Holds a function that merges two line positions into one.
 */
sealed class LineMerger private constructor(internal val merger: (Int, Int) -> Int) {
    /**
     * Unspecified is Int.MIN_VALUE, so check for it before doing arithmetic on positions.
     */
    companion object {
        /**
         * Marker value for a line without a position.
         */
        const val Unspecified = Int.MIN_VALUE

    }

}
