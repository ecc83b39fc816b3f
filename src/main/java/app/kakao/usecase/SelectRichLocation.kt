/*
 * Passes a token and one RichLocation to the controller, wrapping the location in a single-entry
 * map under the key target.
 */
package app.kakao.usecase

import app.map.model3.RichLocation
import navi.session.TelteVioController

class SelectRichLocation(private val telteVioSdkRepository: TelteVioController) {
    operator fun invoke(token: String, richLocation: RichLocation) {
        telteVioSdkRepository.selectRichLocation(token, mapOf("target" to richLocation))
    }
}
