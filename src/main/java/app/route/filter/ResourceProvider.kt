package app.route.filter

/**
 * Keeps Android Context out of callers so they can be tested without one.
 */
interface ResourceProvider {

    // getString wrapper
    fun getString(stringId: Int): String

    // getString wrapper with format arguments
    fun getStringFormat(stringId: Int, vararg formatArgs: Any): String

    // 네트워크 연결 여부
    fun isConnectNetwork(): Boolean

    // dp->px
    fun dpToPx(dp: Float): Int
}
