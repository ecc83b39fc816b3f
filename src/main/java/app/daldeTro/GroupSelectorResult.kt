package app.daldeTro

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import zenrira.BizGroup

/**
 * What the business-group chooser hands back: the chosen group with its reasons of use, or
 * Cancelled.
 */
sealed interface GroupSelectorResult : Parcelable {
    @Parcelize
    data object Cancelled : GroupSelectorResult

    @Parcelize
    data class Selected(val group: BizGroup, val daldeTro: List<String>) : GroupSelectorResult
}
