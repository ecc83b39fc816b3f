/*
 * Sends Firebase Analytics events. One overload logs a screen view for a screen name using the
 * caller's Context. The other logs a named custom event whose parameters are built by the given
 * block on a fresh EventParamsBuilder.
 */
package app.util4

import analytics.EventParamsBuilder
import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.java.KoinJavaComponent

class AnalyticsLogger {

    companion object {

        /**
         * 스크린 뷰 이벤트
         */
        fun logEvent(context: Context, screenName: String) {
            val bundle = bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to screenName
            )
            FirebaseAnalytics.getInstance(context)
                .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }

        /**
         * 커스텀 이벤트
         */
        fun logEvent(name: String, block: EventParamsBuilder.() -> Unit) {
            // The Context comes from Koin's global container, so one must be registered there
            // before this is called.
            FirebaseAnalytics.getInstance(KoinJavaComponent.get(Context::class.java))
                .logEvent(name, EventParamsBuilder().apply(block).bundle)
        }
    }
}
