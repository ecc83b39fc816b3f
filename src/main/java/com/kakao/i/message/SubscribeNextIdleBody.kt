/*
 * An idle-subscription body with a token and interval. Its ttl, idleType and suspendPlayMs are
 * nullable and stay null unless set.
 */
package com.kakao.i.message

import androidx.annotation.Keep

class SubscribeNextIdleBody : DefaultBody() {
    var token: String? = null
    var interval: Long = 0
    var ttl: Long? = null
    var idleType: IdleType? = null
    var suspendPlayMs: Long? = null

    @Keep
    enum class IdleType(val priority: Int) {
        DIALOG_PLAY(1),
        DIALOG(2),
    }
}
