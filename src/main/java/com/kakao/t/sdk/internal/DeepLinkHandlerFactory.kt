/*
 * Koin factory that returns a deep-link handler which accepts no URL: canHandleUrl is false for
 * every input.
 */
package com.kakao.t.sdk.internal

import android.content.Context
import android.content.Intent
import app.deeplink.DeepLinkHandler
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object DeepLinkHandlerFactory : (Scope, ParametersHolder) -> DeepLinkHandler {
    override fun invoke(scope: Scope, params: ParametersHolder): DeepLinkHandler {
        // Handles no links at all
        return object : DeepLinkHandler {
            override fun canHandleUrl(context: Context, url: String): Boolean {
                return false
            }

            /**
             * The result is empty for any url and withParent, so a caller never gets an intent to
             * launch.
             */
            override suspend fun getIntents(context: Context, url: String, withParent: Boolean): Array<Intent> {
                return emptyArray()
            }
        }
    }
}
