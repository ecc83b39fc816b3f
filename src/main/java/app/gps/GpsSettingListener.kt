package app.gps

import android.os.Bundle
import com.google.android.gms.common.api.Status

/**
 * GPS 설정상태가 변경되면 호출되는 콜백
 */
interface GpsSettingListener {

	fun onStatusChanged( status : Int, extras : Bundle )

	/**
	 * status is the Play services Status of the settings check.
	 */
	fun onGPSSettingStatus(status : Status)

}
