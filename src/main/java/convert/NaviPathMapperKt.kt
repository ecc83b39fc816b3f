/*
 * Chooses which agreement type to request for a given parking service type.
 */
package convert

import agreement.AgreementService.AgreementType
import app.parking.model.ParkingServiceType

/**
 * PARKING, VALET and CAR_ELECTRO map to their own path agreement; any other value falls back to
 * AgreementType.NAVI.
 */
fun ParkingServiceType.toNavi(): AgreementType = when (this) {
    ParkingServiceType.PARKING -> AgreementType.PARKING_PATH
    ParkingServiceType.VALET -> AgreementType.VALET_PATH
    ParkingServiceType.CAR_ELECTRO -> AgreementType.CAR_ELECTRO_PATH
    else -> AgreementType.NAVI
}
