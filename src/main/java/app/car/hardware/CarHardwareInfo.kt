package app.car.hardware

import androidx.car.app.hardware.CarHardwareManager
import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.Accelerometer
import androidx.car.app.hardware.info.Compass
import androidx.car.app.hardware.info.EnergyLevel
import androidx.car.app.hardware.info.EnergyProfile
import androidx.car.app.hardware.info.Gyroscope
import androidx.car.app.hardware.info.Mileage
import androidx.car.app.hardware.info.Model
import androidx.car.app.hardware.info.Speed
import androidx.car.app.hardware.info.TollCard
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Retrieves car hardware information through car data listeners.
 */
class CarHardwareInfo {

    /**
     * While this is null, the safe calls skip listener removal.
     */
    private var hardwareService: CarHardwareManager? = null
    /**
     * The listeners read these fields to unregister themselves. Reading one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tollCardListener: OnCarDataAvailableListener<TollCard>
    private lateinit var speedListener: OnCarDataAvailableListener<Speed>
    private lateinit var mileageListener: OnCarDataAvailableListener<Mileage>

    private suspend fun collectHardwareInfo(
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
    ) = coroutineScope {

        // All values are requested in parallel; a failed request yields null
        val model = async { getModel().getOrNull() }
        val profile = async { getEnergyProfile().getOrNull() }
        val tollCard = async { getTollCard().getOrNull() }
        val level = async { getEnergyLevel().getOrNull() }
        val speed = async { getSpeed().getOrNull() }
        val mileage = async { getMileage().getOrNull() }
        val compass = async { getCompass().getOrNull() }
        val gyroscope = async { getGyroscope().getOrNull() }
        val accelerometer = async { getAccelerometer().getOrNull() }

        // This runs only after all nine requests finish, so the slowest one sets the delay.
        // Results are passed in parameter order.
        call(
            model.await(),
            profile.await(),
            tollCard.await(),
            level.await(),
            speed.await(),
            mileage.await(),
            compass.await(),
            gyroscope.await(),
            accelerometer.await()
        )
    }

    class MileageListener(
        private val continuation: CancellableContinuation<Mileage>,
        private val carHardwareInfo: CarHardwareInfo
    ) : OnCarDataAvailableListener<Mileage> {

        override fun onCarDataAvailable(mileage: Mileage) {
            // Readings with neither value set are ignored, so the continuation stays pending until
            // one carries data. The isActive check stops a cancelled or already resumed
            // continuation from being resumed, which would throw.
            if (continuation.isActive &&
                (mileage.distanceDisplayUnit.value != null || mileage.odometerMeters.value != null)
            ) {
                // Unregisters before resuming so later readings stop arriving. This needs
                // mileageListener to hold the registered instance.
                carHardwareInfo.hardwareService?.carInfo?.removeMileageListener(carHardwareInfo.mileageListener)
                continuation.resumeWith(Result.success(mileage))
            }
        }
    }

    class ModelListener(
        private val continuation: CancellableContinuation<Model>
    ) : OnCarDataAvailableListener<Model> {

        override fun onCarDataAvailable(model: Model) {
            // This listener never unregisters, so only isActive drops repeated model readings.
            if (continuation.isActive)
                continuation.resumeWith(Result.success(model))
        }
    }

    class SpeedListener(
        private val continuation: CancellableContinuation<Speed>,
        private val carHardwareInfo: CarHardwareInfo
    ) : OnCarDataAvailableListener<Speed> {

        override fun onCarDataAvailable(speed: Speed) {
            // Any one of the three speed values is enough to accept the reading.
            if (continuation.isActive && (
                        speed.displaySpeedMetersPerSecond.value != null ||
                                speed.rawSpeedMetersPerSecond.value != null ||
                                speed.speedDisplayUnit.value != null)
            ) {
                carHardwareInfo.hardwareService?.carInfo?.removeSpeedListener(carHardwareInfo.speedListener)
                continuation.resumeWith(Result.success(speed))
            }
        }
    }

    class TollCardListener(
        private val continuation: CancellableContinuation<TollCard>,
        private val carHardwareInfo: CarHardwareInfo
    ) : OnCarDataAvailableListener<TollCard> {

        override fun onCarDataAvailable(tollCard: TollCard) {
            // Readings without a card state are skipped.
            if (continuation.isActive && tollCard.cardState.value != null) {
                carHardwareInfo.hardwareService?.carInfo?.removeTollListener(carHardwareInfo.tollCardListener)
                continuation.resumeWith(Result.success(tollCard))
            }
        }
    }
}
