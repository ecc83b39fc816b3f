/*
 * Callbacks for Location updates, raw location data, status changes with extras, and GPS setting
 * Status results.
 */
package sensor.callbacks

import android.location.Location
import android.os.Bundle
import com.google.android.gms.common.api.Status

interface LocationListener2 {
  fun onLocationChanged(location: Location)
  fun onRawDataChanged(location: Location)
  fun onStatusChanged(status: Int, extras: Bundle)
  fun onGPSSettingStatus(status: Status)
}
