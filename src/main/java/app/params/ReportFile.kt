package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * mapVer and fileTime are held as strings, while networkVer, x and y are integers.
 */
data class ReportFile(
  @c_2("network_ver")
  val networkVer: Int,
  @c_2("url")
  val url: String,
  @c_2("map_ver")
  val mapVer: String,
  @c_2("x")
  val x: Int,
  @c_2("y")
  val y: Int,
  @c_2("file_time")
  val fileTime: String
)
