/*
 * Holds one error-report item: image and info URIs, date, route endpoints, network and map
 * versions, start and goal coordinates, and a mutable checked flag.
 */
package app.entity

data class ErrorReportItemEntity(

  val imageUri: String,
  val infoUri: String,

  val date: String,
  val from: String,
  val to: String,
  val address: String,

  val netVer: Int = 0,
  val mapVer: String,

  val startX: Int = -1,
  val startY: Int = -1,

  val goalX: Int = -1,
  val goalY: Int = -1,

  val goalPoiId: String,
  val goalRpFlag: String,

  val trandId: String = "",

  var checked: Boolean = false

) {

  /**
   * 图片、信息、地址或日期任一非空即有效
   */
  fun isValid(): Boolean {
    // Uses the non-short-circuit or, so all four checks run; for example, an item with only a
    // non-empty date still counts as valid.
    return imageUri.isNotEmpty() or infoUri.isNotEmpty() or address.isNotEmpty() or date.isNotEmpty()
  }
}
