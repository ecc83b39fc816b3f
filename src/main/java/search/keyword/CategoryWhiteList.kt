/*
 * Decides whether a search keyword should be treated as a category search by comparing it against
 * several fixed keyword lists, which are merged on each call.
 */
package search.keyword

/**
 * Keywords treated as category searches, matched case-insensitively.
 */
object CategoryWhiteList{
    /**
     * Spaced and unspaced spellings appear as separate entries, such as "근처맛집" and "근처 맛집",
     * because matching compares whole strings.
     */
    private val facilityKeywords = listOf(
        "주차장", "공영주차장", "공영 주차장", "주유소", "LPG", "엘피지",
        "전기차", "전기차 충전", "전기차 충전소", "전기차충전소", "전기충전", "전기차충전", "EV 충전", "EV",
        "카페", "cafe", "마트", "mart", "음식점", "편의점", "우체국", "은행",
        "숙박", "명소", "약국", "병원", "세차", "정비", "뭐먹을까",
        "근처맛집", "근처 맛집", "근처카페", "근처 카페", "근처까페", "근처 까페",
        "주변맛집", "주변 맛집", "맛집추천", "맛집 추천", "음식점추천", "음식점 추천",
        "식당추천", "식당 추천", "카페추천", "카페 추천", "까페추천", "까페 추천"
    )

    private val oilBrands = listOf(
        "SK에너지", "SK에너지 주유소", "GS칼텍스", "GS칼텍스 주유소",
        "현대오일뱅크", "현대오일뱅크 주유소", "Soil", "Soil 주유소",
        "에스오일", "에스오일 주유소", "EXoil", "EXoil 주유소",
        "이엑스오일", "이엑스오일 주유소", "EX oil", "EX oil 주유소",
        "이엑스 오일", "이엑스 오일 주유소", "알뜰주유소", "농협주유소"
    )

    private val lpgStations = listOf(
        "SK가스", "SK가스 LPG", "SK가스 충전소", "E1", "E1 LPG", "E1 충전소",
        "GS칼텍스 LPG", "GS칼텍스 충전소",
        "현대오일뱅크 LPG", "현대오일뱅크 충전소", "Soil LPG", "Soil 충전소",
        "에스오일 LPG", "에스오일 충전소"
    )

// 음식/마트
    private val coffeeBrands = listOf(
        "스타벅스", "스벅", "starbucks", "투썸플레이스", "투썸", "twosome",
        "메가커피", "megacoffee", "이디야", "이디야 커피", "ediya",
        "빽다방", "빽다방 커피", "할리스", "할리스 커피"
    )
    private val martBrands = listOf(
        "롯데마트", "이마트", "emart", "홈플러스", "homeplus",
        "하나로마트", "농협 하나로마트", "하나로마트 농협"
    )

    private val convenienceStoreBrands = listOf(
        "CU", "CU 편의점", "씨유", "씨유 편의점", "GS25", "GS25 편의점",
        "GS 편의점", "세븐일레븐", "세븐일레븐 편의점",
        "이마트24", "이마트24 편의점", "이마트 편의점",
        "미니스톱", "미니스톱 편의점"
    )


    /**
     * Builds a new concatenated list of all six lists on every call; overlapping entries do no
     * harm, since only the existence of a match matters.
     */
    private fun allKeywords(): List<String> = oilBrands + lpgStations + coffeeBrands + martBrands + convenienceStoreBrands+ facilityKeywords

    /**
     * Equality ignores only case: "cu" matches "CU", but a keyword with surrounding spaces or
     * extra words does not match. An empty keyword returns false because no entry is empty.
     */
    fun isCategoryWhiteList(keyword: String): Boolean =
        allKeywords().any { it.equals(keyword, ignoreCase = true) }
}
