/*
 * A nested-scroll connection that claims leftover scroll after the child has scrolled, on the axes
 * chosen by its two flags.
 */
package carowner.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class ConsumeNestedScrollConnection(
    private val consumeHorizontal: Boolean,
    private val consumeVertical: Boolean
) : NestedScrollConnection {

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset =
        // only scrolls caused by a fling are consumed
        if (source == NestedScrollSource.Fling)
            /**
             * Drag scroll returns Offset.Zero and leaves everything to parents. onPostFling
             * applies the same axis flags to leftover velocity with no source check.
             */
            available.consume(consumeHorizontal, consumeVertical)
        else
            Offset.Zero

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
        available.consume(consumeHorizontal, consumeVertical)

}
