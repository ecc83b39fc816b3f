/*
 * A message built from a header and body, also tagged with BodyMarker.
 */
package com.kakao.i.message

import androidx.annotation.Keep

@Keep
class ComponentState(header: Header, body: Body) : Message(header, body), BodyMarker
