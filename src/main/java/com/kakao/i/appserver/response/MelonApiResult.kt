/*
 * Gson-mapped response with a required ticket and callback URL and optional id, request type, key
 * and redirect fields.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * ticket and callbackUrl have no defaults, so unlike its siblings this class has no no-arg
 * constructor.
 */
data class MelonApiResult(
    @SerializedName("ticket") var ticket: String,
    @SerializedName("cp_id") var cpId: String? = null,
    @SerializedName("request_type") var requestType: String? = null,
    @SerializedName("melon_rest_api_key") var apiKey: String? = null,
    @SerializedName("redirect_url") var redirectUrl: String? = null,
    @SerializedName("callback_url") var callbackUrl: String
): ApiResult()
