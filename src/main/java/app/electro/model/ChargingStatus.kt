package app.electro.model

/**
 * Unlisted statuses, including newly added ones, fall to else and count as valid.
 */
fun isValidStatus(status: PushAlert.ChargingStatus): Boolean {
    return when (status) {
        PushAlert.ChargingStatus.QR_CERTIFICATION_FAILED -> false

        PushAlert.ChargingStatus.EXPIRED,
        PushAlert.ChargingStatus.CANCELED,
        PushAlert.ChargingStatus.FAILED -> false

        PushAlert.ChargingStatus.UNKNOWN -> false

        else -> true

    }
}
