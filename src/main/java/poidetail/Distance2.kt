/*
 * Tags an integer distance as measured from the current position or from the destination, and the
 * composable factories reuse one instance while the value stays the same.
 */
package poidetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

sealed class Distance2 {
    data class FromCurrent(
        override val distance: Int,
    ) : Distance2()

    data class FromDestination(
        override val distance: Int,
    ) : Distance2()

    companion object {
        @Composable
        fun fromCurrent(distance: Int): Distance2 = remember(distance){
            Distance2.FromCurrent(distance)
        }

        @Composable
        fun fromDestination(distance: Int): Distance2 = remember(distance){
            Distance2.FromDestination(distance)
        }

    }

    abstract val distance: Int
}
