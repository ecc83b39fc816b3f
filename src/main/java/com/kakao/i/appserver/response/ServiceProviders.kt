/*
 * Lists service providers read from the singular "content" key, unlike the "contents" key used
 * elsewhere.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ServiceProviders(
    @SerializedName("content")
    var serviceProviders: List<RemoteConfigField.ServiceProvider>
) : ApiResult()
