/*
 * Bundles an API key and API name with user, device, client and advertising-id details into one
 * Gson-annotated request body.
 */
package app.navigation.param

import app.params.ClientInfoParams
import app.params.DeviceInfoParams
import com.google.gson.annotations.SerializedName

/**
 * Device and client info are required and non-null. userId and adId default to empty strings and
 * adIdEnabled to false.
 */
data class SchemeApiAuthParams(
  @SerializedName("api_key") val apiKey: String?,
  @SerializedName("api") val api: String?,
  @SerializedName("user_id") val userId: String? = "",
  @SerializedName("device_info") val deviceInfo: DeviceInfoParams,
  @SerializedName("client_info") val clientInfo: ClientInfoParams,
  @SerializedName("ad_id") val adId: String? = "",
  @SerializedName("ad_id_enabled") val adIdEnabled: Boolean = false
)
