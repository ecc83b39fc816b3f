/*
 * Body that adds only an optional time string to DefaultBody.
 */
package com.kakao.i.message

class HeartbeatBody : DefaultBody() {
    var time: String? = null
}
