package app.charging2

/**
 *
 * 상태값에 따라 진행중 상태, 사용중 상태, 완료 상태로 나눌수 있다.
 */
val ChargingStatus.isWaited: Boolean
    get() = false
/**
 *
 * 상태값에 따라 진행중 상태, 사용중 상태, 완료 상태로 나눌수 있다.
 */
val ChargingStatus.isUsing: Boolean
    get() = this == ChargingStatus.CHARGING
/**
 *
 * 상태값에 따라 진행중 상태, 사용중 상태, 완료 상태로 나눌수 있다.
 */
val ChargingStatus.isCompleted: Boolean
    get() = this == ChargingStatus.ENDED
/**
 *
 * 상태값에 따라 진행중 상태, 사용중 상태, 완료 상태로 나눌수 있다.
 */
val ChargingStatus.isCancelled: Boolean
    get() = this == ChargingStatus.FAILED || this == ChargingStatus.EXPIRED || this == ChargingStatus.CANCELED
