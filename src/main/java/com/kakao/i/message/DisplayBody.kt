/*
 * Internal body with a nullable type string and a data map, with both getters marked
 * RuntimeMethodMarker.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker

internal class DisplayBody : DefaultBody() {

    @get:RuntimeMethodMarker
    var type: String? = null

    @get:RuntimeMethodMarker
    var data: Map<String, Any>? = null
}
