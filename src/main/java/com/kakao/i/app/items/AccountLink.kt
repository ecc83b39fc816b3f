package com.kakao.i.app.items

import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.appserver.response.ServiceDeviceConfig
import com.kakao.i.util.StringUtils

@Keep
class AccountLink(var provider: AccountLinkProviders.Provider, result: ProviderAccountResult) {

    var result: ProviderAccountResult? = result

    var throwable: Throwable? = null

    /**
     * True only when some application whose aiid equals TelteVio.AIID has activation set. A null
     * result, null applications or no match all give false.
     */
    fun isActivated(): Boolean =
        result?.applications
            ?.filter { StringUtils.equals(it.aiid, TelteVio.getAIID()) }
            ?.any { it.activation } ?: false
}
