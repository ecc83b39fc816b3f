/*
 * Koin factory that builds the network logging interceptors: the extra logging interceptors come
 * first, followed by one LoggingInterceptor that turns each log entry into lines and writes them
 * to Crashlytics one by one.
 */
package com.kakao.t.sdk.internal

import appinfo.BuildInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import network.logging.LoggingInterceptor
import network.logging.extraNetworkLoggingInterceptors
import okhttp3.Interceptor

internal object NetworkLoggingInterceptorsFactory : (Scope, ParametersHolder) -> List<Interceptor> {
    override fun invoke(scope: Scope, params: ParametersHolder): List<Interceptor> {
        return extraNetworkLoggingInterceptors + listOf(
            LoggingInterceptor { log ->
                // Serializes writes so the lines of one log entry are not interleaved
                synchronized(LoggingInterceptor::class) {
                    // BuildInfo is resolved again for every entry, and its production-stage flag
                    // is passed to toCrashlyticsLog, which builds the lines.
                    val lines = log.toCrashlyticsLog(scope.get<BuildInfo>().isProductionStage)
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    lines.forEach { crashlytics.log(it) }
                }
            }
        )
    }
}
