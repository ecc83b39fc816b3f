/*
 * Gson maps a JSON page of beehive data onto this class: a sync time, the beehive records, a tag
 * name list and a count. Each Kotlin property is bound to its JSON key by SerializedName. Callers
 * read endOfPaginationReached to decide whether to request another page.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class DownloadBeehiveResp(

    @SerializedName("sync_time")
    val syncTime: Long = 0,

    @SerializedName("beehive_list")
    val beehiveList: List<DnBeehive> = emptyList(),

    @SerializedName("tag_list")
    val tagList: List<String> = emptyList(),

    @SerializedName("beehiveCount")
    val beehiveCount: Int

) {

    /**
     * Paging stops only when beehiveCount is zero. For example, a count of 0 returns true and a
     * count of 5 returns false, even if beehiveList is empty.
     */
    fun endOfPaginationReached(): Boolean = beehiveCount == 0

    /**
     * One record in beehiveList. lastDriveTime is its only nullable field, so readers must handle
     * null as well as the "-1" default.
     */
    data class DnBeehive(

        @SerializedName("id")
        val id: String = "",

        @SerializedName("tag_list")
        val tagList: List<String> = emptyList(),

        @SerializedName("name")
        val name: String = "",

        @SerializedName("x")
        val x: Int = 0,

        @SerializedName("y")
        val y: Int = 0,

        @SerializedName("rpflag")
        val rpflag: String = "",

        @SerializedName("addr")
        val addr: String = "",

        @SerializedName("rn_addr")
        val rnAddr: String = "",

        @SerializedName("rp_count")
        val rpCount: Int = 0,

        @SerializedName("tel")
        val tel: String = "",

        @SerializedName("delete")
        val delete: Boolean = false,

        @SerializedName("poi_id")
        val poiId: String = "",

        @SerializedName("color")
        val color: Int = -1,

        @SerializedName("thumbnail")
        val thumbnail: String = "",

        @SerializedName("last_drive_time")
        val lastDriveTime: String? = "-1"
    )
}
