/*
 * Enumerates two sheet sections, with no fields or behavior.
 */
package app.bottomsheet

internal enum class SheetSection {
    PEEK, CONTENT
}
