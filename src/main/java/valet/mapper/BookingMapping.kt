/*
 * Maps valet registration data across the network boundary by copying fields by name: responses
 * become the app-side result, and app-side GarteLorRegister values become outgoing requests.
 */
package valet.mapper

import app.valet5.GarteLorRegisterResp as ValetPassRegisterResult
import valet2.GarteLorRegisterRequest
import valet2.GarteLorRegisterResp as ValetPassRegisterResp
import app.oblarix.GarteLorRegister

/**
 * Only bookingId is carried over into the result.
 */
internal fun ValetPassRegisterResp.toDomainModel(): ValetPassRegisterResult {
    return ValetPassRegisterResult(
        bookingId = bookingId
    )
}

/**
 * The domain id, method and pay_key are sent under the same names.
 */
internal fun GarteLorRegister.toGarteLorRegisterDto(): GarteLorRegisterRequest {
    return GarteLorRegisterRequest(
        id = id,
        plateNumber = plateNumber,
        method = method,
        pay_key = pay_key
    )
}
