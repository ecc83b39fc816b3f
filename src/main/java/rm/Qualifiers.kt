package rm

import org.koin.core.qualifier.named

val allPermissions = named("allPermissions")

val deviceIdentity = named("deviceIdentity")

val localUserStorage = named("localUserStorage")

val mainRxScheduler = named("mainRxScheduler")

val networkLoggingInterceptors = named("networkLoggingInterceptors")

val productNameMapper = named("productNameMapper")

val webViewUserAgentPostfix = named("webViewUserAgentPostfix")

val baseOkHttpClient = named("baseOkHttpClient")
