package app.drive

import android.graphics.Point
import app.guidance.model.GuideRoute
import app.navi.route.GuideSignFilter
import app.navigation.model.BottomInfo
import app.navigation.model.LaneGroup
import app.navigation.model.GuideSign
import app.navigation.model.LocatedJcImage
import app.navigation.model.SafetySign
import app.navigation6.GpsTimerData
import app.navigation6.GuideLocation
import app.route2.DidUpdateRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// =========================================
// 위치/경로 업데이트 Collector들
// =========================================

/**
 * 위치 업데이트 콜백
 */
class LocationUpdateCollector(
    private val drive: DriveController,
    private val callback: () -> Unit
) : FlowCollector<GuideLocation> {
    /**
     * A null currentState passes null through to updateRouteProgress rather than skipping the
     * update.
     */
    override suspend fun emit(value: GuideLocation) {
        // 위치 정보 업데이트
        drive.updateRouteProgress(
            drive.currentState?.copy(location = value.location),
            force = false
        )

        // GPS 위치 전송
        val pos = value.gpsMatched.pos
        // Coordinates are narrowed to Int with toInt because Point holds integer fields.
        drive.sendGpsPosition(Point(pos.x.toInt(), pos.y.toInt()))

        drive.onDriveStartDistance()

        drive.checkInsuranceTrigger()

        // 메인 스레드에서 콜백 실행
        withContext(Dispatchers.Main.immediate) {
            callback()
        }

        // 목적지까지의 거리 (위치 정보가 없으면 -1)
        val distanceToDestination = drive.citsData?.location?.let {
            // -1 is passed when either the destination or the current location is missing.
            value.location?.distToLocation(it) ?: -1
        } ?: -1

        drive.checkPinVisibility(distanceToDestination)
    }
}

/**
 * 경로 업데이트 콜백
 */
class ResultCallbackCollector(
    private val callback: () -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<GuideRoute>> {
    override suspend fun emit(value: Result<GuideRoute>) {
        // 성공: 메인 스레드에서 콜백 실행
        if (value.isSuccess) {
            // Failed results skip the callback; only the error handler sees them.
            withContext(Dispatchers.Main.immediate) {
                callback()
            }
        }
        // 실패: 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            drive.handleError(error)
        }
    }
}

/**
 * 하단 정보 결과 콜백 (성공 시 백그라운드에서 반영)
 */
class BottomInfoCollector(
    private val scope: CoroutineScope,
    private val drive: DriveController
) : FlowCollector<Pair<Result<BottomInfo>, GpsTimerData>> {
    override suspend fun emit(value: Pair<Result<BottomInfo>, GpsTimerData>) {
        val (result, timerData) = value
        result.onSuccess { bottomInfo ->
            scope.launch(Dispatchers.Default) {
                drive.updateBottomInfo(bottomInfo, timerData)
            }
        }
        result.onFailure { drive.handleError(it) }
    }
}

// =========================================
// 결과 Collector들
// =========================================

/**
 * JC 이미지 결과 콜백
 */
class SingleResultCollector(
    private val drive: DriveController
) : FlowCollector<Result<LocatedJcImage?>> {
    override suspend fun emit(value: Result<LocatedJcImage?>) {
        if (value.isSuccess) {
            // getOrThrow cannot throw after the isSuccess check, but the image may be null.
            drive.updateJcImage(value.getOrThrow())
        }
        // 실패: 초기화 후 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            // Clear the JC image before reporting, so a stale image is not left showing after a
            // failure.
            drive.updateJcImage(null)
            drive.handleError(error)
        }
    }
}

/**
 * 차선 정보 결과 콜백
 */
class DetailResultCollector(
    private val drive: DriveController
) : FlowCollector<Result<LaneGroup?>> {
    override suspend fun emit(value: Result<LaneGroup?>) {
        if (value.isSuccess) {
            drive.updateLaneInfo(value.getOrThrow())
        }
        // 실패: 초기화 후 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            // Clear the lane info before reporting, so old lanes are not left showing.
            drive.updateLaneInfo(null)
            drive.handleError(error)
        }
    }
}

/**
 * 안내 표지 목록 콜백 (화물차 코드 기준 필터 적용)
 */
class FilteredSignListCollector(
    private val callback: (List<GuideSign>?) -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<List<GuideSign>?>> {
    override suspend fun emit(value: Result<List<GuideSign>?>) {
        if (value.isSuccess) {
            val signs = value.getOrThrow()
            callback(GuideSignFilter.getFilteredSignListByFreightCarCode(signs))
        }
        val error = value.exceptionOrNull()
        if (error != null) {
            callback(null)
            // IllegalArgumentException 외의 오류만 처리
            if (error !is IllegalArgumentException) {
                drive.handleError(error)
            }
        }
    }
}

/**
 * 안전 표지 목록 콜백
 */
class SignListCollector(
    private val callback: (List<SafetySign>?) -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<List<SafetySign>?>> {
    override suspend fun emit(value: Result<List<SafetySign>?>) {
        if (value.isSuccess) {
            callback(value.getOrThrow())
        }
        val error = value.exceptionOrNull()
        if (error != null) {
            callback(null)
            // IllegalArgumentException 외의 오류만 처리
            if (error !is IllegalArgumentException) {
                drive.handleError(error)
            }
        }
    }
}

/**
 * 위치/경로 갱신 콜백
 */
class PairUpdateCollector(
    private val drive: DriveController
) : FlowCollector<Pair<GuideLocation, DidUpdateRoute>> {
    override suspend fun emit(value: Pair<GuideLocation, DidUpdateRoute>) {
        // The pair is ignored. Every emission calls onDriveStart.
        drive.onDriveStart()
    }
}

// =========================================
// 유틸리티
// =========================================

/**
 * 아무 동작도 하지 않는 Boolean 콜백
 */
object BooleanIgnoreLambda : (Boolean) -> Unit {
    /**
     * Used where a (Boolean) -> Unit is required but the result is unused.
     */
    override fun invoke(p1: Boolean) {
        // 무시
    }
}

/**
 * 콜백 실행
 */
class RunCallbackOnceCoroutine(
    private val callback: () -> Unit
) {
    fun run() {
        // Invokes the callback on every run call.
        callback()
    }
}

/**
 * 콜백 실행
 */
class RunCallbackCoroutine(
    private val callback: () -> Unit
) {
    fun run() {
        callback()
    }
}

/**
 * 컨트롤러의 세션 콜백 실행 후 전달된 콜백 실행
 */
class ActionChainCoroutine(
    private val drive: DriveController,
    private val callback: () -> Unit
) {
    fun run() {
        // The session step always runs before the callback.
        drive.sessionState()
        callback()
    }
}
