package app.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import app.toast.getDisplaySize
import app.toast.getDisplaySizeWithoutSystemBars
import app.ui2.SoftInputListener
import app.util4.addOnGlobalLayoutListener
import app.util4.removeOnGlobalLayoutListener
import io.reactivex.Observable
import com.jakewharton.rxrelay2.PublishRelay

class SoftInputMonitor {

    /**
     * Every detector created by this monitor pushes its states into this one shared instance.
     */
    val relay: PublishRelay<SoftInputState> = PublishRelay.create<SoftInputState>()

    fun activity(activity: Activity): Observable<SoftInputState> {
        val detector = SoftInputDetector(activity)
        return createSoftInputStream(detector)
    }

    fun fragment(fragment: Fragment): Observable<SoftInputState> {
        val detector = SoftInputDetector(fragment)
        return createSoftInputStream(detector)
    }

    fun view(view: View): Observable<SoftInputState> {
        val detector = SoftInputDetector(view)
        return createSoftInputStream(detector)
    }

    private fun createSoftInputStream(detector: SoftInputDetector): Observable<SoftInputState> {
        // The detector starts before the listener is set, so any layout pass in between only
        // updates its cached values.
        detector.start()

        detector.setOnSoftInputListener(
            listener = { isVisible: Boolean, height: Int -> relay.accept(SoftInputState(isValid = true, shouldHide = false, visible = isVisible, height = height)) }
        )

        // create a stream of soft-input state changes
        return relay.scan {
            // The first item is emitted unchanged, even if invalid, because scan uses it as the
            // seed.
            previous: SoftInputState,
            current: SoftInputState,
            ->
            // an invalid state only updates shouldHide and keeps the last known visibility and height
            if (!current.isValid) {
                SoftInputState(
                    isValid = previous.isValid,
                    shouldHide = current.shouldHide,
                    visible = previous.visible,
                    height = previous.height,
                )
            } else current
        }
            .doOnDispose {
                // stop detecting soft-input state changes
                detector.stop()
            }
            .doOnError(StopDetectorOnError(detector))
    }

    data class SoftInputState(
        val isValid: Boolean,
        val shouldHide: Boolean,
        val visible: Boolean = false,
        val height: Int = 0,
    ) {
        override fun toString(): String {
            return "SoftInput(isValid=$isValid, shouldHide=$shouldHide, visible=$visible, height=$height)"
        }
    }

    /**
     * Example usage would be:
     *
     * ```
     * val softInputDetector = SoftInputDetector(activity) // or
     * val softInputDetector = SoftInputDetector(fragment)
     *
     * softInputDetector.setOnSoftInputListener { isVisible, height ->
     *   println("Soft input is visible: $isVisible, height: $height")
     * }
     *
     * // start detecting
     * softInputDetector.start()
     *
     * // stop detecting
     * softInputDetector.stop()
     * ```
     *
     */
    internal class SoftInputDetector : ViewTreeObserver.OnGlobalLayoutListener {

        private var listener: SoftInputListener? = null

        /**
         * Indicates whether the layout listener will inform the listener
         * of soft input visibility changes.
         */
        private var paused: Boolean = false

        /**
         * The layout view to measure.
         */
        val view: View

        /**
         * Indicates whether the soft input is visible or not
         */
        var isSoftInputVisible: Boolean = false
            private set

        /**
         * The soft-input's height
         */
        var softInputHeight: Int = 0
            private set

        /**
         * The height of the system bars (navigation bar, status bar)
         */
        private var systemBarsHeight: Int = 0

        /**
         * The status bar height
         */
        var statusBarHeight: Int = 0
            private set

        /**
         * The min height of the soft input view
         */
        private val minSoftInputHeight = 100

        /**
         * Indicates the visible height of the view.
         */
        var visibleHeight: Int = 0
            private set

        /**
         * Indicates the visible rect of the view.
         */
        val visibleRect = Rect()

        // region Constructors

        constructor(fragment: Fragment) : this(fragment.requireActivity())

        constructor(host: Activity) {
            val content = host.findViewById<View>(android.R.id.content) as ViewGroup
            // The activity's content view must already be set; the first child of the content
            // frame is the view that gets measured.
            this.view = content.getChildAt(0)
            // This height raises the visibility threshold used in onGlobalLayout.
            systemBarsHeight = getSystemBarsHeight(host)
        }

        constructor(view: View) {
            this.view = view
            // A plain view adds no system-bar allowance, so the threshold is just
            // minSoftInputHeight.
            systemBarsHeight = 0
        }

        // endregion Constructors

        @SuppressLint("NewApi")
        private fun getSystemBarsHeight(activity: Activity): Int {
            // Full size of the screen
            val display = activity.windowManager.getDisplaySize()

            // Size of the screen without the system bars
            val withoutSystemBars = activity.windowManager.getDisplaySizeWithoutSystemBars()

            // Height of the system bars
            val systemBarsHeight = display.height - withoutSystemBars.height
            // For example, a 2400 px display with 2232 px left without the bars gives 168.
            return systemBarsHeight
        }

        /**
         * Starts detecting soft-input related changes
         */
        fun start() {
            view.addOnGlobalLayoutListener(this)
            // Starting also resumes, so a detector paused earlier reports again.
            resume()
        }

        /**
         * Pauses informing the listener of soft-input related changes
         */
        fun pause() {
            paused = true
        }

        /**
         * Resumes informing the listener of soft-input related changes
         */
        fun resume() {
            paused = false
        }

        /**
         * Stops detecting soft-input related changes
         */
        fun stop() {
            // Clears paused so the next start begins unpaused.
            resume()
            view.removeOnGlobalLayoutListener(this)
        }

        /**
         * Measures the system bars again after the screen turned, as the constructor does.
         */
        fun changeOrientation(activity: Activity) {
            systemBarsHeight = getSystemBarsHeight(activity)
        }

        override fun onGlobalLayout() {
            view.getWindowVisibleDisplayFrame(visibleRect)
            val visibleHeight = visibleRect.height()
            // Only a change in the visible frame's height triggers a new measurement.
            if (this.visibleHeight == visibleHeight) {
                return
            }
            this.visibleHeight = visibleHeight
            statusBarHeight = visibleRect.top

            // For example, a root height of 2400, a visible height of 1400 and a frame top of 80
            // give 920.
            val softInputHeight = view.rootView.height - visibleHeight - statusBarHeight
            // The comparison is strict. With a system-bar height of 168 the threshold is 268, so
            // 920 counts as visible.
            val nowVisible = softInputHeight > minSoftInputHeight + systemBarsHeight
            // The listener is told only when visibility or height actually changed.
            if (isSoftInputVisible == nowVisible && this.softInputHeight == softInputHeight) {
                return
            }
            this.softInputHeight = softInputHeight
            isSoftInputVisible = nowVisible
            // While paused, the cached values still update, so a change made during the pause is
            // never reported later.
            if (listener != null && !paused) {
                listener!!.onSoftInputChanged(isSoftInputVisible, softInputHeight)
            }
        }

        /**
         * Sets soft input listener.  Listener will not get informed when it's paused.
         *
         * @param listener the listener to call with visibility changes.
         */
        fun setOnSoftInputListener(listener: SoftInputListener) {
            this.listener = listener
        }
    }

    /**
     * Removes the layout listener when the stream fails, as doOnDispose does when it is disposed.
     */
    private class StopDetectorOnError(private val detector: SoftInputDetector) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // stop detecting soft-input state changes
            detector.stop()
        }
    }
}
