package app.dialog

/**
 * The title of a ContentDialog: none, a plain title, or a sentence-like descriptive title.
 */
sealed class DialogTitle {
    object EmptyTitle : DialogTitle()

    data class TextTitle(val text: CharSequence) : DialogTitle()

    data class DescriptiveTitle(val text: CharSequence) : DialogTitle()
}
