/*
 * Message that also carries rawMessage in a transient field, so field-based serialization leaves
 * it out.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
class ExceptionBody(header: Header, body: Map<String, Any?>) : Message(header, body) {
    @Transient
    var rawMessage: String? = null
}
