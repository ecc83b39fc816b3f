package app.blackbox

import app.common3.NaviEngine
import app.drive.usecase.RouteOptionsFetcher
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.firstNPErrorOrNull
import app.error.createUnknownError
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.route2.NpRoute
import app.route2.RouteSummary
import app.route2.toLegacyOption
import fullroute.FirstAvoidItem
import fullroute.SelectableOption
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * 경로(Route) 정보를 가져오는 비즈니스 로직
 *
 * 책임:
 * - NP SDK에서 새로운 Route 가져오기
 * - 현재 표시 중인 Route 목록과 비교
 * - 중복 제거 (같은 priority와 avoidSet)
 * - UI용 데이터 변환
 *
 * @property sdkRepository NP SDK 접근 레포지토리
 * @property routeWithPriorityUseCase Route 조회 UseCase
 * @property npRouteSummaryUseCase Route Summary 변환 UseCase
 */
internal class RouteGuideFetcher(
    private val sdkRepository: NaviEngine,
    private val routeWithPriorityUseCase: RouteOptionsFetcher,
    private val npRouteSummaryUseCase: RouteTabBuilder,
) {
    /**
     * 새로운 Route 정보 가져오기
     *
     * 단계:
     * 1. SDK에서 현재 Trip 정보 확인
     * 2. selectedTab의 optionList로 새로운 Route 조회
     * 3. 현재 표시 중인 Route와 중복 제거
     * 4. NPRouteSummary로 변환
     *
     * @param visibleRouteOnGuideList 현재 표시 중인 Route 목록
     * @param selectedTab 현재 선택된 Route 탭
     * @return Result<List<RouteSummary>> (성공 시 Route 목록, 실패 시 에러)
     */
    suspend fun fetch(
        visibleRouteOnGuideList: List<NpRoute>,
        selectedTab: SelectableOption
    ): Result<List<RouteSummary>> {
        // CancellationException is rethrown so coroutine cancellation propagates instead of
        // turning into a failure Result.
        return try {
            // 1. 현재 Trip 정보 확인
            val trip = sdkRepository.trip
                ?: return Result.failure(createUnknownError())

            val optionList = selectedTab.optionList

            val resultWithPriority = routeWithPriorityUseCase.invoke(
                trip,
                optionList.map { it.toLegacyOption() }
            ).getOrElse {
                // A failure of the whole request returns at once; failures of single routes are
                // handled below.
                return Result.failure(it)
            }

            // Failed routes are dropped here, but their errors are still checked at the
            // firstNPErrorOrNull step.
            val npRouteList = resultWithPriority.mapNotNull {
                it.getOrNull()
            }
            // A new route is a duplicate when a visible route has the same priority and the same
            // avoid set after filterMainAvoid. E.g. visible [Recommend{A}] and new [Recommend{A},
            // Fast{A}] leaves only Fast{A}.
            val filteredList = npRouteList.filter { route ->
                visibleRouteOnGuideList.none {
                    it.priority == route.priority &&
                            it.avoidSet.filterMainAvoid() == route.avoidSet.filterMainAvoid()
                }
            }

            // A route error is returned only when nothing would be shown: no new routes and no
            // visible routes. Otherwise it is ignored.
            resultWithPriority.firstNPErrorOrNull()?.let {
                if (filteredList.isEmpty() && visibleRouteOnGuideList.isEmpty()) {
                    return Result.failure(it)
                }
            }

            // Null unless the first visible route has Recommend priority.
            val recommendedRoute = visibleRouteOnGuideList
                .firstOrNull()
                ?.takeIf { it.priority == RoutePriority.RoutePriorityRecommend }

            val isFirstAvoid = selectedTab is FirstAvoidItem

            val npRouteSummaryList =
                npRouteSummaryUseCase(
                    filteredList,
                    recommendedRoute,
                    isFirstAvoid,
                )

            // An empty list is still a success when routes are already visible, so those stay
            // shown.
            if (npRouteSummaryList.isEmpty() && visibleRouteOnGuideList.isEmpty()) {
                return Result.failure(createUnknownError())
            } else {
                Result.success(npRouteSummaryList)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            Result.failure(e)
        }
    }
}
