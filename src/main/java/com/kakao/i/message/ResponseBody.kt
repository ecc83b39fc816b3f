/*
 * instruction can only be set inside the class or reflectively, as Gson does; the @Transient
 * rawMessage stays out of JSON.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ResponseBody {
    @SerializedName("instruction") var instruction: Instruction? = null
        private set
    @Transient var rawMessage: String? = null

    override fun toString(): String {
        return "ResponseBody(instruction=$instruction, rawMessage=$rawMessage)"
    }
}
