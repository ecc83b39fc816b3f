/*
 * Converts a parking-lot info dialog response into an ActionCard: literal backslash-n sequences
 * become line breaks, content is split into lines, and the type string picks a button type.
 */
package app.mapping.domain

import app.parking.dialog.GetParkingLotInfoDialogResp
import app.parking8.ActionCard

/**
 * 주차장 정보조회 다이얼로그 to 주차장 카드정보
 */
public fun GetParkingLotInfoDialogResp.toDomain(): ActionCard {
    // Unrecognized type strings fall back to NONE_BUTTON.
    return ActionCard(
        title.replace("\\n", "\n"),
        content.replace("\\n", "\n").split("\n"),
        when(type) {
            "SCAN_QR_CODE" -> ActionCard.CardButtonType.SCAN_QR_CODE
            "REGISTER_IDENTIFICATION" -> ActionCard.CardButtonType.REGISTER_IDENTIFICATION
            "PAYMENT_ONSITE" -> ActionCard.CardButtonType.PAYMENT_ONSITE
            "NONE_BUTTON" -> ActionCard.CardButtonType.NONE_BUTTON
            "REQUEST_DEDUCTION" -> ActionCard.CardButtonType.REQUEST_DEDUCTION
            else -> ActionCard.CardButtonType.NONE_BUTTON
        },
        isActive
    )
}
