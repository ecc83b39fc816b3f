/*
 * Holds a title and a message text as an immutable value pair.
 */
package notification3

data class TPointInfo(
    val title: String,
    val message: CharSequence,
)
