package app.identity2

/**
 * Whether the file chooser picks one file or several.
 */
enum class ChooserMode {
    SINGLE,
    MULTIPLE,
}
