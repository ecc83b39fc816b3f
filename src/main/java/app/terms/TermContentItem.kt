package app.terms

/**
 * 공통 항목 아이템
 */
data class TermContentItem(
    val code: String,
    val title: String,
    val landingUrl: String? = null,
    val required: Boolean? = null,
    val isChecked: Boolean
)
