package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * All six sections are non-null, so every instance must carry each one.
 */
@Keep
data class Stat (
    @c_2("common") val common: Common,
    @c_2("action") val action: Action,
    @c_2("page") val page: Page,
    @c_2("id") val id: Id,
    @c_2("specific") val specific: Specific,
    @c_2("agent") val agent: Agent
)
