package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * id is required. action may be null.
 */
@Keep
data class Specific(@c_2("id") val id: SpecificId,
                    @c_2("action") val action: SpecificAction?)
