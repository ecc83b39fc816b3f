/*
 * Records a swipe moving from one value toward another, with its fraction.
 */
package app.ui.scaffold

internal data class LockableSwipeProgress<T>(
    val from: T,
    val to: T,
    val fraction: Float,
)
