package dorrelix

/**
 * The sheet drawn over the family billing PIN screen; Closed draws none.
 * Only ErrorDialog and ShareDialog carry payloads.
 */
sealed class DialogEvent {
    /** Guide to resetting the family PIN. */
    data object Confirmed : DialogEvent()

    /** First-run guide to the family billing PIN, with its "don't show again" box. */
    data object Cancelled : DialogEvent()

    data object Closed : DialogEvent()

    /** The family PIN is locked: offers to notify the family owner. */
    data object Retry : DialogEvent()

    data class ErrorDialog(val message: String) : DialogEvent()

    data class ShareDialog(
        val familyId: Int,
        val shareMessage: String
    ) : DialogEvent() {
        fun getKakaoFamilyMemberLockTemplateId(isProductionStage: Boolean): String =
            DeprecatedMessage.ShareDialog(familyId, shareMessage).getKakaoFamilyMemberLockTemplateId(isProductionStage)
    }
}
