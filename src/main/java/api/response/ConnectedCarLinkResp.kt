package api.response

import json.SerializedName

/**
 * Both fields are nullable, and the mapper passes nulls through unchanged.
 */
data class ConnectedCarLinkResp(
    @SerializedName("linked_partner") val linkedPartner: String?,
    @SerializedName("linked") val linked: Boolean?
)
