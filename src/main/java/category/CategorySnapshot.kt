package category

/** The tabs fetched at once, with every category among them (each id once). */
data class CategorySnapshot(
    val tabCategories: Map<TabInfo, TabContent>,
    val allCategories: List<Category2>,
)
