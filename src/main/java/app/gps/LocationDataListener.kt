package app.gps

import android.location.Location

/**
 * 위치 정보가 수신되면 호출되는 콜백
 */
interface LocationDataListener {

	fun didReceiveLocationData( aGpsData : GpsData, aLocation: Location )
	/**
	 * Mock locations arrive here, with no GpsData, unlike didReceiveLocationData.
	 */
	fun didReceiveLocationDataFromMock( aLocation: Location )
}
