/*
 * Maps a JSON record with string and number ids, an application type, status and creation time;
 * numeric fields default to 0, ids to null.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Instance(
        @SerializedName("id_string") var idString: String? = null,
        @SerializedName("id_number") var idNumber: String? = null,
        @SerializedName("application_type_id") var applicationTypeId: Int = 0,
        @SerializedName("status") var status: Int = 0,
        @SerializedName("created_at") var createdAt: Long = 0
) : ApiResult()
