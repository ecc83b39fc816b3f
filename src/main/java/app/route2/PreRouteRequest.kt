/*
 * Carries a destination's coordinates, rp flag, name and confirm id, and turns them into one
 * comma-separated string through toQueryString.
 */
package app.route2

// 목적지 경로 요청 정보
data class PreRouteRequest(
    val goalX: Int,
    val goalY: Int,
    val goalRpFlag: String?,
    val goalName: String?,
    val goalCid: String
) {
    fun toQueryString(): String {
        val goalXStr = goalX.toString()
        val goalYStr = goalY.toString()
        val goalNameStr = goalName?.let {
            "name=${it}"
        }
        val goalRpFlagStr = "rpflag=${goalRpFlag ?: "*"}"
        val goalCidStr = "confirmId=$goalCid"

        // For goalX=100, goalY=200, a null flag, a null name and goalCid="c1", the result is
        // "100,200,rpflag=*,confirmId=c1"; a non-null name adds ",name=..." at the end.
        return "$goalXStr,$goalYStr,$goalRpFlagStr,$goalCidStr${goalNameStr?.let { ",$goalNameStr" } ?: ""}"
    }

    override fun toString(): String {
        return "PreRouteReqV2(" +
                "goalX=$goalX, " +
                "goalY=$goalY, " +
                "goalRpFlag=$goalRpFlag, " +
                "goalName=$goalName, " +
                "goalCid=$goalCid" +
                ")"
    }
}
