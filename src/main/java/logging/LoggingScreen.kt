package logging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A screen (activity or fragment) whose page view is logged under [screenName] each time it
 * resumes, and its usage time each time it pauses.
 */
interface LoggingScreen {
    val screenName: String

    val supportingScreenTypes: Set<ScreenType>
        get() = setOf(ScreenType.TIARA)

    /**
     * Called once the screen is created; a screen that is no LifecycleOwner logs nothing.
     */
    fun registerLoggingObserver(analyticsAdapter: AnalyticsAdapter) {
        val owner = this as? LifecycleOwner ?: return
        owner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> supportingScreenTypes.forEach {
                        analyticsAdapter.resumeScreen(screenName, it)
                    }
                    Lifecycle.Event.ON_PAUSE -> supportingScreenTypes.forEach {
                        analyticsAdapter.pauseScreen(screenName, it)
                    }
                    else -> Unit
                }
            },
        )
    }
}
