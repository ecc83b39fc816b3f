package app.gps

/**
 * GPS 가 업데이트 되면 호출되는 콜백
 */
interface GpsDataListener {
	/**
	 * aGpsData carries the update that triggered this call.
	 */
	fun didReceiveGpsData( aGpsData: GpsData )
}
