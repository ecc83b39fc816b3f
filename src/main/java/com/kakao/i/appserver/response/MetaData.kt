/*
 * Wraps the single xoauth object read from the metadata JSON.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class MetaData(
        @SerializedName("xoauth")
        var xoauth: Xoauth
)
