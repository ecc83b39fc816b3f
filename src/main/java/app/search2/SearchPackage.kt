package app.search2

import app.place.PlaceInfo

data class SearchPackage(
  val poiId: String? = null, // POI Id
  val imgUrl: String? = null, // 아이콘 이미지 주소
  val title: String? = null, // 업체명
  val titleColor: String? = null, // 글자색(#0000)
  val subTitle: String? = null, // 타이틀에 쓰여질 글자
  val analysisKey: String = "", // 분석용 키
  val categories: List<Category> = emptyList()
) {
  data class Category(
    val confirmId: String, // 상품추가시 확인 알림창을 위한 Key
    val name: String, // 카테고리명
    var items: List<Item>,
    val actionLink: String? = null // 카테고리 전체보기를 위한 링크
  )

  data class Item(
    val coordSystem: String,
    val id: Int,
    val x: Int,
    val y: Int,
    val code: String,
    val name: String,
    val poiName: String,
    val category: String,
    val locationId: Long
  ) {
    val placeInfo: PlaceInfo
      get() = PlaceInfo(name = name, x = x, y = y)

    fun isTService() = code == "PRODUCT_SERVICE"
  }

  fun findCategory(name: String): Category? {
    // The first match wins on duplicate names; returns null when none match.
    return categories.find { it.name == name }
  }

  // 카테고리별 최대 2개 항목
  val allItem: List<Item>
    get() = buildList {
      // Keeps category order; categories with 5, 1 and 0 items give 2 + 1 + 0 = 3 items.
      categories.forEach { addAll(it.items.take(2)) }
    }

  /**
   * Checks only categories, so a package whose categories all hold no items still counts as
   * non-empty.
   */
  fun isEmpty() = categories.isEmpty()
}
