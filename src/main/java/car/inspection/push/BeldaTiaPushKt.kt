/*
 * Builds the push model from an incoming message by copying its title, message and landing URL,
 * attaching the given payload, and mapping its type string to an enum value.
 */
package car.inspection.push

import inspectiondto.BeldaTiaMessage as CarInspectionMessage
import inspectionmodel.BeldaTiaPush as CarInspectionPush
import inspectionmodel.BeldaTiaPush.BeldaTiaPushType as CarInspectionPushType

fun CarInspectionMessage.toBeldaTiaPush(payload: String) =
    CarInspectionPush(
        type = this.type.parseType(),
        title = this.title,
        message = this.message,
        sendPayload = payload,
        landingUrl = this.landingUrl
    )

/**
 * Matching is exact and case-sensitive, so any other string, such as "use_info" or an empty one,
 * becomes UNKNOWN.
 */
private fun String.parseType(): CarInspectionPushType {
    return when (this) {
        "USE_INFO" -> CarInspectionPushType.USE_INFO
        "CANCEL_INFO" -> CarInspectionPushType.CANCEL_INFO
        else -> CarInspectionPushType.UNKNOWN
    }
}
