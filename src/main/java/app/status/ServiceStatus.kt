package app.status

enum class ServiceStatus {
    /**
     * 운행 준비 상태
     */
    READY,

    /**
     * 서비스에 사용 중인 상태
     */
    SERVICE_IN_USE,

    /**
     * 호출 섹션을 끝내고 출발 지점으로 이동 전상태. 즉, 호출 수락 후 출발지 안내 전 상태
     */
    PICKED,

    /**
     * 출발 지점에 진입 전 상태
     */
    ENTERED,

    /**
     * 출발 지점을 빠져나가서 도착지로 가야 하는 상태
     */
    EXITED,

    /**
     * 운행 완료 상태
     */
    COMPLETED,

    /**
     * 시즌 운행(약속 운행) 호출에 대한 완료 상태
     */
    SEASON_PICKED,

    /**
     * 추가 정산(대기 호출 수락 전 상태)을 위해 최대 시간까지 대기해야하는 상태
     */
    ADDITIONAL_PICKED,

    /**
     * 이벤트 수신 중 호출 취소 상태
     */
    CANCELLED,

    /**
     * 보류
     */
    FAILED
}


val ServiceStatus.isUsing: Boolean
    get() = false

/**
 * Only the states before reaching the start point count as waiting.
 */
val ServiceStatus.isWaited: Boolean
    get() = when (this) {
        ServiceStatus.READY,
        ServiceStatus.SERVICE_IN_USE,
        ServiceStatus.PICKED -> true
        else -> false
    }

/**
 * Season and additional-settlement picks are treated as finished runs, not as pickups.
 */
val ServiceStatus.isCompleted: Boolean
    get() = when (this) {
        ServiceStatus.COMPLETED,
        ServiceStatus.SEASON_PICKED,
        ServiceStatus.ADDITIONAL_PICKED -> true
        else -> false
    }

/**
 * FAILED is reported the same as a cancel.
 */
val ServiceStatus.isCancelled: Boolean
    get() = when (this) {
        ServiceStatus.CANCELLED,
        ServiceStatus.FAILED -> true
        else -> false
    }
