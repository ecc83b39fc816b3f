/*
 * Reads nine kinds of car data (model, energy profile, toll card, energy level, speed, mileage,
 * compass, gyroscope and accelerometer) through the car hardware manager and passes them to one
 * nine-argument callback. getHardwareInfo first checks the service and API level, then launches a
 * coroutine on the IO dispatcher that calls each getter in turn. Every getter wraps a car callback
 * in a cancellable continuation bounded by a timeout. Each listener-based getter registers a
 * listener that unregisters itself after its first reading, and removes it again on timeout. The
 * lateinit listener fields hold the latest listener of each kind, and the nested listener classes
 * read them when they unregister.
 */
package app.car.hardware

import androidx.car.app.CarContext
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
import androidx.core.content.ContextCompat
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Retrieves car hardware information through car data listeners.
 *
 * Reads vehicle info and sensor values once per request through the car hardware service. Each
 * value is awaited in turn and reported as null when it fails or does not arrive in time.
 */
class CarHardwareInfo(private val carContext: CarContext) : HardwareInfoProvider,
    CoroutineScope {
    /**
     * Any exception from getCarService leaves this null, and a null here makes getHardwareInfo
     * answer at once with nine nulls.
     */
    internal val hardwareService =
        try {
            carContext.getCarService(CarHardwareManager::class.java)
        } catch (_: Exception) {
            null
        }

    /**
     * As a SupervisorJob, a failing child coroutine does not cancel this job or its other
     * children.
     */
    private val job = SupervisorJob()

    /**
     * launch in getHardwareInfo uses this context, so the getters and the callback run on an IO
     * thread, while the readings themselves arrive through the main executor.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Looked up again on each access; every listener and fetch is given this executor, so the
     * readings are delivered on the main thread.
     */
    private val mainExecutor: Executor
        get() = ContextCompat.getMainExecutor(carContext)

    override fun getHardwareInfo(
        call: (
            Model?, EnergyProfile?, TollCard?, EnergyLevel?, Speed?, Mileage?, Compass?, Gyroscope?, Accelerometer?
        ) -> Unit,
    ) {
        // Below car app API level 3 no hardware call is attempted, and the callback runs
        // synchronously on the caller's thread with all nulls.
        if (hardwareService == null || carContext.carAppApiLevel < 3) {
            call(null, null, null, null, null, null, null, null, null)
            return
        }
        // Arguments are evaluated left to right, and each getter suspends until its reading
        // arrives or its timeout ends. In the worst case the callback waits eight times TIME_OUT
        // plus five seconds for speed: 8 × 10 s + 5 s = 85 s.
        launch {
            // Failed or timed-out readings are reported as null
            call(
                getModel().getOrNull(),
                getEnergyProfile().getOrNull(),
                getTollCard().getOrNull(),
                getEnergyLevel().getOrNull(),
                getSpeed().getOrNull(),
                getMileage().getOrNull(),
                getCompass().getOrNull(),
                getGyroscope().getOrNull(),
                getAccelerometer().getOrNull(),
            )
        }
    }

    /**
     * Returns success(null) on timeout and failure only if fetchModel throws; getHardwareInfo
     * turns both into null.
     */
    internal suspend fun getModel(): Result<Model?> {
        return runCatching {
            // If carInfo is null, no fetch is made and nothing resumes the continuation, so this
            // returns null only after the full TIME_OUT.
            val model = withTimeoutOrNull(TIME_OUT) {
                // The isActive check stops a late callback from resuming a continuation that the
                // timeout has already cancelled or that an earlier reading has already resumed.
                suspendCancellableCoroutine<Model> { continuation ->
                    hardwareService?.carInfo?.fetchModel(
                        mainExecutor,
                        OnCarDataAvailableListener<Model> { data ->
                            if (continuation.isActive) continuation.resume(data)
                        },
                    )
                }
            }
            model
        }
    }

    /**
     * Follows the same pattern as getModel with fetchEnergyProfile: one fetch, and null after
     * TIME_OUT.
     */
    internal suspend fun getEnergyProfile(): Result<EnergyProfile?> {
        return runCatching {
            val energyProfile = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<EnergyProfile> { continuation ->
                    hardwareService?.carInfo?.fetchEnergyProfile(
                        mainExecutor,
                        OnCarDataAvailableListener<EnergyProfile> { data ->
                            if (continuation.isActive) continuation.resume(data)
                        },
                    )
                }
            }
            energyProfile
        }
    }

    /**
     * The latest listener is also kept in this field. A lambda cannot refer to itself, so each
     * request holds its own listener in a local variable to pass to removeTollListener.
     */
    internal lateinit var tollCardListener: OnCarDataAvailableListener<TollCard>
    internal suspend fun getTollCard(): Result<TollCard?> {
        return runCatching {
            // Declared outside the timeout block so that the removal after the wait reaches the
            // same listener instance.
            lateinit var listener: OnCarDataAvailableListener<TollCard>
            val tollCard = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<TollCard?> { continuation ->
                    // The listener unregisters itself after the first reading
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carInfo?.removeTollListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    // Overwritten on every request, so the field refers only to the listener of
                    // the latest call.
                    tollCardListener = listener
                    hardwareService?.carInfo?.addTollListener(
                        mainExecutor,
                        listener,
                    )
                }
            }
            // Runs after both success and timeout. After a reading it repeats the listener's own
            // removal. After a timeout it drops the listener that is still registered.
            hardwareService?.carInfo?.removeTollListener(listener)
            tollCard
        }
    }

    internal lateinit var energyLevelListener: OnCarDataAvailableListener<EnergyLevel>
    /**
     * Unlike getTollCard, this removes the listener after the wait only when the result is null,
     * because on success the listener has already removed itself.
     */
    internal suspend fun getEnergyLevel(): Result<EnergyLevel?> {
        return runCatching {
            lateinit var listener: OnCarDataAvailableListener<EnergyLevel>
            val energyLevel = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<EnergyLevel?> { continuation ->
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carInfo?.removeEnergyLevelListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    energyLevelListener = listener
                    hardwareService?.carInfo?.addEnergyLevelListener(
                        mainExecutor,
                        listener,
                    )
                }
            }
            // On timeout the listener is still registered
            if (energyLevel == null) {
                hardwareService?.carInfo?.removeEnergyLevelListener(listener)
            }
            energyLevel
        }
    }

    internal lateinit var speedListener: OnCarDataAvailableListener<Speed>
    internal suspend fun getSpeed(): Result<Speed?> {
        return runCatching {
            lateinit var listener: OnCarDataAvailableListener<Speed>
            // Speed waits 5_000 ms instead of TIME_OUT, so a missing speed reading costs half as
            // long as a missing value of any other kind.
            val speed = withTimeoutOrNull(5_000L) {
                suspendCancellableCoroutine<Speed?> { continuation ->
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carInfo?.removeSpeedListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    speedListener = listener
                    hardwareService?.carInfo?.addSpeedListener(
                        mainExecutor,
                        listener,
                    )
                }
            }
            if (speed == null) {
                hardwareService?.carInfo?.removeSpeedListener(listener)
            }
            speed
        }
    }

    internal lateinit var mileageListener: OnCarDataAvailableListener<Mileage>
    /**
     * Follows getEnergyLevel: the listener removes itself on the first reading, and an explicit
     * removal happens only on timeout.
     */
    internal suspend fun getMileage(): Result<Mileage?> {
        return runCatching {
            lateinit var listener: OnCarDataAvailableListener<Mileage>
            val mileage = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<Mileage?> { continuation ->
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carInfo?.removeMileageListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    mileageListener = listener
                    hardwareService?.carInfo?.addMileageListener(
                        mainExecutor,
                        listener,
                    )
                }
            }
            if (mileage == null) {
                hardwareService?.carInfo?.removeMileageListener(listener)
            }
            mileage
        }
    }

    internal lateinit var compassListener: OnCarDataAvailableListener<Compass>
    /**
     * The sensor getters use carSensors instead of carInfo for both adding and removing, and
     * otherwise match getEnergyLevel.
     */
    internal suspend fun getCompass(): Result<Compass?> {
        return runCatching {
            lateinit var listener: OnCarDataAvailableListener<Compass>
            val compass = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<Compass?> { continuation ->
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carSensors?.removeCompassListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    compassListener = listener
                    hardwareService?.carSensors?.addCompassListener(
                        1,
                        mainExecutor,
                        listener,
                    )
                }
            }
            if (compass == null) {
                hardwareService?.carSensors?.removeCompassListener(listener)
            }
            compass
        }
    }

    internal lateinit var gyroscopeListener: OnCarDataAvailableListener<Gyroscope>
    internal suspend fun getGyroscope(): Result<Gyroscope?> {
        return runCatching {
            lateinit var listener: OnCarDataAvailableListener<Gyroscope>
            val gyroscope = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<Gyroscope?> { continuation ->
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carSensors?.removeGyroscopeListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    gyroscopeListener = listener
                    hardwareService?.carSensors?.addGyroscopeListener(
                        1,
                        mainExecutor,
                        listener,
                    )
                }
            }
            if (gyroscope == null) {
                hardwareService?.carSensors?.removeGyroscopeListener(listener)
            }
            gyroscope
        }
    }

    internal lateinit var accelerometerListener: OnCarDataAvailableListener<Accelerometer>
    internal suspend fun getAccelerometer(): Result<Accelerometer?> {
        return runCatching {
            lateinit var listener: OnCarDataAvailableListener<Accelerometer>
            val accelerometer = withTimeoutOrNull(TIME_OUT) {
                suspendCancellableCoroutine<Accelerometer?> { continuation ->
                    listener = OnCarDataAvailableListener { data ->
                        hardwareService?.carSensors?.removeAccelerometerListener(listener)
                        if (continuation.isActive) continuation.resume(data)
                    }
                    accelerometerListener = listener
                    hardwareService?.carSensors?.addAccelerometerListener(
                        1,
                        mainExecutor,
                        listener,
                    )
                }
            }
            if (accelerometer == null) {
                hardwareService?.carSensors?.removeAccelerometerListener(listener)
            }
            accelerometer
        }
    }

    /**
     * Requests all nine values at once inside coroutineScope, which returns only after every child
     * has finished. The wait is then bounded by the slowest getter, about TIME_OUT, instead of the
     * 85 s sum of the sequential path.
     */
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
        // Each getter writes only its own listener field, so running them together does not make
        // one request overwrite another's field.
        val tollCard = async { getTollCard().getOrNull() }
        val level = async { getEnergyLevel().getOrNull() }
        val speed = async { getSpeed().getOrNull() }
        val mileage = async { getMileage().getOrNull() }
        val compass = async { getCompass().getOrNull() }
        val gyroscope = async { getGyroscope().getOrNull() }
        val accelerometer = async { getAccelerometer().getOrNull() }

        // All requests are already running, so the await order only fixes which argument each
        // value fills.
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

    /**
     * Resumes with a mileage reading only once distanceDisplayUnit or odometerMeters holds a
     * value. A reading with both empty is ignored, and the listener keeps waiting for the next
     * one.
     */
    class MileageListener(
        private val continuation: CancellableContinuation<Mileage>,
        private val carHardwareInfo: CarHardwareInfo
    ) : OnCarDataAvailableListener<Mileage> {

        override fun onCarDataAvailable(mileage: Mileage) {
            if (continuation.isActive &&
                (mileage.distanceDisplayUnit.value != null || mileage.odometerMeters.value != null)
            ) {
                // Removes whatever listener mileageListener currently holds. That field must
                // already be set, since reading an unset lateinit field throws
                // UninitializedPropertyAccessException.
                carHardwareInfo.hardwareService?.carInfo?.removeMileageListener(carHardwareInfo.mileageListener)
                continuation.resumeWith(Result.success(mileage))
            }
        }
    }

    /**
     * Resumes with the first model reading, without checking its values or unregistering anything.
     */
    class ModelListener(
        private val continuation: CancellableContinuation<Model>
    ) : OnCarDataAvailableListener<Model> {

        override fun onCarDataAvailable(model: Model) {
            if (continuation.isActive)
                continuation.resumeWith(Result.success(model))
        }
    }

    /**
     * Accepts a reading once display speed, raw speed or speed display unit holds a value. For
     * example, a reading with only rawSpeedMetersPerSecond set still resumes the continuation.
     */
    class SpeedListener(
        private val continuation: CancellableContinuation<Speed>,
        private val carHardwareInfo: CarHardwareInfo
    ) : OnCarDataAvailableListener<Speed> {

        override fun onCarDataAvailable(speed: Speed) {
            if (continuation.isActive && (
                        speed.displaySpeedMetersPerSecond.value != null ||
                                speed.rawSpeedMetersPerSecond.value != null ||
                                speed.speedDisplayUnit.value != null)
            ) {
                // As in MileageListener, speedListener must be set before a qualifying reading
                // arrives.
                carHardwareInfo.hardwareService?.carInfo?.removeSpeedListener(carHardwareInfo.speedListener)
                continuation.resumeWith(Result.success(speed))
            }
        }
    }

    /**
     * Waits for a reading whose cardState has a value, then removes the listener held in
     * tollCardListener and resumes.
     */
    class TollCardListener(
        private val continuation: CancellableContinuation<TollCard>,
        private val carHardwareInfo: CarHardwareInfo
    ) : OnCarDataAvailableListener<TollCard> {

        override fun onCarDataAvailable(tollCard: TollCard) {
            if (continuation.isActive && tollCard.cardState.value != null) {
                carHardwareInfo.hardwareService?.carInfo?.removeTollListener(carHardwareInfo.tollCardListener)
                continuation.resumeWith(Result.success(tollCard))
            }
        }
    }

    companion object {
        /**
         * In milliseconds, as withTimeoutOrNull takes them: 10 s for each getter except getSpeed.
         */
        const val TIME_OUT = 10_000L
    }
}
