package app.navi2

/**
 * pointInfo is required even when usePoint is false.
 */
data class NaviTPointState(
    val usePoint: Boolean,
    val pointInfo: NaviTPointUser
)
