/*
 * Groups four single-method callback interfaces so callers can pass lambdas. They deliver a fine
 * location tracking result, a result of any type, a shake-detection flag, or a pair of UnitDRInfo
 * and a String.
 */
package seldenia.android.jupiter_android_v2

import java.io.IOException

import org.json.JSONException

import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.UnitDRInfo

class JupiterCallBackManager {
    fun interface FineLocationTrackingCallBack {
        @Throws(IOException::class, JSONException::class)
        fun onResponse(output: FineLocationTrackingOutput)
    }

    fun interface JupiterResultCallBack {
        fun onResponse(output: Any)
    }

    fun interface ShakeMotionDetectionCallBack {
        fun onResponse(output: Boolean)
    }

    fun interface ReturnDataCollectDataCallBack {
        fun onResponse(output: Pair<UnitDRInfo, String>)
    }
}
