/*
 * Wraps a nullable prediction list; unset entry fields default to code -1, empty strings and
 * zeros.
 */
package app.data

data class PredictionModel(
        val predictionList: List<Prediction>?
) {
    data class Prediction(
            val resultCode: Int = -1,
            val resultMsg: String = "",
            val transId: String = "",
            val time: Int = 0,
            val distance: Int = 0
    )
}
