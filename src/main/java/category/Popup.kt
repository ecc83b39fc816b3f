package category

/** A popup of a vertical, shown once when its category opens. */
data class Popup(
    val categoryId: Int,
    val verticalPopupId: String,
    val popupImageUrl: String?,
    val popupLandingUrl: String?,
    val kakaolinkText: String?,
    val kakaolinkUrl: String?,
    val analyticsId: String,
    val popupExposeType: String?,
)
