/*
 * Builds a dialog updater that shows a failed call result as an icon and title notice, with no
 * custom view and all three buttons hidden.
 */
package app.form.res

import android.content.Context
import app.dialog.DialogBuilder
import app.dialog.DialogIcon
import app.resources2.DrawableIds
import app.resources2.StringIds
import zenrira.MakeCallResult

fun invalidBizGroupDialogUpdater(
    context: Context,
    iconUrl: String?,
    readyError: MakeCallResult.Failure
): (DialogBuilder) -> Unit = {
    it.icon(iconUrl?.let { DialogIcon.Network(it, errorIcon = DrawableIds.ic_48_warning) } ?: DialogIcon.Default.Empty)
    it.title(
        readyError.errorMessage ?: context.getString(StringIds.biz_restricted_policy_dialog_title),
        hasTitle = true
    )
    it.customView(null)
    it.positiveButton(HidePositiveButton)
    it.negativeButton(HideNegativeButton)
    it.neutralButton(HideNeutralButton)
}
