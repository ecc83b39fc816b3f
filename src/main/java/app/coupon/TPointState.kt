package app.coupon

/**
 * [TPointState] is a data class that represents the state of the T-point.
 * @param usePoint whether the T-point is used.
 * @param pointInfo represents the information of the T-point.
 * */
data class TPointState(
    val usePoint: Boolean,
    val pointInfo: PointUserInfo,
)
