package app.map.listener

/**
 * Every callback is keyed by the theme id. The group update carries only the group type, with no
 * color value, and the route size update tells main and other routes apart only through isMain.
 */
interface ThemeColorListener {
    /**
     * 테마 지도 데이터 중 일부 컬러가 업데이트 되었을 때 호출 된다.
     *
     * @param themeId 테마 지도 id
     * @param type 컬러 타입 값
     * @param color 컬러 값
     */
    fun colorUpdate(themeId: Int, type: Int, color: Int)

    /**
     * 테마 지도 데이터 중 특정 그룹의 컬러가 업데이트 되었을 때 호출 된다.
     *
     * @param themeId 테마 지도 id
     * @param type 컬러 그룹 값
     */
    fun colorGroupUpdate(themeId: Int, type: Int)

    /**
     * 사용 중인 테마 지도 데이터 중 루트의 사이즈가 변경되었을 때 호출된다.
     *
     * @param themeId 테마 지도 id
     * @param isMain true 인 경우 메인 루트, false 인 경우 그 외 루트가 업데이트 되었다.
     */
    fun routeSizeUpdate(themeId: Int, isMain: Boolean)

    /**
     * 사용 중인 테마 지도 데이터의 루트의 표시 설정이 변경되었을 때 호출된다.
     *
     *
     * @param themeId 테마 지도 id
     * @param isRouteVisibleChange 루트의 표시 여부
     */
    fun isRouteVisibleChange(themeId: Int, isRouteVisibleChange: Boolean)

    /**
     * 사용 중인 테마 지도 데이터의 RgArrow의 표시 설정이 변경되었을 때 호출된다.
     *
     *
     * @param themeId 테마 지도 id
     * @param isRgArrowChange RgArrow의 표시 여부
     */
    fun isRgArrowVisibleChange(themeId: Int, isRgArrowChange: Boolean)
}
