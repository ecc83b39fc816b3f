/*
 * Discovery request body with a required type and optional subtype.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class DiscoverBody : Body() {

	lateinit var endpointType: String
	var endPointSubtype: String? = null

}
