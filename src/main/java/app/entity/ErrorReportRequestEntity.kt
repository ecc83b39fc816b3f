/*
 * Describes an error-report request: version lists, report and option codes, a title and comment,
 * and optional file, coordinate and file-time lists.
 */
package app.entity

/**
 * 错误报告实体类
 */
data class ErrorReportRequestEntity(
  val networkVer: List<Int> = listOf(-1),
  val mapVer: List<String>,
  val reportCode: Int = 1,
  val optionCode: Int = 0,
  val title: String,
  val comment: String,
  val isContinue: Boolean = false,
  val fileList: List<String>? = null,
  // 坐标
  val xyList: List<Coordinate>? = null,
  val fileTimeList: List<String>? = null,
) {

  /**
   * Each coordinate is held as a pair of nullable strings rather than numbers.
   */
  data class Coordinate(
    val x: String? = null,
    val y: String? = null,
  )

}
