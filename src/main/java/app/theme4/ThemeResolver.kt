package app.theme4

/**
 * 테마 리소스 ID를 제공자로부터 가져오는 클래스
 */
class ThemeResolver(
    private val idProvider: ThemeIdProvider
) {

    /**
     * 제공자의 기본 Material 테마 리소스 ID를 반환합니다.
     */
    val materialThemeResourceId: Int
        get() = idProvider.getBaseMaterialThemeResourceId()
}
