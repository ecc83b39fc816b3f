package mapsheet

/**
 * 지도 바텀시트 상태
 *
 * @property visible 바텀시트 보이기 유무
 * @property bodyContentHeight 바디 컨텐츠 높이
 * @property gestureEnable 제스처 이동 가능 여부
 * @property showMenu 메뉴 버튼 노출 여부
 * @property collapseOnly 축소만 가능
 * @property useCurrentGpsBtn 현재 나의 위치 사용 여부
 */
data class MapBottomSheetState(val gestureEnable: Boolean,
                               val bodyContentHeight: Float,
                               val visible: Boolean,
                               val showMenu: Boolean,
                               val collapseOnly: Boolean,
                               val useCurrentGpsBtn: Boolean)
