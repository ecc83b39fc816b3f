package app.dialog

/**
 * Drawable ids of the dialogs' icons, named as in the resources.
 */
object DialogDrawableIds {
    @JvmField val ic_48_info = R.drawable.ic_48_info
    @JvmField val ic_48_error = R.drawable.ic_48_error
}

/** The dialogs' icons under the name the PIN screens use. */
typealias DialogIcons = DialogDrawableIds
