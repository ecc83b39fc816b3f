/*
 * Converts a navigation user agreement into the parking module's agreement model.
 */
package convert

import app.parking.model.VerticalUserAgreement
import navi.agreement.NaviUserAgreement

/**
 * Copies code, required, title and url across unchanged.
 */
fun NaviUserAgreement.toVertical(): VerticalUserAgreement {
    return VerticalUserAgreement(
        code = code,
        required = required,
        title = title,
        url = url
    )
}
