/*
 * Turns navigation guidance flows from the view model into drive-event reports sent to a
 * route-feedback use case. onCreate starts collectors on the activity's lifecycleScope. These
 * collectors share mutable session state: an off-route count, a route-change count, remaining
 * distance, time and cost captured at guide start, and a flag for the start event. Guide start
 * resets the counts and snapshots the remaining values. End and cancel send their event before
 * zeroing everything, so the report carries the accumulated counts.
 */
package app.blackbox2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import app.common3.NaviEngine
import app.guidance.RouteFeedbackUseCase
import app.poi.detail.BeehiveIdManager
import app.route7.RouteFeedbackReq
import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DriveGuideObserver(
    private val activity: AppCompatActivity,
    private val viewModel: DriveViewModel,
    private val routeFeedbackUseCase: RouteFeedbackUseCase,
    private val sdkRepository: NaviEngine,
    private val pluginContext: ApiContainer,
    private val driveBeehiveUseCase: BeehiveIdManager,
) : DefaultLifecycleObserver {
    /**
     * Counts off-route events since the last guide start; reset to zero on start, end and cancel.
     */
    private var outOfRouteCount = 0
    private var routeChangeCount = 0
    private var remainDistance = 0
    private var remainTime = 0
    private var remainCost = 0
    /**
     * Keeps DRIVE_START to at most one send per guidance session; cleared whenever guideStarted,
     * guideEnded or cancelRoute fires.
     */
    private var guideStarted = false

    private fun observeGuide(
    ) {
        // 운행 시작: locationGuide를 관찰, 누적 거리 100 초과이고 start 이벤트를 아직 보내지 않은 경우 한 번만 전송
        viewModel.locationGuide.onEach { guide ->
            val trip = sdkRepository.trip
            // Example: the first location update with elapsedDist 101 and the flag false sends
            // DRIVE_START, and later updates skip it because the flag is then true.
            if (trip != null && trip.elapsedDist() > 100 && !guideStarted
            ) {
                sendDriveEvent(RouteFeedbackReq.DriveEventType.DRIVE_START)
                guideStarted = true
            }
        }.launchIn(scope = activity.lifecycleScope)

        // 운행 시작 버튼: DidUpdateRoute와 locationGuide가 같이 관찰될 때, DRIVE_START_BTN 이벤트 전송
        viewModel.startGuideAfterDidUpdateAndLocation.onEach {
            sendDriveEvent(RouteFeedbackReq.DriveEventType.DRIVE_START_BTN)
        }.launchIn(scope = activity.lifecycleScope)

        //  guideStarted: guideStart 호출 시, 운행 시작 이벤트를 value를 false로 초기화, outOfRouteCount / routeChangeCount 초기화, 실시간 요약 데이터 저장
        viewModel.guideStarted.onEach {
            guideStarted = false
            outOfRouteCount = 0
            routeChangeCount = 0

            val trip = sdkRepository.trip
            // Snapshot taken once at guide start; with no trip all three values become 0.
            remainDistance = trip?.remainDist() ?: 0
            remainTime = trip?.remainTime() ?: 0
            remainCost = trip?.remainCost() ?: 0
        }.launchIn(scope = activity.lifecycleScope)

        // 운행 종료: guideEnded 시 DRIVE_END 이벤트 전송 후 상태 초기화
        viewModel.guideEnded.onEach {
            // The send comes before the reset so the event reports this session's counts and
            // remaining values.
            sendDriveEvent(RouteFeedbackReq.DriveEventType.DRIVE_END)
            guideStarted = false
            outOfRouteCount = 0
            routeChangeCount = 0
            remainDistance = 0
            remainTime = 0
            remainCost = 0
        }.launchIn(scope = activity.lifecycleScope)

        // 이탈: 경로 이탈 시 outOfRouteCount 값을 갱신
        viewModel.outOfRoute.onEach {
            outOfRouteCount += 1
        }.launchIn(scope = activity.lifecycleScope)

        // 경로변경: 주행 중 경로 변경 시 횟수를 카운트
        viewModel.checkingRouteChange.onEach {
            routeChangeCount += 1
        }.launchIn(scope = activity.lifecycleScope)

        // 경로취소: DRIVE_CANCEL 이벤트 전송 후 상태 초기화
        viewModel.cancelRoute.onEach {
            sendDriveEvent(RouteFeedbackReq.DriveEventType.DRIVE_CANCEL)
            guideStarted = false
            outOfRouteCount = 0
            routeChangeCount = 0
            remainDistance = 0
            remainTime = 0
            remainCost = 0
        }.launchIn(scope = activity.lifecycleScope)
    }

    private suspend fun sendDriveEvent(
        driveEvent: RouteFeedbackReq.DriveEventType,
    ) {
        // Without an active trip no event is sent for any type.
        val trip = sdkRepository.trip ?: return
        val start = trip.start
        // A failed lookup only leaves beehiveId null; it does not stop the event.
        val startBeehiveId = driveBeehiveUseCase.getBeehiveId(start).getOrNull()
        val startPoint =
            start.copy(location = start.location.copy(beehiveId = startBeehiveId))
        val goal = trip.goal
        val goalBeehiveId = driveBeehiveUseCase.getBeehiveId(goal).getOrNull()
        val goalPoint =
            goal.copy(location = goal.location.copy(beehiveId = goalBeehiveId))
        val viaList = trip.vias.map { via ->
            via.copy(location = via.location.copy(beehiveId = driveBeehiveUseCase.getBeehiveId(via).getOrNull()))
        }
        // The enriched copy is only passed to the use case; sdkRepository.trip is not reassigned
        // here.
        val newTrip = trip.copy(start = startPoint, goal = goalPoint, vias = viaList)

        // 카운트 값은 차량 정보 조회 전에 읽힌다
        routeFeedbackUseCase.invoke(
            newTrip,
            driveEvent,
            outOfRouteCount,
            routeChangeCount,
            remainDistance,
            remainTime,
            remainCost,
            pluginContext.carInfoApi.getSelectedCarInfo()?.id ?: "-1"
        )
    }

    /**
     * Sends FORCE_CANCEL with the current counts but, unlike cancelRoute, leaves the session state
     * as it is.
     */
    suspend fun forceCancel() {
        sendDriveEvent(RouteFeedbackReq.DriveEventType.FORCE_CANCEL)
    }

    /**
     * Each call adds a new set of collectors, so this must run once per lifecycle owner.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observeGuide()
    }

    /**
     * The collectors stop when the activity's lifecycleScope is cancelled, not through anything
     * done here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
