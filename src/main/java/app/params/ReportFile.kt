/*
 * Describes one file attached to a report, giving its URL, network and map versions, x/y position
 * and file time.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class ReportFile(
  @SerializedName("network_ver")
  val networkVer: Int,
  @SerializedName("url")
  val url: String,
  @SerializedName("map_ver")
  val mapVer: String,
  @SerializedName("x")
  val x: Int,
  @SerializedName("y")
  val y: Int,
  @SerializedName("file_time")
  val fileTime: String
)
