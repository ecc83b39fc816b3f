/*
 * Koin factory that builds a WebView user-agent fragment from the given name and the app package's
 * version name.
 */
package com.kakao.t.sdk.internal

import android.app.Application
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class WebViewUserAgentDefinition(
    private val application: Application,
    private val webViewUAName: String,
) : (Scope, ParametersHolder) -> String {
    override fun invoke(scope: Scope, parameters: ParametersHolder): String {
        // If getPackageInfo throws, versionName stays empty and the result ends right after the v,
        // as in "/Name v".
        var versionName: String? = ""
        try {
            versionName = application.packageManager.getPackageInfo(
                application.packageName,
                0
            ).versionName
        } catch (ignored: Throwable) {
        }
        return "/$webViewUAName v$versionName"
    }
}
