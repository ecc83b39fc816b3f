/*
 * Composition local for the current PinnableContainer; it is null where nothing provides one.
 */
package compose.layout

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.layout.PinnableContainer

val LocalPinnableContainer: CompositionLocal<PinnableContainer?> = compositionLocalOf { null }
