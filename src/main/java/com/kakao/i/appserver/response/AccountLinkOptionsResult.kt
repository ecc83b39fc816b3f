package com.kakao.i.appserver.response

import androidx.annotation.Keep
import app.launch.toJson as toJson2

/**
 * Missing options or talk stay null, and readable defaults to false.
 */
@Keep
data class AccountLinkOptionsResult(
    val options: Options? = null
) : ApiResult() {
    @Keep
    data class Options(
        val talk: Talk? = null
    ) : Any(){
        override fun toString(): String {
            return toJson2()
        }
    }

    @Keep
    data class Talk(
        val readable: Boolean = false
    ) : Any() {
        override fun toString(): String {
            return toJson2()
        }
    }

    /**
     * Each level replaces the data-class toString with toJson2 output, which is what logs and
     * string templates show.
     */
    override fun toString(): String {
        return toJson2()
    }
}
