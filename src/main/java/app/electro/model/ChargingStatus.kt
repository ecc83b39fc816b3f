/*
 * Rejects QR certification failure, expiry, cancellation, failure and unknown statuses; every
 * other charge status counts as valid.
 */
package app.electro.model

fun isValidStatus(status: ElectroPick.ChargeStatus): Boolean {
    return when (status) {
        ElectroPick.ChargeStatus.QR_CERTIFICATION_FAILED -> false

        ElectroPick.ChargeStatus.EXPIRED,
        ElectroPick.ChargeStatus.CANCELED,
        ElectroPick.ChargeStatus.FAILED -> false

        ElectroPick.ChargeStatus.UNKNOWN -> false

        else -> true

    }
}
