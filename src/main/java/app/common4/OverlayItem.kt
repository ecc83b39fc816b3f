package app.common4

/**
 * 지도 위에 그려지는 오버레이 항목
 */
interface OverlayItem
