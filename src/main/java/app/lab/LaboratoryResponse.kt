package app.lab

import com.google.gson.annotations.SerializedName as c_2

/**
 * 실험실 응답 DTO
 */
data class LaboratoryResponse(
  @c_2("features") val map: List<LaboratoryInfoResponse>,
  @c_2("deprecated_msg") val deprecatedMsg: LabDeprecatedMessage2?,
) {
  /**
   * The label is shortened to LaboratoryResp, unlike the class name.
   */
  override fun toString(): String = "LaboratoryResp(map=$map, deprecatedMsg=$deprecatedMsg)"
}
