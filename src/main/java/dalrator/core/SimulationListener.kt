package dalrator.core

import android.os.Bundle
import com.google.android.gms.common.api.Status

/**
 * Location Simulation Callback
 */
interface SimulationListener {
    /**
     * Simulation Status for Play/Pause/Finished (Simulation only)
     * @param status SimulationStatus
     * @param message String
     */
    fun onKMLocationSimEvent(status: SimulationStatus ,message: String)

    /**
     * Simulation Indoor Data Callback(Indoor Data is updated by file)
     * @param location IndoorLocation
     */
    fun onKMLocationSimChanged(location: IndoorLocation)

    /**
     * Simulation Status Callback(Indoor Data is updated by file)
     * @param status Status
     */
    fun onStatusChanged(status: Status)

    /**
     * Simulation Status Callback(Indoor Data is updated by file)
     * @param status Int
     * @param extras Bundle
     */
    fun onStatusChanged(status: Int, extras: Bundle)
}
