package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class Action(@c_2("type") val type: String,
                  @c_2("name") val name: String,
                  @c_2("kind") val kind: String?)
