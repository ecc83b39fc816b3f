/*
 * Connects an external motion and indoor-location SDK, and a simulation player, to the app's
 * listener interfaces. MotionLocationListener passes live SDK events on: position and status to
 * LocationListener2, and motion and rapid-change events to MotionListener. SimulationEventAdapter
 * does the same for simulated runs, and also starts or releases simulationPlayer according to the
 * simulation status. The three nullable references start null and are never given a value inside
 * this class; stop clears the controller and the player.
 */
package app.location

import android.app.Application
import android.location.Location
import android.os.Bundle
import app.car3.KNLog
import app.simulation.KMLocationManager
import app.simulation.KmLocationSimulator
import com.google.android.gms.common.api.Status
import dalrator.core.IndoorLocation
import dalrator.core.LocationEventListener
import dalrator.core.MotionActivityType
import dalrator.core.RapidChangeType
import dalrator.core.SdkConfig
import dalrator.core.SimulationListener
import dalrator.core.SimulationStatus
import sensor.callbacks.LocationListener2
import sensor.callbacks.MotionListener

internal class MotionLocation(application: Application, listener: LocationListener2, motionListener: MotionListener)
    : LocationSourceBase(application, listener) {
    internal var motionSensor : SdkConfig? = null
    internal var locationSensorController : KMLocationManager? = null
    internal var simulationPlayer: KmLocationSimulator? = null
    internal val motionLocationListener = MotionLocationListener(listener, motionListener)
    internal val simulationEventAdapter = SimulationEventAdapter(listener, this)

    /**
     * Leaves motionSensor untouched, while both the controller and the player are stopped and set
     * to null.
     */
    override fun stop() {
        locationSensorController?.stopLocationManager()
        locationSensorController = null
        simulationPlayer?.stop()
        simulationPlayer = null
    }

    fun stopSimulationPlayer() {
        simulationPlayer?.stop()
        simulationPlayer = null
    }

    /**
     * Holds the outer MotionLocation so that simulation status events can control its player.
     */
    internal class SimulationEventAdapter(private val listener: LocationListener2, private val motionLocation: MotionLocation) : SimulationListener {
        override fun onKMLocationSimEvent(status: SimulationStatus, message: String) {
            var logMessage = ""
            when (status) {
                SimulationStatus.READY_DATA -> {
                    logMessage = "LocationSDK 시뮬 로드 성공\n - " + message
                    // Loading finished, so playback starts at once. This requires simulationPlayer
                    // to be non-null here, or the !! throws.
                    motionLocation.simulationPlayer!!.play()
                }
                SimulationStatus.PLAYING -> {
                    logMessage = "LocationSDK 시뮬 주행 시작\n - " + message
                }
                SimulationStatus.FINISHED -> {
                    logMessage = "LocationSDK 시뮬 주행 완료\n - " + message
                    // Both FINISHED and PAUSED release the player, so nothing is kept to resume
                    // after a pause.
                    motionLocation.stopSimulationPlayer()
                }
                SimulationStatus.PAUSED -> {
                    logMessage = "LocationSDK 시뮬 주행 멈춤\n - " + message
                    motionLocation.stopSimulationPlayer()
                }
                SimulationStatus.FAIL -> {
                    logMessage = "LocationSDK 시뮬 로드 실패\n - " + message
                }
                SimulationStatus.EMPTY_DATA -> {
                    logMessage = "LocationSDK 시뮬 데이터 없음\n - " + message
                }
            }
            // Only $logMessage is interpolated; the braces stay in the output as literal
            // characters.
            KNLog("kmLocation-sample {$logMessage}")
        }

        override fun onKMLocationSimChanged(location: IndoorLocation) {
            listener.onLocationChanged(location)
        }

        override fun onStatusChanged(provider: Int, extras: Bundle) {
            listener.onStatusChanged(provider, extras)
        }

        /**
         * A Status from the SDK is reported as a GPS-setting status, the same path FusedLocation
         * uses.
         */
        override fun onStatusChanged(status: Status) {
            listener.onGPSSettingStatus(status)
        }
    }

    /**
     * Only forwards events and keeps no state of its own.
     */
    internal class MotionLocationListener(private val listener: LocationListener2, private val motionListener: MotionListener) : LocationEventListener {
        override fun onMotionActivityDetected(motionActivity: MotionActivityType) {
            motionListener.onMotionActivityDetected(motionActivity)
        }

        override fun onLocationChanged(location: IndoorLocation) {
            listener.onLocationChanged(location)
        }

        override fun onStatusChanged(provider: Int, extras: Bundle) {
            listener.onStatusChanged(provider, extras)
        }

        override fun onStatusChanged(status: Status) {
            listener.onGPSSettingStatus(status)
        }

        override fun onRapidSensorChanged(rapidChangedEvent: RapidChangeType) {
            motionListener.onRapidSensorChanged(rapidChangedEvent)
        }

        /**
         * Unprocessed fixes go to a separate callback, apart from onLocationChanged.
         */
        override fun onRawDataChanged(location: Location) {
            listener.onRawDataChanged(location)
        }
    }
}
