package app.route.filter

import app.drive.usecase.npErrorOrNull
import app.error.ErrorCode
import app.route2.FullRoute

/**
 * Remembers which transIds followed a response carrying error R20011.
 */
class StartYugoTracker {
    private val transIds = HashSet<String>()
    private var startYugoPending = false

    fun clear() {
        transIds.clear()
        startYugoPending = false
    }

    // 응답에서 startYugo 발생 여부를 확인
    fun checkStartYugo(newFullRoute: FullRoute) {
        // Each response overwrites the flag, so one without R20011 drops an earlier unapplied one.
        startYugoPending = newFullRoute.routeResultList.any { result ->
            result.npErrorOrNull()?.code == ErrorCode.R20011
        }
    }

    // 대기 중인 startYugo 상태를 transId에 연결
    fun applyStartYugoIfNeeded(transId: String) {
        // The flag is consumed, so only the first transId after the response is recorded.
        if (startYugoPending) {
            transIds.add(transId)
            startYugoPending = false
        }
    }

    // pending 초기화
    fun rollback() {
        // Recorded transIds stay; only clear() removes them.
        startYugoPending = false
    }

    // 특정 transId가 startYugo 경로인지 확인
    fun isStartYugo(transId: String) = transIds.contains(transId)
}
