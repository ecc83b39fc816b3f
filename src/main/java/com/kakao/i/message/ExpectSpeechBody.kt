/*
 * Kept mutable body with a nullable activator and inflow, plus timeout and waitTime that default
 * to zero.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
class ExpectSpeechBody : DefaultBody() {
    var activator: ActivatorBody? = null
    var inflow: String? = null
    var timeout: Long = 0
    var waitTime: Long = 0
}
