/*
 * Exception for a failed request that keeps the URL, a numeric code and an optional display
 * message, with the system message as the exception message. setHandled sets the flag that
 * isNotHandled reads.
 */
package com.kakao.i.appserver

import androidx.annotation.Keep

@Keep
class ApiException(private val url: String, val code: Int, systemMessage: String?, val displayMessage: String? = null) : Exception(systemMessage) {

    private var handled: Boolean = false

    fun setHandled() {
        handled = true
    }

    override fun toString(): String {
        return "ApiException(url='$url', code=$code, handled=$handled, message=$message, displayMessage=$displayMessage)"
    }

    companion object {

        const val MELON_LOGOUT = 10401
        const val LOST_LINK = 10403

        fun isCode(t: Throwable?, expected: Int): Boolean {
            return t is ApiException && t.code == expected
        }

        /**
         * A null throwable, or any throwable that is not an ApiException, counts as not handled.
         */
        fun isNotHandled(t: Throwable?): Boolean {
            return (t as? ApiException)?.handled != true
        }

    }

}
