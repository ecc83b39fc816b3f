package app.auth

import android.content.Context
import app.util2.resumeIfActive
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.user.model.User
import com.kakao.t.authsdk.AuthSdk
import kotlinx.coroutines.CancellableContinuation
import app.util4.PermissionUtils
import timber.log.Timber
import kotlin.coroutines.resume

object KakaoLoginManager {

    class PermissionCallback(
        private val context: Context,
        private val continuation: CancellableContinuation<Boolean>
    ) : PermissionUtils.PermissionCallback{

        override fun onPermissionsDenied(deniedPermissionName: Array<out String>?, neverAskAgain: Boolean) {
            continuation.resume(false)
        }

        override fun onPermissionsGranted(confirm: Boolean) {
            // Resumes true only when no base permission is still denied; a null or empty denied
            // list counts as all granted.
            continuation.resume(
                PermissionUtils.checkDeniedPermissions(context, PermissionUtils.basePermissions)
                    .isNullOrEmpty())
        }
    }

    fun logoutCallback(continuation: CancellableContinuation<Throwable?>): (User?, Throwable?) -> Unit{
        return { _, err ->
            AuthApiClient.instance.tokenManagerProvider.manager.clear()
            continuation.resumeIfActive( err)
        }
    }
    /**
     * tAuth Token 가져오기
     */
    suspend fun fetchTAuthToken(): String? = try{
        AuthSdk.getAccessToken()
    }catch (e: Exception){
        Timber.e("tToken error $e")
        // Any exception becomes null, so callers see failure only as a missing token.
        null
    }
}
