/*
 * Loads each account-link provider's state from the app server, suspending on the server's Rx
 * results through await, and copies each provider's activation flag into Favor. getAccountLinks
 * lists the providers, may complete a "talk" link first, then fetches every link; the remove and
 * activation calls also refresh the same Favor flags.
 */
package com.kakao.i.app.repository

import androidx.annotation.Keep
import com.kakao.i.app.items.AccountLink
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.AppApi
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.ServiceDeviceConfig
import com.kakao.i.system.Favor
import kotlinx.coroutines.rx2.await

@Keep
class AccountRepository(
        private val favor: Favor,
        private val appApi: AppApi
) {

    private suspend fun completeAccountLink(provider: String) =
            appApi.completeAccountLink(provider).await()

    private suspend fun getAccountLink(provider: String, queries: Map<String, Boolean>? = null) =
            appApi.getAccountLink(provider, queries).await()

    /**
     * The aiid is sent with an "AIID " prefix, the same form setAccountLinkActivation uses.
     */
    private suspend fun getAccountLinkActivations(aiid: String) =
            appApi.getAccountLinkActivations("AIID $aiid").await()

    private suspend fun getAccountLinkProviders(aiid: String) =
            appApi.getAccountLinkProviders("AIID $aiid").await()

    private fun setAccountLinkInfoToFavor(name: String, activation: Boolean) {
        // Names other than "talk" and "melon" match no branch, so nothing is written for them.
        when (name) {
            "talk" -> {
                favor.set("talkActivate", activation)
            }
            "melon" -> {
                favor.set("melonActivate", activation)
            }
        }
    }

    suspend fun getAccountLinks(aiid: String): List<AccountLink> {
        val result = mutableListOf<AccountLink>()
        // Each provider gets its own query map; providers other than talk and melon get an empty
        // map.
        getAccountLinkProviders(aiid).providers.forEach { provider ->
            val queries = when (provider.name) {
                "talk" -> mapOf("check_talk_user" to true)
                "melon" -> mapOf("include_app_user_id" to true)
                else -> emptyMap()
            }
            val accountLink = try {
                // For talk only, if the activation list reports talk as "unlinked",
                // completeAccountLink runs before the link is fetched; its result is discarded.
                if (provider.name == "talk") {
                    getAccountLinkActivations(aiid).providers.firstOrNull {
                        it.name == "talk"
                    }?.takeIf {
                        it.state == "unlinked"
                    }?.let {
                        completeAccountLink(provider.path)
                    }
                }
                AccountLink(provider, getAccountLink(provider.path, queries))
            } catch (e: Exception) {
                // A 204 becomes an empty ProviderAccountResult so the provider still appears; any
                // other error aborts the whole call and drops links already gathered.
                if (ApiException.isCode(e, 204)) {
                    AccountLink(provider, ProviderAccountResult())
                } else {
                    throw e
                }
            }
            setAccountLinkInfoToFavor(accountLink.provider.name, accountLink.isActivated())
            result.add(accountLink)
        }
        return result
    }

    suspend fun removeAccountLink(path: String, name: String): ApiResult {
        return appApi.removeAccountLink(path).await().also {
            // The flag is cleared only after removal succeeds; a thrown error leaves Favor
            // unchanged.
            setAccountLinkInfoToFavor(name, false)
        }
    }

    suspend fun setAccountLinkActivation(
            accountLink: AccountLink,
            aiid: String,
            isActivate: Boolean
    ): ServiceDeviceConfig {
        return appApi.setAccountLinkActivation(
                accountLink.provider.path,
                "AIID $aiid",
                isActivate
        ).await().also {
            // Stores the activation the server returned, not the requested isActivate.
            setAccountLinkInfoToFavor(accountLink.provider.name, it.activation)
        }
    }
}
