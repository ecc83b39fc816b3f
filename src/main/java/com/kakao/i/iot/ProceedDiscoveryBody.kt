package com.kakao.i.iot

import androidx.annotation.Keep

/**
 * Body of the ProceedDiscovery instruction; IoT hands it to the handler registered for its
 * endpointType.
 */
@Keep
class ProceedDiscoveryBody : Body() {

	lateinit var endpointType: String
	var endpointSubtype: String? = null

}
