/*
 * Metadata attached to messages and serialized under fixed JSON names. Bot, intent and topic can
 * be written only inside this class, while request time, sequence and retry count are set through
 * the explicit setters.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import app.launch.defaultFormat
import com.google.gson.annotations.SerializedName

@Keep open class MetaInfo {
    @SerializedName("botId") var botId: String? = null
        private set
    @SerializedName("botName") var botName: String? = null
        private set
    @SerializedName("intentId") var intentId: String? = null
        private set
    @SerializedName("intentName") var intentName: String? = null
        private set
    @SerializedName("topic") var topic: String? = null
        private set

    @SerializedName("requestTime")
    private var requestTime: String? = null
    @SerializedName("sequence") private var sequence: Long? = null
    /**
     * Internal, so code in the same module can also write it directly, not just through
     * setRetryCount.
     */
    @SerializedName("retryCount") internal var retryCount: Int? = null

    /**
     * Stores the timestamp as a string made by defaultFormat, not as the raw number.
     */
    fun setRequestTime(time: Long) {
        requestTime = defaultFormat.format(time)
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun setSequence(sequence: Long) {
        this.sequence = sequence
    }

}
