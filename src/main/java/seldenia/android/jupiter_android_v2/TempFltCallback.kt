/*
 * Forwards a fine-location-tracking reply to the completion function, together with its status
 * code and the trajectory type given at construction. Only a 200 reply with a body passes the
 * parsed output; any other reply passes a default TempFineLocationTrackingOutput. Transport
 * failures are logged and never reach completion.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingOutput

class TempFltCallback(private val completion: (statusCode: Int, output: TempFineLocationTrackingOutput, inputTrajType: Int?) -> Unit,
                      private val inputTrajType: Int
) : Callback<TempFineLocationTrackingOutput> {

    override fun onFailure(call: Call<TempFineLocationTrackingOutput>, t: Throwable) {
        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
    }

    override fun onResponse(
        call: Call<TempFineLocationTrackingOutput>,
        response: Response<TempFineLocationTrackingOutput>
    ) {
        if (response.isSuccessful) {
            val output = response.body()
            if (response.code() == 200 && output != null) {
                completion(response.code(), output, inputTrajType)
            } else {
                // Covers successful codes other than 200, and 200 replies with an empty body.
                completion(response.code(), TempFineLocationTrackingOutput(), inputTrajType)
            }
        }else{
            completion(response.code(), TempFineLocationTrackingOutput(), inputTrajType)
        }
    }
}
