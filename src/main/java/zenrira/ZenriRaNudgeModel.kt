/*
 * Holds ZenriRa's nudge message, link and link type, and any of them may be null.
 */
package zenrira

data class ZenriRaNudgeModel(
    val nudgeMsg: String?,
    val nudgeUrl: String?,
    val nudgeUrlType: String?,
)
