package com.kakao.i.appserver.response

import androidx.annotation.Keep
import app.launch.toJson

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
            return toJson()
        }
    }

    @Keep
    data class Talk(
        val readable: Boolean = false
    ) : Any() {
        override fun toString(): String {
            return toJson()
        }
    }

    /**
     * Each level replaces the data-class toString with toJson output, which is what logs and
     * string templates show.
     */
    override fun toString(): String {
        return toJson()
    }
}
