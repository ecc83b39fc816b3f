/*
 * Passes the FLT field of a mock request's 200 reply to the thread's fromServerToResult. Failures
 * and other codes are only logged.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import seldenia.android.jupiter_android_v2.data.MockRequestOutput

class MockRequestCallback(private val thread: JupiterThread) : Callback<MockRequestOutput> {

    override fun onFailure(call: Call<MockRequestOutput>, t: Throwable) {
        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
    }

    override fun onResponse(
        call: Call<MockRequestOutput>,
        response: Response<MockRequestOutput>
    ) {
        val output = response.body()
        if (response.code() == 200) {
            // A 200 reply with no body is skipped without any log.
            output?.let {
                val flt = output.FLT
                thread.fromServerToResult(flt)
            }

        }else{
            // This message is logged for every non-200 code, not only 500.
            Log.e("retrofit", "Mock Request Response code == 500")
        }
    }
}
