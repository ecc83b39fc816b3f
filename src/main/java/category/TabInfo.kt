package category

/** One tab of the category catalog. */
data class TabInfo(
    val id: Int,
    val code: String,
    val name: String?,
    val showNew: Boolean,
    val bizboardKey: String?,
    val revision: Int?,
    val tooltipMessage: String?,
    val tooltipImage: String?,
)
