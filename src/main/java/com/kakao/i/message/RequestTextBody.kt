/*
 * Plain holder for a text request's fields; PRIORITY_HIGHEST is the one named priority value.
 */
package com.kakao.i.message

class RequestTextBody : DefaultBody() {
    var token: String? = null
    var utterance: String? = null
    var source: String? = null
    var priority: String? = null
    var triggerType: String? = null

    companion object {
        const val PRIORITY_HIGHEST = "HIGHEST"
    }
}
