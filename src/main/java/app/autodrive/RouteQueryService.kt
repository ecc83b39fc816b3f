/*
 * Computes a route from start to end through optional via points. It uses car settings from the
 * settings store and four fixed route options. The route use case is looked up lazily from Koin.
 * invoke then chooses the drive method or the route-result method by isDrive, and any thrown error
 * becomes a failed Result.
 */
package app.autodrive

import app.core.SettingsStore
import app.drive.usecase.DriveRouteUseCase
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.RouteConfiguration
import app.route2.RouteOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * 設定に基づいてルート計算を行う。
 * isDriveに応じて案内用またはルート結果用の計算を呼び分ける。
 */
class RouteQueryService(
    private val settingRepository: SettingsStore,
) :KoinComponent {
    /**
     * Looked up in this component's own scope when it is a KoinScopeComponent, and otherwise in
     * the root scope. Because the lookup is lazy, it runs on first use inside invoke's try, so a
     * failed lookup becomes a failure result.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val routeService by lazy {
        (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope).get<DriveRouteUseCase>()
    }

    /**
     *
     * @param start POI 出発地
     * @param end POI 目的地
     * @param viaList POI 経由地
     * @param yugoDisable trueの場合は道路イベントを回避する
     * @param isDrive trueの場合は案内用のルート計算を行う
     * @return FullRoute 計画経路情報
     */
    suspend operator fun invoke(
        start: NppPoi,
        end: NppPoi,
        viaList:List<NppPoi> = listOf(),
        yugoDisable: Boolean = false,
        isDrive : Boolean
    ):Result<FullRoute> {
        return  try{
            // Settings are read again on every call, so a change applies to the next route query.
            val multiRoute = settingRepository.multiRoute
            val routeConfiguration = RouteConfiguration(
                settingRepository.carType,
                settingRepository.fuelType,
                settingRepository.hipass,
                -1,-1
                ,-1,-1
            )
            val t = listOf(
                RouteOption.create(RoutePriority.RoutePriorityRecommend, RouteAvoidType.RouteAvoidNone.value),
                RouteOption.create(RoutePriority.RoutePriorityTime, RouteAvoidType.RouteAvoidNone.value),
                RouteOption.create(RoutePriority.RoutePriorityRecommend, RouteAvoidType.RouteAvoidFare.value),
                RouteOption.create(RoutePriority.RoutePriorityWideWay, RouteAvoidType.RouteAvoidNone.value),


            ).map {
                // avoid is a bit mask. When yugoDisable is true, the road-event bit is OR-ed in
                // and each option keeps its own avoid bits. For example, the fare-avoiding option
                // then avoids both fares and road events.
                val avoidType = if (yugoDisable) it.avoid or RouteAvoidType.RouteAvoidRoadEvent.value else it.avoid
                it.copy(avoid = avoidType)
            }

            val fullRoute = if(isDrive) {

                // getOrThrow rethrows a failed result, so the outer catch returns that same error
                // as this method's failure.
                routeService.invokeForDrive(
                    start,
                    end,
                    viaList,
                    multiRoute,
                    routeConfiguration,
                    t
                ).getOrThrow()
            }
            else {
                routeService.invokeForRouteResult(
                    start,
                    end,
                    viaList,
                    multiRoute,
                    routeConfiguration,
                    t
                ).getOrThrow()
            }

            Result.success(fullRoute)
        }
        catch (e:Throwable)
        {
            Result.failure(e)
        }
    }

}
