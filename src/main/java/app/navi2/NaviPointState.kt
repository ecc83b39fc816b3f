package app.navi2

/**
 * pointInfo is required even when usePoint is false.
 */
data class NaviPointState(
    val usePoint: Boolean,
    val pointInfo: NaviTPointUser
)
