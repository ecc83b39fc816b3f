/*
 * Gson data classes for a destination statistics response, holding a total drive count and a list
 * of entries that each pair a drive count with a destination group, mapped by the snake_case keys.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class DestStatResp(
	@SerializedName("drive_count")
	val driveCount: Long,
	@SerializedName("dest_list")
	val destList: List<DestStatItem>,
) {
	data class DestStatItem(
		@SerializedName("drive_count")
		val driveCount: Long,
		@SerializedName("group")
		val group: GroupResp,
	) {
		override fun toString(): String = "DestStatResp(driveCount=$driveCount, group=$group)"

		/**
		 * Group details as sent, including the chart colour and type strings, which are kept
		 * unparsed.
		 */
		data class GroupResp(
			@SerializedName("code")
			val code: Long,
			@SerializedName("name")
			val name: String,
			@SerializedName("chart_color")
			val chartColor: String,
			@SerializedName("type")
			val type: String,
		)
	}
}
