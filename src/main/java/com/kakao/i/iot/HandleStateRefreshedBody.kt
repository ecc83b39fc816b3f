package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class HandleStateRefreshedBody : Body() {
	/**
	 * The refreshed devices of target; IoTController hands each to the handler of its
	 * endpointType.
	 */
	lateinit var target: Target
	var devices: List<EndPoint> = emptyList()
}
