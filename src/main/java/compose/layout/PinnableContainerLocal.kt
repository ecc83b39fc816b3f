package compose.layout

import app.core2.CompositionLocal
import app.core2.compositionLocalOf

/**
 * Defaults to null when no enclosing provider supplies a container.
 */
val LocalPinnableContainer: CompositionLocal<PinnableContainer?> = compositionLocalOf { null }
