/*
 * Carries one tracking ID plus the previous one, which defaults to null.
 */
package app.vertical

data class VerticalCreateTracking(
    val transId: String,                       // 轨迹ID
    val prevTransId: String? = null            // 上一个轨迹ID
)
