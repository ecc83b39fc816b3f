package app.lab

import com.google.gson.annotations.SerializedName

/**
 * 실험실 응답 DTO
 */
data class LaboratoryInfoResponse(
  @SerializedName("key") val key: String,
  @SerializedName("disable") val disable: Boolean,
  @SerializedName("version") val version: List<String>,
  @SerializedName("os") val os: List<String>,
  @SerializedName("start_date") val startDate: String?,
  @SerializedName("end_date") val endDate: String?,
  @SerializedName("user_item") val userCustomItem: Any? = null,
)
