/*
 * Describes a recognition event as text, an integer code and a type string, with companion
 * constants naming types such as beginning or end point detection, wake-word verification and
 * errors.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

class InformRecognizedBody : DefaultBody() {
    var text: String? = null
    var code: Int = 0

    @get:RuntimeMethodMarker
    var type: String? = null

    companion object {
        const val TYPE_BEGINNING_POINT_DETECTED = "BPD" //BPD 발생 시
        const val TYPE_END_POINT_DETECTED = "EPD" //EPD 발생 시
        const val TYPE_PARTIAL_RESULT = "PARTIAL"
        const val TYPE_FINAL_RESULT = "FINAL"
        const val TYPE_WAKE_WORD_VERIFIED = "WAKEUP" //Wake-up 성공 확인 시
        const val TYPE_ERROR = "ERROR"
    }
}
