// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.share

import android.content.Context
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.share.model.SharingResult

class ShareClient {

    /** No KakaoTalk here to share to. */
    fun isKakaoTalkSharingAvailable(context: Context): Boolean = false

    fun shareCustom(
        context: Context,
        templateId: Long,
        templateArgs: Map<String, String>? = null,
        serverCallbackArgs: Map<String, String>? = null,
        callback: (sharingResult: SharingResult?, error: Throwable?) -> Unit
    ) {
        callback(null, ClientError(ClientErrorCause.NotSupported))
    }

    companion object {
        val instance: ShareClient by lazy { ShareClient() }
    }
}
