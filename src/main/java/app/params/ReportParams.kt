/*
 * Bundles a report's start and end points, trans_id, title, comment, optional subtitle and
 * optional ReportFile list for Gson serialization.
 */
package app.params

import com.google.gson.annotations.SerializedName

/**
 * The subtitle's JSON key is the camel-case "subTitle", unlike the snake_case keys around it.
 */
data class ReportParams(
  @SerializedName("start")
  val start: StartPoint,
  @SerializedName("end")
  val end: EndPoint,
  @SerializedName("trans_id")
  val transId: String,
  @SerializedName("title")
  val title: String,
  @SerializedName("subTitle")
  val subTitle: String?,
  @SerializedName("comment")
  val comment: String,
  @SerializedName("file_list")
  val fileList: List<ReportFile>?
)
