/*
 * Internal Message built from a header and a map body, also tagged BodyMarker.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
internal class CustomState(header: Header, body: Map<String, Any?>) : Message(header, body), BodyMarker
