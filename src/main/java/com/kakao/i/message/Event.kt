/*
 * Public Message built from a header and a map body, kept through shrinking by @Keep.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
class Event(header: Header, body: Map<String, Any?>) : Message(header, body)
