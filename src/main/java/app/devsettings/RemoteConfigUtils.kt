/*
 * Provides release detection and a suspend bridge over Remote Config's fetchAndActivate.
 */
package app.devsettings

import app.config.server.AppConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A build counts as release only when both debug flags in AppConfig are false.
 */
internal fun isReleaseBuild(): Boolean = !AppConfig.DEBUG_MODE && !AppConfig.DEBUG_BUILD

/**
 * Suspends until fetch and activate finish, then returns the value for key, or throws the task's
 * exception on failure.
 */
suspend fun getBySync(remoteConfig: FirebaseRemoteConfig, key: String): String =
    suspendCancellableCoroutine { continuation ->
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    continuation.resume(remoteConfig.getString(key))
                } else {
                    continuation.resumeWithException(it.exception!!)
                }
            }
    }
