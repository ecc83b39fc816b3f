/*
 * Top-level lab response: the feature list read from "features", plus an optional deprecation
 * message.
 */
package app.lab

import com.google.gson.annotations.SerializedName

/**
 * 실험실 응답 DTO
 */
data class LaboratoryResponse(
  @SerializedName("features") val map: List<LaboratoryInfoResponse>,
  @SerializedName("deprecated_msg") val deprecatedMsg: LabDeprecatedMessage2?,
) {
  /**
   * Labels the output LaboratoryResp rather than using the class name.
   */
  override fun toString(): String = "LaboratoryResp(map=$map, deprecatedMsg=$deprecatedMsg)"
}
