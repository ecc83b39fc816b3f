package com.kakao.t.sdk.internal

import android.content.Context
import android.content.Intent
import app.deeplink.DeepLinkHandler
import f71.a_2

internal object DeepLinkHandlerFactory : (a_2, c71.a_2) -> DeepLinkHandler {
    override fun invoke(scope: a_2, params: c71.a_2): DeepLinkHandler {
        // Handles no links at all
        return object : DeepLinkHandler {
            /**
             * Since no URL is accepted, getIntents is not expected to produce intents.
             */
            override fun canHandleUrl(context: Context, url: String): Boolean {
                return false
            }

            override suspend fun getIntents(context: Context, url: String, withParent: Boolean): Array<Intent> {
                return emptyArray()
            }
        }
    }
}
