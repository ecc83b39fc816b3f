/*
 * Holds one prediction result; isSuccess is true only when resultCode is zero, default -1.
 */
package app.widget.prediction

data class PredictionData(
    val transId: String = "",
    val name: String = "",
    val resultCode: Int = -1,
    val resultMsg: String = "",
    val time: Int = 0,
    val distance: Int = 0
) {
    val isSuccess: Boolean
        get() = resultCode == 0
}
