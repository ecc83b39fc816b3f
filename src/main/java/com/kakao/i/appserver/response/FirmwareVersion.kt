/*
 * Maps the JSON keys product_type_id and url; the id defaults to 0, the url to null.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class FirmwareVersion(
        @SerializedName("product_type_id")
        var productTypeId: Int = 0,

        @SerializedName("url")
        var url: String? = null
) : ApiResult()
