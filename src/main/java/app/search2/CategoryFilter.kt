package app.search2

/**
 * The category a keyword maps to, with its first search filter and its action link; categoryCode
 * -1 means the keyword has no category.
 */
data class CategoryFilter(
    val categoryCode: Int,
    val searchFilter: SearchFilter?,
    val actionLink: String?,
)
