/*
 * Carries an app key plus scheme version, URI, parameter and extras strings, alongside user,
 * device, client and advertising fields, each bound to a snake_case JSON key.
 */
package app.navigation.param

import app.params.ClientInfoParams
import app.params.DeviceInfoParams
import com.google.gson.annotations.SerializedName

/**
 * The five key and scheme strings have no defaults, so they must be passed explicitly, even as
 * null. Only userId, adId and adIdEnabled can be left out.
 */
data class SchemeAuthParams(
  @SerializedName("app_key") val appKey: String?,
  @SerializedName("scheme_ver") val schemeVer: String?,
  @SerializedName("scheme_uri") val schemeUri: String?,
  @SerializedName("scheme_param") val schemeParam: String?,
  @SerializedName("extras") val extras: String?,
  @SerializedName("user_id") val userId: String? = "",
  @SerializedName("device_info") val deviceInfo: DeviceInfoParams,
  @SerializedName("client_info") val clientInfo: ClientInfoParams,
  @SerializedName("ad_id") val adId: String? = "",
  @SerializedName("ad_id_enabled") val adIdEnabled: Boolean = false
)
