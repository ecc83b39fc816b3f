package app.daldeTro

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The business-group chooser's arguments. callRequester is the fragment-result key the chooser
 * answers under; currentGroupId, when set, is preselected.
 */
@Parcelize
data class GroupSelectorArg(
    val callRequester: String,
    val verticalCode: String,
    val screenName: String,
    val possibleDate: Map<String, String>,
    val currentGroupId: String?,
) : Parcelable
