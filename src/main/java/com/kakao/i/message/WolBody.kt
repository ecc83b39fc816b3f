package com.kakao.i.message

import com.google.gson.annotations.SerializedName

class WolBody : DefaultBody() {
    @field:SerializedName("token")
    var token: String? = null

    /**
     * The accessors below never read or write this field.
     */
    @field:SerializedName("data")
    private var data: WolData? = null

    // Reads always give null and writes are ignored.
    fun getData(): WolData? = null

    fun setData(data: WolData?) {}

    class WolData()
}
