/*
 * Maps a detail response to the domain model, labelling the rapid connector code for display.
 */
package app.briterio

import app.electro.model2.BriteRioDetailResp

fun BriteRioDetailResp.toDomain(): BriteRioDetail {
    // Unknown codes get 알수없음, while rapidConnectorType still keeps the raw code.
    val connectorType = when (connector_type) {
        "ccs_type1" -> "DC 콤보"
        "iec62196" -> "AC3상"
        "chademo" -> "DC 차데모"
        else -> "알수없음"
    }
    return BriteRioDetail(
        id = this.id,
        number = this.plate_number,
        rapidConnector = connectorType,
        rapidConnectorType = this.connector_type,
        cardKey = this.card_key,
        cardName = this.payment_meta_response.display_name,
        cardImage = this.payment_meta_response.image_url
    )
}
