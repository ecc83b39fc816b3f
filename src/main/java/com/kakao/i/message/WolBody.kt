package com.kakao.i.message

import com.google.gson.annotations.SerializedName as c_2

class WolBody : DefaultBody() {
    @field:c_2("token")
    var token: String? = null

    /**
     * The accessors below never read or write this field.
     */
    @field:c_2("data")
    private var data: WolData? = null

    // Reads always give null and writes are ignored.
    fun getData(): WolData? = null

    fun setData(data: WolData?) {}

    class WolData()
}
