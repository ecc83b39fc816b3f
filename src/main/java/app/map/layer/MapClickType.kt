package app.map.layer

//장소가 POI 클릭으로 선택됐는지 길게 눌러 선택됐는지 구분합니다.
enum class MapClickType {
    /**
     * Only Default and Guide items carry this value. CCTV items have none.
     */
    POI_CLICK, LONG_CLICK
}
