/*
 * Keeps process-wide report state in a companion object. Every assignment to
 * jupiterStateReportValue does three things in order: it notifies the single registered listener,
 * enqueues an asynchronous POST of a MobileReportData record (current time, JupiterService.userID,
 * value), and stores the time and value in pastReportTime and pastReportFlag. A request is sent
 * even when the value is unchanged.
 */
package seldenia.android.jupiter_android_v2

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import seldenia.android.jupiter_android_v2.data.MobileReportData
import seldenia.android.jupiter_android_v2.repository.PostInput

class JupiterStateManager {
    companion object {
        /**
         * Only one listener is held, so registering a new one replaces the previous one.
         */
        private var onVariableChangedCallbacks: IndoorStateChangeListener? = null
        var pastReportFlag = 0
        var pastReportTime = System.currentTimeMillis()
        var jupiterStateReportValue = 0
            set(value) {
                field = value
                onVariableChangedCallbacks?.report(value)

                // A new Retrofit client and service are built on every assignment.
                val retrofit = JupiterNetworkConstants.genRetrofit(JupiterService.RECORD_SERVER_URL)
                val mobileInputService = retrofit.create(PostInput::class.java)
                val mobileReportData = MobileReportData(System.currentTimeMillis(), JupiterService.userID, value)
                val callResult = mobileInputService.postMobileReportRecord(mobileReportData)
                val callBackResult = object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        Log.e("retrofit", "Failed API call with call: $call + exception: $t")
                    }

                    // Responses are ignored, including error status codes; only transport failures
                    // are logged.
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    }
                }
                callResult.enqueue(callBackResult)

                // This is set once the request is enqueued, not when it completes.
                pastReportTime = System.currentTimeMillis()
                pastReportFlag = value
            }

        fun addOnVariableChangedCallback(callback: IndoorStateChangeListener) {
            onVariableChangedCallbacks = callback
        }
    }

    interface IndoorStateChangeListener {
        fun report(isIndoor: Int)
    }
}
