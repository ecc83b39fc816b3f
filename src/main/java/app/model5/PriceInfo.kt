package app.model5

import com.google.gson.annotations.SerializedName as c_2

data class PriceInfo(
    @c_2("name") val name: String = "",
    @c_2("value") val value: Int = 0
)
