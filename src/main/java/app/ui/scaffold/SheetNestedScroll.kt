package app.ui.scaffold

import androidx.compose.material.SwipeableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Nested scrolling for a sheet that holds a scrolling list: a drag up moves the sheet before the
 * list, a drag down moves the list before the sheet, and a fling the sheet has not finished with
 * settles the sheet.
 */
fun <T> SwipeableState<T>.getPreUpPostDownNestedScrollConnection(): NestedScrollConnection =
    object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.y
            return if (delta < 0 && source == NestedScrollSource.Drag) {
                Offset(0f, performDrag(delta))
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return if (source == NestedScrollSource.Drag) {
                Offset(0f, performDrag(available.y))
            } else {
                Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = available.y
            // The sheet takes an upward fling only while it is between two of its states.
            return if (toFling < 0 && progress.from != progress.to) {
                performFling(velocity = toFling)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            performFling(velocity = available.y)
            return available
        }
    }
