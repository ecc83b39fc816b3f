/*
 * Handles the reply to one geofence request in a batch described by parsedKey. Every request in
 * the batch shares its counters, success flag and failed-key list through Ref holders. On a 200
 * reply with a body, it stores the four area lists under the request's buildingLevel in the
 * thread's maps and in the map-matching calculator. Any other reply, or a transport failure, adds
 * that building level to the failed list. The final callback reports success once enough responses
 * succeed, or the joined failed keys once the shared request count reaches parsedKey.size - 1.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import seldenia.android.jupiter_android_v2.data.GeofenceInput
import seldenia.android.jupiter_android_v2.data.GeofenceOutput

class GeofenceLoadCallback(
    private val requestCount: Ref.IntRef,
    private val thread: JupiterThread,
    private val postFenceInput: GeofenceInput,
    private val successCount: Ref.IntRef,
    private val parsedKey: List<String>,
    private val isSuccess: Ref.BooleanRef,
    private val callback: (Pair<Boolean, String>) -> Unit,
    private val failedKeyList: Ref.ObjectRef<ArrayList<String>>
) : Callback<GeofenceOutput> {

    override fun onFailure(call: Call<GeofenceOutput>, t: Throwable) {
        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
        requestCount.element++
        failedKeyList.element.add(postFenceInput.buildingLevel)
        // requestCount is advanced here as in onResponse. The callback gets the failed keys joined by "/" with
        // a trailing "/", e.g. "A/B/".
        if (requestCount.element == parsedKey.size - 1 && successCount.element != parsedKey.size) {
            callback(Pair(isSuccess.element, failedKeyList.element.joinToString("/") + "/"))
        }
    }

    override fun onResponse(
        call: Call<GeofenceOutput>,
        response: Response<GeofenceOutput>
    ) {
        requestCount.element++
        if (response.code() == 200 && response.body() != null) {
            response.body()?.let { output ->
                val abnormalAreaList = output.geofences
                val entranceAreaList = output.entrance_area
                val entranceMatchingAreaList = output.entrance_matching_area
                val levelChangeAreaList = output.level_change_area
                // Entries are keyed by buildingLevel, so a repeated level overwrites the lists
                // stored earlier.
                thread.abnormalAreaMap[postFenceInput.buildingLevel] = abnormalAreaList
                thread.entranceAreaMap[postFenceInput.buildingLevel] = entranceAreaList
                thread.entranceMatchingAreaMap[postFenceInput.buildingLevel] =
                    entranceMatchingAreaList
                thread.levelChangeAreaMap[postFenceInput.buildingLevel] = levelChangeAreaList

                thread.jupiterMapMatchingCalculator.setAreaInfo(
                    abnormalAreaList,
                    entranceAreaList,
                    entranceMatchingAreaList,
                    levelChangeAreaList,
                    postFenceInput.buildingLevel
                )

                successCount.element++
                if (successCount.element == parsedKey.size - 1) {
                    isSuccess.element = true
                    callback(Pair(true, "Success"))
                    thread.jupiterPhaseController.setMapMatchingCalculator(thread.jupiterMapMatchingCalculator)
                } else if (requestCount.element == parsedKey.size - 1) {
                    callback(Pair(isSuccess.element, failedKeyList.element.joinToString("/") + "/"))
                }
            }
        } else {
            // A non-200 code, or a 200 code without a body, is treated the same as a transport
            // failure.
            failedKeyList.element.add(postFenceInput.buildingLevel)
            if (requestCount.element == parsedKey.size - 1 && successCount.element != parsedKey.size) {
                callback(Pair(isSuccess.element, failedKeyList.element.joinToString("/") + "/"))
            }
        }
    }
}
