/*
 * Composition local holding the inspection group sources, which is null unless a value is
 * provided.
 */
package composition.observer

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val localInspectionTables: CompositionLocal<Set<CompositionGroupsSource>?> =
    staticCompositionLocalOf { null }
