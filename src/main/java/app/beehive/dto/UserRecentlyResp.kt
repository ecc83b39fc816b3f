/*
 * Gson maps this response page to a start index, a total count and a list whose items may be null.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class UserRecentlyResp(
  @SerializedName("start_index")
  val startIndex: Int = 0,
  @SerializedName("total_count")
  val totalCount: Int = 0,
  @SerializedName("list")
  val list: List<ListItem?>
)
