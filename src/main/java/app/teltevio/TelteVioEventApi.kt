/*
 * Declares the SelectRichLocation event, whose token and data arguments become body parameters of
 * the returned RequestBody.
 */
package app.teltevio

import com.kakao.i.message.BodyParam
import com.kakao.i.message.EventRequest
import com.kakao.i.message.RequestBody

interface TelteVioEventApi {
    @EventRequest(name = "SelectRichLocation", namespace = "Vendor.Mobility.DortaLor")
    fun selectRichLocation(@BodyParam("token") token: String?, @BodyParam("data") data: Map<String, Any>): RequestBody
}
