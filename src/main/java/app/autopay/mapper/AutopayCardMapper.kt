/*
 * Converts a RegisterPassResp response into a RegisterPass domain object by copying its six fields
 * unchanged.
 */
package app.autopay.mapper

import parking3.RegisterPass
import pass.RegisterPassResp

internal fun RegisterPassResp.toDomain(): RegisterPass = RegisterPass(
        id = id,
        autopayCardKey = autopayCardKey,
        paymentMethodType = paymentMethodType,
        carId = carId,
        licenseNumber = licenseNumber,
        deviceUuid = deviceUuid
    )
