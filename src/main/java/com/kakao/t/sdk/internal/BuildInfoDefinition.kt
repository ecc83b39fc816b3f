/*
 * Koin definition that builds BuildInfo from the debug flag, the SDK stage and the host
 * application's package info.
 */
package com.kakao.t.sdk.internal

import android.app.Application
import app.config3.ServiceUrlConfig
import appinfo.BuildInfo
import com.kakao.t.sdk.SdkStage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BuildInfoDefinition(
    private val debug: Boolean,
    private val serverConfig: SdkStage,
    private val application: Application
) {
    operator fun invoke(scope: Scope, parameter: ParametersHolder): BuildInfo {
        // versionName can be null, so an empty string is passed in its place below.
        val version = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        val versionCode = application.packageManager.getPackageInfo(application.packageName, 0).versionCode.toString()
        // The third argument is true only when the stage targets the PRODUCTION server
        // environment.
        return BuildInfo(
            debug,
            false,
            serverConfig.target == ServiceUrlConfig.ServerEnvironment.PRODUCTION,
            version ?: "",
            versionCode,
            true
        )
    }
}
