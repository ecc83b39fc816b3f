/*
 * Domain list response whose domainList is read from the JSON key contents.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Domains(
    @field:SerializedName("contents") var domainList: List<Domain>
) : ApiResult()
