package app.teltevio.util

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View

/**
 * Pulses the assistant's state icon while canAnimate allows it; stopping restores full opacity.
 */
class IconAnimatorImpl(private val context: Context) {
    private var target: View? = null
    private var canAnimate: () -> Boolean = { false }
    private var animator: ObjectAnimator? = null

    fun setup(view: View, canAnimate: () -> Boolean) {
        target = view
        this.canAnimate = canAnimate
    }

    fun startAnimation() {
        val view = target ?: return
        if (!canAnimate()) return
        stopAnimation()
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f).apply {
            duration = 600L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        target?.alpha = 1f
    }
}
