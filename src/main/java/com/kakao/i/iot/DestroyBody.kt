/*
 * Request body naming an endpoint by type, with optional subtype and id.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class DestroyBody : Body() {

	/**
	 * Reading this before it is assigned throws UninitializedPropertyAccessException.
	 */
	lateinit var endpointType: String
	var endpointSubtype: String? = null
	var endpointId: String? = null

}
