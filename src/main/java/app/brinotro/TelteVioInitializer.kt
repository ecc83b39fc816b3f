/*
 * Starts the TelteVio SDK with a phase id and a debug flag, then plugs in a module that supplies
 * its dependencies. The module provides empty system info, a phone-call manager chosen by
 * telephony support, the auth adapter, a template manager and one instruction handler. It also
 * builds a media session manager. The module keeps a reference to the initializer so the media
 * notification can load album art in the initializer's coroutine scope, while the calling thread
 * blocks for up to three seconds.
 */
package app.brinotro

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import app.config.server.AppConfig
import app.res4.DrawableRes
import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import app.brinotro.DortaLorInstructionHandler as NaviInstructionHandler
import coil.request.SuccessResult
import com.kakao.i.TelteVio
import com.kakao.i.TelteVioAuth
import com.kakao.i.council.TelteVioPhoneCallManager
import com.kakao.i.council.TelteVioTemplateManager
import com.kakao.i.council.NoOpPhoneCallManager
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.TemplateManager
import com.kakao.i.di.Module
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.mediasession.MediaNotificationProvider
import com.kakao.i.mediasession.MediaSessionManager
import com.kakao.i.util.SystemInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TelteVioInitializer(private val scope: CoroutineScope) {
    fun initTelteVio(application: Application) {
        // Test servers use the fixed "sandbox" phase, and every other build uses the configured
        // phase id.
        TelteVio.with(
            application,
            (if ((AppConfig.TEST_SERVER)) "sandbox" else AppConfig.TELTEVIO_PHASE_ID)
        )
            .setDebugEnabled(AppConfig.DEBUG_MODE)
            .module(TelteVioModule(application, this))
            .init()
    }

    /**
     * Holds the application for building the media session manager and the initializer for its
     * coroutine scope.
     */
    private class TelteVioModule(private val application: Application, private val initializer: TelteVioInitializer) : Module() {
        override fun provideSystemInfo(): SystemInfo {
            return EmptySystemInfo()
        }

        override fun providePhoneCallManager(context: Context): PhoneCallManager {
            // The choice depends only on whether the device reports the telephony feature.
            return if ((context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))) TelteVioPhoneCallManager(context, false) else NoOpPhoneCallManager(context)
        }

        override fun provideTelteVioAuth(): TelteVioAuth {
            return TelteVioAuthImpl()
        }

        override fun provideMediaSessionManager(context: Context): IMediaSessionManager {
            val mediaSessionManager = MediaSessionManager(this.application, object : MediaNotificationProvider() {
                override val notificationSmallIconResId: Int get() {
                    return DrawableRes.icon_notify
                }

                override val notificationIntent: Intent get() {
                    // Tapping the notification sends a deep link that asks the app to show the
                    // media player. It is restricted to one package, and the new-task flag is
                    // needed because it starts from outside an activity.
                    return Intent("android.intent.action.VIEW", Uri.parse("dortalor://startapp?show_teltevio_media_player=true"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setPackage("com.sylafen.KimGiSa")
                }

                // Bridges Coil's suspending loader to this blocking callback with a latch of count
                // one. It returns the bitmap, or null if the load fails or the three seconds run
                // out.
                override fun fetchImage(albumImageUrl: String): Bitmap? {
                    val countDownLatch = CountDownLatch(1)
                    var bitmap: Bitmap? = null
                    // If this scope is cancelled before the load ends, the latch is never released
                    // and the wait ends only at the timeout.
                    this@TelteVioModule.initializer.scope.launch {
                        // Turning hardware off with ARGB_8888 asks for a software bitmap rather
                        // than a GPU-backed one. The memory cache lets repeated album URLs return
                        // quickly.
                        when (val executeWithDialog: ImageResult = Coil.imageLoader(context).execute(ImageRequest.Builder(
                            (context)
                        ).data(
                            albumImageUrl
                        ).bitmapConfig(Bitmap.Config.ARGB_8888)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .allowHardware(false)
                            .build())) {
                            is SuccessResult -> {
                                // Only after the bitmap is stored is the latch released, so the
                                // waiting thread reads the loaded value.
                                val bitmap3: Bitmap? = ((executeWithDialog.drawable as BitmapDrawable).bitmap)
                                if ((bitmap3 != null)) {
                                    bitmap = bitmap3
                                    countDownLatch.countDown()
                                    return@launch
                                }
                                return@launch
                            }
                            is ErrorResult -> {
                                // On error the latch is released at once, so the caller gets null
                                // without waiting the full three seconds.
                                navi.teltevio.teltevioLogger.e(executeWithDialog.throwable, "failed to fetch image")
                                countDownLatch.countDown()
                                return@launch
                            }
                        }
                    }
                    // Wait at most three seconds for the image to load
                    try {
                        // The boolean that await returns on timeout is ignored, so bitmap stays
                        // null unless the load has already finished.
                        countDownLatch.await(3, TimeUnit.SECONDS)
                    } catch (e: InterruptedException) {
                        // Only an interrupt of the waiting thread reaches this log. A plain
                        // timeout ends the wait without logging.
                        navi.teltevio.teltevioLogger.e(
                            e,
                            ("album image fetch timeout: $albumImageUrl")
                        )
                    }

                    return bitmap
                }
            }, null)
            // Passes 60000 ms, which is one minute.
            mediaSessionManager.setFinishSessionTimeInMills(60000L)
            return mediaSessionManager
        }

        override fun provideTemplateHandler(context: Context): TemplateManager {
            return TelteVioTemplateManager(context)
        }

        override fun provideInstructionHandlers(context: Context): List<Any> {
            // Registers a single handler object, listed under its import alias.
            return listOf(NaviInstructionHandler)
        }
    }

    companion object
}
