package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only subTitle and fileList may be null, and every other field, including comment, must be
 * supplied.
 */
data class ReportParams(
  @c_2("start")
  val start: StartPoint,
  @c_2("end")
  val end: EndPoint,
  @c_2("trans_id")
  val transId: String,
  @c_2("title")
  val title: String,
  @c_2("subTitle")
  val subTitle: String?,
  @c_2("comment")
  val comment: String,
  @c_2("file_list")
  val fileList: List<ReportFile>?
)
