package app.car.hardware

import androidx.car.app.hardware.info.Accelerometer
import androidx.car.app.hardware.info.Compass
import androidx.car.app.hardware.info.EnergyLevel
import androidx.car.app.hardware.info.EnergyProfile
import androidx.car.app.hardware.info.Gyroscope
import androidx.car.app.hardware.info.Mileage
import androidx.car.app.hardware.info.Model
import androidx.car.app.hardware.info.Speed
import androidx.car.app.hardware.info.TollCard

/**
 * Interface to define methods to retrieve Car Hardware info
 */
interface HardwareInfoProvider {
    /**
     * Retrieves car hardware information asynchronously.
     *
     * @param call A function that is called with the collected hardware information.
     *             It receives the [Model], [EnergyProfile], [TollCard], [EnergyLevel],
     *             [Speed], [Mileage], [Compass], [Gyroscope] and [Accelerometer] objects,
     *             each null if it could not be retrieved.
     */
    fun getHardwareInfo(
        call: (
            Model?,
            EnergyProfile?,
            TollCard?,
            EnergyLevel?,
            Speed?,
            Mileage?,
            Compass?,
            Gyroscope?,
            Accelerometer?
        ) -> Unit
    )
}
