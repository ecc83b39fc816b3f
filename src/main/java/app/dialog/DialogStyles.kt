package app.dialog

/**
 * Style ids of the dialogs, named as in the resources.
 */
object DialogStyles {
    @JvmField val Theme_Dialog = R.style.Theme_Dialog
}
