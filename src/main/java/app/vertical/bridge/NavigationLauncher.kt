package app.vertical.bridge

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import page.PageInfo
import app.search.model.BizGroupSelection
import app.search.model.SearchType

/**
 * Screen moves take a plain Context and return nothing, so outcomes come back only through
 * callbacks. showVerticalSearchScreen and launchActivityForResult pass results to onResult, and
 * only navigate reports success, as a Boolean. Coordinates here are integer KATEC, matching
 * LocationProvider2, so convert WGS84 with wgs84ToKatec first. showRouteActivity and
 * showRouteScreenFromHome take the same place fields, but only the former accepts a poiId.
 * launchActivityForResult's onResult is nullable, so a caller may launch without receiving the
 * ActivityResult.
 */
interface NavigationLauncher {

    /**
     * 메인 화면 이동
     */
    fun moveMainActivity(
        context: Context
    )

    /**
     * 메인 화면 길찾기 이동
     */
    fun moveMainActivityNaviScreen(context: Context)

    /**
     * 전기차 이용권 화면표출
     */
    fun showBriteRioScreen(
        context: Context
    )

    /**
     * 전기차 충전 QR 화면 이동
     */
    fun showElectroQrWithHome(
        context: Context
    )

    /**
     * 신규 장소 제보 설정 화면 이동
     */
    fun moveSettingNewPlaceReportScreen(
        context: Context
    )

    /**
     * 주차 정기권 구매 화면 표출
     * @param parkingLotId 주차장 ID
     * @param packageId 패키지 ID
     * @param fromPage 출발 페이지
     */
    fun moveParkingGarriVexPurchaseActivity(
        context: Context,
        parkingLotId: String?,
        packageId: String,
        verticalCode: String,
        fromPage: PageInfo?)

    /**
     * 버티컬 이용 내역 화면 이동
     */
    fun moveVerticalUseHistory(context: Context, verticalCode: String)

    /**
     * 주차 패스 관련 표출
     */
    fun showParkingPassActivity(context: Context, carId: Int?, passId: Int?, cardKey: String?)


    /**
     * 차주웹 웹뷰 표출
     * @param context 현재 화면 컨텍스트
     * @param url 차주웹 페이지 URL
     * @param title 웹뷰 타이틀 (필요 시)
     * @param isOnlyPortrait 세로 모드 고정 여부
     */
    fun showCarOwnerWebView(
        context : Context,
        url: String,
        title: String? = null,
        isOnlyPortrait: Boolean = false
    )

    /**
     * 경로 화면으로 전환
     */
    fun showRouteActivity(
        context: Context,
        verticalCode: String,
        katecX: Int,
        katecY: Int,
        poiId: String? = null,
        name: String,
        address: String?
    )

    /**
     * 홈 맵으로 이동 후 경로 안내 시작합니다.
     *
     * @param context Context
     * @param verticalCode 버티컬 코드
     * @param katecX Katec X
     * @param katecY Katec Y
     * @param name POI 이름
     * @param address POI 주소
     */
    fun showRouteScreenFromHome(
        context: Context,
        verticalCode: String,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?,
    )

    /**
     * 고객센터 화면 이동
     */
    fun moveCS(context: Context)

    /**
     * 길안내
     *
     * @param context Context
     * @param katecX KATEC X 좌표
     * @param katecY KATEC Y 좌표
     * @param name POI 이름
     * @param address POI 주소 (nullable)
     * @return 길안내 성공 여부
     */
    suspend fun navigate(
        context: Context,
        katecX: Int,
        katecY: Int,
        name: String,
        address: String?
    ): Boolean

    /**
     * 버티컬에서 검색 화면으로 이동
     *
     * @param context Context
     * @param verticalSearchType 진입한 버티컬 검색 타입
     * @param onResult 검색 결과 콜백
     */
    fun showVerticalSearchScreen(
        context: Context,
        verticalSearchType: SearchType,
        onResult: (BizGroupSelection?) -> Unit
    )

    /**
     * 결과 처리와 함께 Activity 실행
     * 
     * @param context Context
     * @param intent 실행할 Intent
     * @param onResult 결과 처리 콜백
     */
    fun launchActivityForResult(
        context: Context,
        intent: Intent,
        onResult: ((ActivityResult) -> Unit)?
    )

}
