/*
 * Screen stages: the PIN status check, which holds its response once known, or management with an
 * easy-pay flag.
 */
package pin.management

import pinmodel.PinStatus2

sealed class PinScene{
    data class CheckPinStatusScene(val pinStatusResponse: PinStatus2? = null) : PinScene()
    data class ManagementScene(val easyPay: Boolean): PinScene()
}
