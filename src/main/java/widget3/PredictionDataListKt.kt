/*
 * Maps each prediction to a PredictionData, copying its fields in order and adding the same
 * destinationName to every entry.
 */
package widget3

import app.widget.prediction.PredictionData
import app.data.PredictionModel

fun List<PredictionModel.Prediction>.toPredictionDataList(destinationName: String) = map { prediction ->
    PredictionData(
        prediction.transId,
        destinationName,
        prediction.resultCode,
        prediction.resultMsg,
        prediction.time,
        prediction.distance
    )
}
