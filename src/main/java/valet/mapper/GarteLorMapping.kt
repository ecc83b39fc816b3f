/*
 * Copies a GarteLorResp into the app-side GarteLor field by field, with no conversion or
 * validation.
 */
package valet.mapper

import app.valet5.GarteLor
import valet2.GarteLorResp

internal fun GarteLorResp.toGarteLor(): GarteLor {
    return GarteLor(
        id = id,
        plateNumber = plateNumber,
        userId = userId,
        paymentMethodType = paymentMethodType,
        paymentMethodId = paymentMethodId,
        registeredAt = registeredAt,
    )
}
