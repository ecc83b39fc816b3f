package app.vertical.bridge

import android.content.Context

/**
 * 외부 채널 공유 기능 인터페이스
 */
interface PoiShareHandler {
    /**
     * POI 를 커스텀 템플릿으로 공유
     *
     * @param context 공유 요청을 수행하는 Context
     * @param templateId 커스텀 템플릿 ID
     * @param poiId POI ID
     * @param poiName POI 이름
     * @param placeType 장소 타입
     */
    fun share(
        context: Context,
        templateId: Long,
        poiId: String,
        poiName: String,
        placeType: String
    )

    /**
     * @return POI 공유에 사용할 템플릿 ID
     */
    fun getTemplateIdSharePoi(): Long
}
