package app.lab

import com.google.gson.annotations.SerializedName as c_2

/**
 * 실험실 응답 DTO
 */
data class LaboratoryInfoResponse(
  @c_2("key") val key: String,
  @c_2("disable") val disable: Boolean,
  @c_2("version") val version: List<String>,
  @c_2("os") val os: List<String>,
  @c_2("start_date") val startDate: String?,
  @c_2("end_date") val endDate: String?,
  @c_2("user_item") val userCustomItem: Any? = null,
)
