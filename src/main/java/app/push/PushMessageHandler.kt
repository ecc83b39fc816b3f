/*
 * Declares the handleMessage contract that push handlers implement, plus a minimal message shape
 * with the code and an SDK flag defaulting to false.
 */
package app.push

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope

abstract class PushMessageHandler {
    abstract fun handleMessage(context: Context, remoteMessage: RemoteMessage?, coroutineScope: CoroutineScope)

    data class BaseFirebaseMessage(
        @SerializedName("code")
        val code: String,
        @SerializedName("is_for_kakao_t_sdk")
        val isForKakaoTsdk: Boolean = false
    )
}
