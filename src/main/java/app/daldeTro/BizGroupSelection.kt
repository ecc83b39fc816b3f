package app.daldeTro

import zenrira.BizGroup

/**
 * daldeTro is empty when no reason has been chosen.
 */
data class BizGroupSelection(
    val group: BizGroup,
    val daldeTro: List<String> = emptyList(),
)
