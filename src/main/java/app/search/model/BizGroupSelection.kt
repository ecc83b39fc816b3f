package app.search.model

/**
 * What the vertical search screen hands back: the keyword and the chosen place's coordinates.
 */
data class BizGroupSelection(
    val keyword: String?,
    val destX: Int,
    val destY: Int,
)
