package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * domainList has no default, so callers must supply it.
 */
data class Domains(
    @field:c_2("contents") var domainList: List<Domain>
) : ApiResult()
