package app.beehive.dto

import com.google.gson.annotations.SerializedName

// 벌집 정보
data class BeehiveResp(
    @SerializedName("id")
    val id: String?,
    @Deprecated("아래 folders 로 변경됨.")
    @SerializedName("tag_list")
    val tagList: List<String>?,
    @SerializedName("folder_list")
    val folders: List<String> = emptyList(),
    @SerializedName("name")
    val name: String,
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int,
    @SerializedName("rpflag")
    val rpflag: String,
    @SerializedName("addr")
    val addr: String? = null,
    @SerializedName("rn_addr")
    val rnAddr: String? = null,
    @SerializedName("tel")
    val tel: String? = null,
    @SerializedName("poi_id")
    val poiId: String? = null,
    @SerializedName("color")
    val color: Int = -1,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("updateTime")
    val updateTime: Long = 0L
)
