package app.carmap.render

/**
 * Every callback has an empty default body, so an implementer overrides only the events it needs
 * and the rest are ignored.
 */
interface MapSurfaceListener {
    /**
     * 서페이스가 사용 가능한 시점
     */
    fun onSurfaceAvailable() {}
    
    /**
     * 서페이스가 해제되는 시점
     */
    fun onSurfaceDestroyed() {}
    
    /**
     * 보이는 영역이 변경되었을 때
     */
    fun onVisibleAreaChanged() {}
    
    /**
     * 안정적인 영역이 변경되었을 때
     */
    fun onStableAreaChanged() {}

    /**
     * 스크롤(드래그)을 감지했을 때 호출
     */
    fun onScroll() {}

    /**
     * 스케일(핀치 줌/언줌)을 감지했을 때 호출
     */
    fun onScale() {}

    /**
     * 플링(빠른 스크롤)을 감지했을 때 호출
     */
    fun onFling() {}
    
    /**
     * 패닝 모드가 변경되었을 때 호출
     * @param isPanning 패닝 모드 여부
     */
    fun onPanningModeChanged(isPanning: Boolean) {}

    /**
     * 클릭 위치 좌표와 함께 호출
     */
    fun onClick(x: Float, y: Float) {}
}
