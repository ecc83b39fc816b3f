/*
 * A body with a single nullable token, which stays null until it is set.
 */
package com.kakao.i.message

class UnsubscribeIdleBody : DefaultBody() {
    var token: String? = null
}
