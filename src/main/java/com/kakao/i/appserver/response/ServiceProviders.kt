package com.kakao.i.appserver.response

import json.SerializedName

/**
 * The key is singular "content", unlike the "contents" used by the other results.
 */
data class ServiceProviders(
    @SerializedName("content")
    var serviceProviders: List<RemoteConfigField.ServiceProvider>
) : ApiResult()
