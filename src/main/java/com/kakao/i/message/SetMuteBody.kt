/*
 * Carries a single mute flag, which is false until a value is assigned.
 */
package com.kakao.i.message

class SetMuteBody : DefaultBody() {
    var mute: Boolean = false
}
