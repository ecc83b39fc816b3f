/*
 * Holds a call request: a token plus data whose contact id, number and emergency flag all have
 * defaults.
 */
package com.kakao.i.message

data class MakeCallBody(val token: String, val data: Data) : DefaultBody() {

    data class Data(val contactId: String? = null,
                    val phoneNum: String? = null,
                    val isEmergency: Boolean = false) : DefaultBody()
}
