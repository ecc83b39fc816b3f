package category

/** A titled group of categories of a tab. */
data class CategorySection(
    val id: Int,
    val code: String?,
    val title: String?,
    val subtitle: String?,
    val landingUrl: String?,
    val categories: List<Category2>,
)
