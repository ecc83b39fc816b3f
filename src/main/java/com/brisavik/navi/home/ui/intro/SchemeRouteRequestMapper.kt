package com.brisavik.navi.home.ui.intro

import android.content.Context
import app.navi.route.NaviState
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route2.RouteConfiguration
import app.geo.NPCoordKatec
import app.deeplink2.NavigateScheme
import app.destination.Destination2
import app.location5.AddressResolver
import app.location5.RecentGpsUseCase
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.MakeTripUseCase
import app.lab2.AppSettings
import app.resources4.StringResourceIds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Scheme 딥링크 경로 요청 변환 유틸리티
 *
 * 변환 대상:
 * - NavigateScheme(Scheme 파라미터) → RouteRequestData(NPPPoi, 차량설정 등)
 * - Destination2(목적지 정보) → NPPPoi
 * - CarType, CarHeight, CarWeight → RouteConfiguration
 */
internal object SchemeRouteRequestMapper : KoinComponent {

    private val addressResolver: AddressResolver by inject()

    private val makeTripUseCase: MakeTripUseCase by inject()

    private val carConfigProvider: CarConfigProvider by inject()

    private val recentGpsUseCase: RecentGpsUseCase by inject()

    /**
     * Scheme 경로 요청 데이터
     *
     * NavigateScheme(Scheme 외부 입력)를 경로 안내에 필요한 RouteRequestData로
     * 변환한 결과를 담는다.
     *
     * @see SchemeRouteRequestMapper.convertToRouteRequest
     * @see NppPoi 좌표 포인트 정보
     * @see RouteConfiguration 차량 설정
     */
    data class RouteRequestData(
        val start: NppPoi,
        val goal: NppPoi,
        val viaList: List<NppPoi>? = null,
        val useMultiRoute: Boolean = true,
        val routeConfig: RouteConfiguration
    )

    /**
     * NavigateScheme → RouteRequestData 변환
     *
     * 처리 과정:
     * 1. 출발지 결정: NavigateScheme 시작정보 또는 최근 GPS 좌표 사용, 좌표로 주소 조회
     * 2. 목적지 변환: Destination2 → NPPPoi
     * 3. 경유지 목록 설정
     * 4. NaviState에 Scheme 값 저장 (navigationType이 B2B인 경우)
     * 5. CarConfigProvider.invoke()로 경로 설정 계산
     */
    suspend fun convertToRouteRequest(
        schemeModel: NavigateScheme
    ): RouteRequestData {
        // Scheme coordinates are used only when the scheme marks its start info valid; otherwise
        // the recent GPS position stands in.
        val startPos = if (schemeModel.isValidStartInfo()) {
            val startPoint = schemeModel.startPoint
            NPCoordKatec(startPoint.x.toFloat(), startPoint.y.toFloat())
        } else {
            getStartPositionFromNaviService()
        }
        // A failed address lookup does not abort the request; the fixed placeholder label becomes
        // both the start name and its old address.
        val startAddress = addressResolver.getString(startPos).getOrElse { "주소 확인 불가" }
        val startPoi = NppPoi(NppPoiLocation(pos = startPos, name = startAddress), oldAddress = startAddress)
        // Throws if the scheme carries no destination, so callers must pass a scheme with one.
        val goalPoi = schemeModel.destination!!.toPoi()
        val viaList = schemeModel.viaList
        val carType = schemeModel.carType
        val carHeight = schemeModel.carHeight
        val carWeight = schemeModel.carWeight
        val isTruckOn = schemeModel.isTruckOn
        // Scheme vehicle values are kept in NaviState only for B2B; other types leave the stored
        // values unchanged.
        if (NaviState.isTypeB2B()) {
            NaviState.schemeCarType = carType?.value
            NaviState.schemeCarWeight = carWeight
            NaviState.schemeCarHeight = carHeight
            NaviState.schemeIsTruckOn = isTruckOn
        }
        // B2B always requests multiple routes; other types follow the user's multi-route setting.
        val useMultiRoute = if (!NaviState.isTypeB2B()) AppSettings.getInstance().multiRoute else true
        val config = carConfigProvider.invoke(carType, carHeight, carWeight)
        return RouteRequestData(
            start = startPoi,
            goal = goalPoi,
            viaList = viaList,
            useMultiRoute = useMultiRoute,
            routeConfig = config
        )
    }

    /** 최근 GPS 위치를 가져오며, 없으면 기본 좌표를 사용 */
    private fun getStartPositionFromNaviService(): NPCoordKatec {
        // With no recent GPS fix this returns a default-constructed coordinate, so the route still
        // builds.
        return recentGpsUseCase.invoke().getOrNull()?.pos ?: NPCoordKatec()
    }

    /** Destination2 → NPPPoi 변환 (Scheme 전용) */
    private fun Destination2.toPoi(): NppPoi {
        val name = if (this.isCurrentPoint) {
            // A current-point destination shows a localized label instead of its poiName.
            KoinJavaComponent.get<Context>(Context::class.java).getString(StringResourceIds.label_share_poi_name)
        } else {
            this.poiName ?: ""
        }
        return NppPoi(
            NppPoiLocation(
                poiId = this.poiOrg,
                beehiveId = destinationId?.takeIf { it.isNotEmpty() },
                pos = NPCoordKatec(this.x.toFloat(), this.y.toFloat()),
                name = name,
                rpFlag = this.rpFlag?.takeIf { it.isNotEmpty() } ?: "*"
            ),
            oldAddress = this.address ?: "",
            newAddress = this.roadAddress ?: "",
            tel = this.tel ?: "",
        )
    }
}
