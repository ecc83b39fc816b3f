/*
 * Hides a dialog button by making its config invisible; used for the positive button.
 */
package app.form.res

import app.dialog.DialogBuilder

internal object HidePositiveButton : (DialogBuilder.ButtonConfig) -> Unit {
    override fun invoke(dsl: DialogBuilder.ButtonConfig) {
        dsl.visible(false)
    }
}
