/*
 * Pairs a call-readiness result with the selectable business groups list.
 */
package app.daldeTro

import zenrira.BizGroup
import zenrira.MakeCallResult

data class GroupListInfo(
    val readyForCall: MakeCallResult,
    val list: List<BizGroup>,
)
