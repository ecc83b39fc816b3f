package dalrator.core

import android.location.Location
import android.os.Bundle
import com.google.android.gms.common.api.Status

/**
 * Location Event Callback
 */
interface LocationEventListener {
    /**
     * Location Callback
     * @param location IndoorLocation
     */
    fun onLocationChanged(location: IndoorLocation)

    /**
     * Sensor Callback(Indoor Data is updated run time)
     * @param location Location
     */
    fun onRawDataChanged(location: Location)

    /**
     * Status Callback(Indoor Data is updated run time)
     * @param status Status
     */
    fun onStatusChanged(status: Status)

    /**
     * Status Callback(Indoor Data is updated run time)
     * @param status Int
     * @param extras Bundle
     */
    fun onStatusChanged(status: Int, extras: Bundle)

    /**
     * Rapid Sensor Callback(Indoor Data is updated run time)
     * @param rapidChangedEvent RapidChangeType
     */
    fun onRapidSensorChanged(rapidChangedEvent: RapidChangeType)

    /**
     * Motion Activity Callback(Indoor Data is updated run time)
     * @param motionActivity MotionActivityType
     */
    fun onMotionActivityDetected(motionActivity: MotionActivityType)
}
