/*
 * Names the two content areas: the bottom sheet and the body.
 */
package app.bottomsheet

internal enum class ContentSection {
    BOTTOM_SHEET,
    BODY,
}
