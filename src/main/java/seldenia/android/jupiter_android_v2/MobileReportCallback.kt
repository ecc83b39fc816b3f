/*
 * A Retrofit callback whose replies are ignored; only transport failures are logged.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MobileReportCallback : Callback<Any> {

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
    }
    /**
     * Every reply is discarded, including error codes.
     */
    override fun onResponse(
        call: Call<Any>,
        response: Response<Any>
    ) {
    }
}
