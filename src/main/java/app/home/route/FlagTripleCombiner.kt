/*
 * Packs an index and two flags, unchanged, into one Triple in argument order.
 */
package app.home.route

internal class FlagTripleCombiner {
    suspend operator fun invoke(
        selectedIndex: Int,
        first: Boolean,
        second: Boolean
    ): Triple<Int, Boolean, Boolean> = Triple(selectedIndex, first, second)
}
