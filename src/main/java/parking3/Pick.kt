/*
 * Wraps a single Int id as an immutable data class.
 */
package parking3

data class Pick(
    val id: Int
)
