package com.kakao.t.sdk

import org.koin.core.qualifier.named

val apiRetrofit = named("apiRetrofit")

val errorJsonAdapter = named("errorJsonAdapter")

val sdkGatewwayHeaderInterceptor = named("sdkGatewwayHeaderInterceptor")

val sdkUserAwareHeaderProvider = named("sdkUserAwareHeaderProvider")
