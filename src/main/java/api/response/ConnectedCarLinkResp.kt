/*
 * Gson model of a connected-car link state; each field is null when the JSON omits it.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ConnectedCarLinkResp(
    @SerializedName("linked_partner") val linkedPartner: String?,
    @SerializedName("linked") val linked: Boolean?
)
