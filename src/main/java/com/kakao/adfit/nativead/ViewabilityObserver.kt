/*
 * Feeds a ViewabilityMonitor with whether a view is really showing, and sends one-time
 * viewable-area and viewable-time trackers from the monitor's area reports. Visibility is the AND
 * of four flags (lifecycle started, attached to a window, visible on screen per pre-draw checks of
 * the view and its ancestors, and window focused); each listener updates its flag and calls
 * updateVisibility. Window-focus and pre-draw listeners are held only while the view is attached.
 * execute disposes every handle and marks the monitor not visible, and once isPending() is false
 * updates stop.
 */
package com.kakao.adfit.nativead

import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ad.NativeAdClickHandler
import com.kakao.adfit.ad.ViewabilityOptions
import com.kakao.adfit.common.lifecycle.LifecycleBinder
import com.kakao.adfit.core.Disposable
import com.kakao.adfit.core.ValueObserver
import com.kakao.adfit.core.ViewabilityMonitor
import com.kakao.adfit.core.ViewabilityUtils

internal class ViewabilityObserver(
    private val view: View,
    name: String,
    lifecycle: Lifecycle,
    event: NativeAdClickHandler,
    viewableTime: Long?,
    viewableArea: Float?,
    isTestAd: Boolean
) : OneShotAction(),
    View.OnAttachStateChangeListener,
    ViewTreeObserver.OnWindowFocusChangeListener,
    ViewTreeObserver.OnPreDrawListener {

    /**
     * The four inputs ANDed by updateVisibility; they start false until the matching callback or
     * init sets them.
     */
    private var started = false
    private var attached = false
    private var visibleOnScreen = false
    private var windowFocused = false

    /**
     * Uses a viewable area ratio of 0.5 when none is given; both tracker observers below read its
     * reports.
     */
    val visibilityMonitor = ViewabilityMonitor(name, view, viewableArea ?: 0.5f)

    private val viewableTime = viewableTime ?: 1000L

    private var viewableSince = 0L

    /**
     * Not subscribed when the area trackers were already sent; otherwise the first report with any
     * area above zero drops this subscription and sends them.
     */
    private var viewableAreaHandle: Disposable? =
        if (event.viewableAreaTrackers.isSent()) null else
        visibilityMonitor.observeViewableArea { area ->
            if (area > 0f) {
                viewableAreaHandle?.dispose()
                viewableAreaHandle = null

                event.viewableAreaTrackers.send()
            }
        }

    /**
     * With viewableTime 1000: a report at or above the viewable area at t=5000 records the start,
     * one at 5600 waits, one at 6000 sends the trackers; any report below the threshold resets the
     * start. Elapsed time is checked only when a report arrives.
     */
    private var viewableTimeHandle: Disposable? =
        if (event.viewableTimeTrackers.isSent()) null else
        visibilityMonitor.observeViewableArea { area ->
            if (area >= visibilityMonitor.viewableArea) {
                val now = SystemClock.elapsedRealtime()
                // A value of 0 means no viewable stretch is in progress.
                if (viewableSince <= 0L) {
                    viewableSince = now
                } else if (now - viewableSince >= this.viewableTime) {
                    viewableTimeHandle?.dispose()
                    viewableTimeHandle = null

                    event.viewableTimeTrackers.send()
                }
            } else {
                viewableSince = 0
            }
        }

    /**
     * Only ON_START and ON_STOP change state; other lifecycle events are ignored.
     */
    private var lifecycleHandle: Disposable? =
        LifecycleBinder.bind(lifecycle, object : ValueObserver<Lifecycle.Event> {
            override fun onNext(value: Lifecycle.Event) {
                when (value) {
                    Lifecycle.Event.ON_START -> {
                        started = true
                        updateVisibility()
                    }

                    Lifecycle.Event.ON_STOP -> {
                        started = false
                        updateVisibility()
                    }

                    else -> {}
                }
            }
        })

    private var attachHandle: Disposable? =
        ViewabilityUtils.observeAttachState(view, this)

    private var windowFocusHandle: Disposable? = null

    private var preDrawHandle: Disposable? = null

    /**
     * A view already in a window gets no attach callback, so attachment is applied here;
     * invalidate requests a draw so onPreDraw can set visibleOnScreen.
     */
    init {
        if (view.isAttachedToWindow) {
            onViewAttachedToWindow(view)
            if (view.visibility == View.VISIBLE) {
                view.invalidate()
            }
        }
    }

    override fun onPreDraw(): Boolean {
        // Pre-draw events count only while attached; returning true always lets the draw go ahead.
        if (!attached) return true

        val visible = isViewVisibleInTree(view)
        if (visible != visibleOnScreen) {
            visibleOnScreen = visible
            // Becoming visible is applied on a later message loop pass via post, while hiding is
            // applied at once.
            if (visible) {
                view.post { updateVisibility() }
            } else {
                updateVisibility()
            }
        }
        return true
    }

    override fun onViewAttachedToWindow(view: View) {
        attached = true
        // Not treated as visible until the next pre-draw check confirms it.
        visibleOnScreen = false
        windowFocused = view.hasWindowFocus()
        // Each old handle is disposed before it is replaced, so a second attach does not drop a
        // handle still in use.
        windowFocusHandle?.dispose()
        windowFocusHandle = ViewabilityUtils.observeWindowFocus(view, this)
        preDrawHandle?.dispose()
        preDrawHandle = ViewabilityUtils.observePreDraw(view, this)
        updateVisibility()
    }

    override fun onViewDetachedFromWindow(view: View) {
        attached = false
        visibleOnScreen = false
        windowFocused = false
        windowFocusHandle?.dispose()
        windowFocusHandle = null
        preDrawHandle?.dispose()
        preDrawHandle = null
        updateVisibility()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!attached) return

        // Only real focus changes trigger an update.
        if (windowFocused != hasFocus) {
            windowFocused = hasFocus
            updateVisibility()
        }
    }

    /**
     * Tears down every subscription and forces the monitor to not visible, whatever the flags say.
     */
    override fun execute() {
        viewableAreaHandle?.dispose()
        viewableAreaHandle = null
        viewableTimeHandle?.dispose()
        viewableTimeHandle = null
        lifecycleHandle?.dispose()
        lifecycleHandle = null
        attachHandle?.dispose()
        attachHandle = null
        windowFocusHandle?.dispose()
        windowFocusHandle = null
        preDrawHandle?.dispose()
        preDrawHandle = null
        visibilityMonitor.setVisible(false)
    }

    private fun updateVisibility() {
        // No updates once isPending() is false.
        if (!isPending()) return

        val visible = started && attached && visibleOnScreen && windowFocused
        visibilityMonitor.setVisible(visible)
    }

    /**
     * Walks up from the view through View parents and stops at the first non-View parent; any
     * level that is not VISIBLE or has alpha at or below 0 gives false. For example, a VISIBLE
     * view inside a GONE parent returns false.
     */
    private fun isViewVisibleInTree(view: View): Boolean {
        var v: View = view
        var allVisible = true
        while (true) {
            if (v.visibility != View.VISIBLE) {
                allVisible = false
                break
            }
            if (v.alpha <= 0f) {
                allVisible = false
                break
            }
            val p = v.parent as? View ?: break
            v = p
        }
        return allVisible
    }

    /**
     * Unpacks ViewabilityOptions; null options or missing fields fall back to the defaults of 1000
     * ms and 0.5.
     */
    constructor(
        view: View,
        name: String,
        lifecycle: Lifecycle,
        event: NativeAdClickHandler,
        options: ViewabilityOptions?,
        isTestAd: Boolean
    ) : this(view, name, lifecycle, event, options?.viewableTime, options?.viewableArea, isTestAd)
}
