/*
 * Two-value mode that tells an expanded state apart from a collapsed one.
 */
package app.guide

enum class ExpandMode {
    EXPAND, COLLAPSE
}
