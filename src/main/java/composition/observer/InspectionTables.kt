package composition.observer

import app.core2.CompositionLocal
import app.core2.staticCompositionLocalOf

/**
 * Defaults to null, so no inspection tables exist unless provided higher up.
 */
val localInspectionTables: CompositionLocal<Set<CompositionGroupsSource>?> =
    staticCompositionLocalOf { null }
