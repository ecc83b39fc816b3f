package app.template

/**
 * POI 검색 카테고리 표시에 필요한 데이터
 */
data class PoiSearchAroundCategoryTemplateData(
    var categoryList: List<String>? = null,
)
