/*
 * Holds a destination name with integer distance, time and cost values.
 */
package app.solbelio.data

data class NaviFinish(
    val destinationName: String,
    val distance: Int, // 이동거리
    val time: Int,     // 이동시간
    val cost: Int
)
