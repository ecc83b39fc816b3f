/*
 * Carries one activation flag from JSON "activation"; it defaults to false.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class TemplateActivation(
    @SerializedName("activation") var activation: Boolean = false
) : ApiResult()
