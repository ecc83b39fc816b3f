package app.tracking.screen

/**
 * 복합(Composite) 버티컬 화면의 페이지뷰/이벤트/체류시간 로깅. CompositeScreenTracker가 구현하고
 * 실제 전송은 [tracker](CompositeFacade.delegate.compositeTracker)가 맡는다.
 */
interface AnalyticsTracker {
    val tracker: app.analytics5.AnalyticsTracker

    fun sendEventMeta(
        compositeScreenEvent: CompositeScreenEvent,
        eventMeta: Map<String, Any> = mapOf(),
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickCopy: String? = null,
        customProps: Map<String, String>? = null
    )

    fun sendPageView(
        compositeScreen: CompositeScreen,
        pageMeta: Map<String, Any> = mapOf(),
        eventMeta: Map<String, Any> = mapOf(),
        customProps: Map<String, String> = mapOf()
    )

    fun sendUsageEvent(compositeScreen: CompositeScreen, duration: Long)

    enum class CompositeScreen(val page: String, val actionName: String, val section: String) {
        POI_DETAIL("복합_장소상세", "복합_장소상세_페이지뷰", "복합"),
        POI_DETAIL_DIALOG("복합_장소상세팝업", "복합_장소상세팝업_페이지뷰", "복합"),
        PRODUCT_DETAIL("복합_상품상세", "복합_상품상세_페이지뷰", "복합"),
        PURCHASE("복합_구매", "복합_구매_페이지뷰", "복합"),
        REVIEW("복합_리뷰", "복합_리뷰_페이지뷰", "복합"),
        PRODUCT_REQUEST_PARKING("복합_상품요청_주차", "복합_상품요청_주차_페이지뷰", "복합")
    }

    /**
     * An event is logged under the page and section of its [screen].
     */
    abstract class CompositeScreenEvent(val screen: CompositeScreen, val actionName: String) {

        /**
         * Events of the place detail screen named by their action alone.
         */
        open class ScreenEvent(actionName: String) : CompositeScreenEvent(CompositeScreen.POI_DETAIL, actionName) {
            object PoiDetail : ScreenEvent("복합_장소상세_화면")
        }

        object PoiDetail {
            object Click : CompositeScreenEvent(CompositeScreen.POI_DETAIL, "복합_장소상세_클릭")
            object ProductSelected : CompositeScreenEvent(CompositeScreen.POI_DETAIL, "복합_장소상세_상품선택")
            object ElectroBookmarkSave : CompositeScreenEvent(CompositeScreen.POI_DETAIL, "복합_장소상세_즐겨찾기_저장")
            object ElectroBookmarkDelete : CompositeScreenEvent(CompositeScreen.POI_DETAIL, "복합_장소상세_즐겨찾기_삭제")
        }

        object PoiDetailDialog {
            object CloseButton : CompositeScreenEvent(CompositeScreen.POI_DETAIL_DIALOG, "복합_장소상세팝업_닫기")
            object ActionButton : CompositeScreenEvent(CompositeScreen.POI_DETAIL_DIALOG, "복합_장소상세팝업_버튼")
        }

        object ProductDetail {
            object ExpandTerms : CompositeScreenEvent(CompositeScreen.PRODUCT_DETAIL, "복합_상품상세_약관펼치기")
            object Close : CompositeScreenEvent(CompositeScreen.PRODUCT_DETAIL, "복합_상품상세_닫기")
            object PurchaseClick : CompositeScreenEvent(CompositeScreen.PRODUCT_DETAIL, "복합_상품상세_구매하기")
            object ReviewClick : CompositeScreenEvent(CompositeScreen.PRODUCT_DETAIL, "복합_상품상세_리뷰")
        }

        object SafetyZone {
            object Purchase : CompositeScreenEvent(CompositeScreen.PURCHASE, "복합_구매_구매하기")
            object VisitedAt : CompositeScreenEvent(CompositeScreen.PURCHASE, "복합_구매_방문예정시간")
            object Car : CompositeScreenEvent(CompositeScreen.PURCHASE, "복합_구매_차량")
            object Term : CompositeScreenEvent(CompositeScreen.PURCHASE, "복합_구매_약관")
            object Payment : CompositeScreenEvent(CompositeScreen.PURCHASE, "복합_구매_결제수단")
        }

        object Review {
            object BackClick : CompositeScreenEvent(CompositeScreen.REVIEW, "복합_리뷰_뒤로가기")
        }

        object EventType {
            object RegisterCompletedEvent : CompositeScreenEvent(CompositeScreen.PRODUCT_REQUEST_PARKING, "복합_상품요청_주차_등록완료")
        }
    }
}
