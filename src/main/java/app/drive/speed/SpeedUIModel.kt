package app.drive.speed

/**
 * The current speed shown on the drive screen, with whether the GPS signal behind it is valid.
 */
sealed class SpeedUIModel {

    data object SpeedUIModelDefault : SpeedUIModel()

    data class Speed(
        val speed: Int,
        val isGpsSignalValid: Boolean
    ) : SpeedUIModel() {
        fun isGpsValid(): Boolean = isGpsSignalValid
    }
}
