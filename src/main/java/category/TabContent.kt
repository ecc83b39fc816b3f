package category

/** What a tab shows: sections (the travel tab) or a flat list of categories (the others). */
data class TabContent(
    val categories: List<Category2> = emptyList(),
    val sections: List<CategorySection> = emptyList(),
)
