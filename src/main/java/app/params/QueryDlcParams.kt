/*
 * Carries a required DLC type string, sent under the JSON key "dlc_type".
 */
package app.params

import com.google.gson.annotations.SerializedName

data class QueryDlcParams(
  @SerializedName("dlc_type")
  val dlcType: String
)
