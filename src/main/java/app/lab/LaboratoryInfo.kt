/*
 * Domain model for one lab feature, built by the mapper from the response DTO.
 */
package app.lab

import java.util.Date

/**
 * 실험실 모델
 */
data class LaboratoryInfo(
  val key: LabFeature,
  val disable: Boolean,
  val appVersion: List<String>,
  val osVersion: List<String>,
  val startDate: Date?,
  val endDate: Date?,
  val isChecked: Boolean = false,
  val userCustomItem: Any?,
) {
  /**
   * Lists every constructor field, including the nullable dates, which hold null when the mapper
   * could not parse them.
   */
  override fun toString(): String {
    return "LaboratoryInfo(key=$key, disable=$disable, appVersion=$appVersion, osVersion=$osVersion, startDate=$startDate, endDate=$endDate, isChecked=$isChecked, userCustomItem=$userCustomItem)"
  }
}
