/*
 * Gson model of a scheme authentication response; all four string fields are nullable, so callers
 * must handle missing values.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class SchemeAuthResp(
    @SerializedName("conn_info")
    val connInfo: String?,
    @SerializedName("service_name")
    val serviceName: String?,
    @SerializedName("scheme_param")
    val schemeParam: String?,
    @SerializedName("app_id")
    val appId: String?
)
