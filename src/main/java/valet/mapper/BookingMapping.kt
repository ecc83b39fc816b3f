package valet.mapper

import valet.domain.ValetPassRegisterResult
import valet2.GarteLorRegisterRequest
import valet.dto.ValetPassRegisterResp
import app.oblarix.GarteLorRegister

internal fun ValetPassRegisterResp.toDomainModel(): ValetPassRegisterResult {
    return ValetPassRegisterResult(
        bookingId = bookingId
    )
}

/**
 * The domain id is sent as zoneId; method and pay_key become the payment method type and id.
 */
internal fun GarteLorRegister.toGarteLorRegisterDto(): GarteLorRegisterRequest {
    return GarteLorRegisterRequest(
        zoneId = id,
        plateNumber = plateNumber,
        paymentMethodType = method,
        paymentMethodId = pay_key
    )
}
