/*
 * Compound LinearLayout holding a GPS button and a compass button. Callers attach click actions to
 * each, turn the compass icon from a heading given in radians, and switch the GPS icon and its
 * spoken state with a TrackingMode. Both containers are announced to accessibility services as
 * buttons from construction onward. Each click action is wrapped in a small OnClickListener and
 * then in a ThrottledClickListener before it is attached. No listener is set by default, so
 * callers register actions after the view is built.
 */
package com.brisavik.navi.component.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import d50.AccessibilityHelper
import f50.ThrottledClickListener
import qk0.DrawableResources
import rk0.GpsCompassViewBinding

class GpsCompassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with attachToParent true, so the layout becomes this view's child. The binding is
     * declared before the init block, so it already exists when init uses it.
     */
    private val binding = GpsCompassViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts at OFF and is changed only by setTrackingMode.
     */
    private var trackingMode = TrackingMode.OFF

    init {
        AccessibilityHelper.setAccessibilityDelegate(binding.containerGps, Button::class.java.name)
        AccessibilityHelper.setAccessibilityDelegate(
            binding.containerCompass,
            Button::class.java.name
        )
    }

    /**
     * A View holds one OnClickListener, so each call replaces the previous compass action.
     */
    fun compassOnClick(action: () -> Unit) {
        binding.containerCompass.setOnClickListener(
            ThrottledClickListener(CompassClickListener(action), 400)
        )
    }

    /**
     * Registering a GPS action also hides the compass container; setCompassVisible(true) shows it
     * again.
     */
    fun gpsOnClick(action: () -> Unit) {
        binding.containerCompass.visibility = View.GONE
        binding.containerGps.setOnClickListener(ThrottledClickListener(GpsClickListener(action), 400))
    }

    private class GpsClickListener(private val action: () -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            action()
        }
    }

    private class CompassClickListener(private val action: () -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            action()
        }
    }

    fun rotateCompass(radian: Double) {
        // View rotation is measured in degrees clockwise, so the radian heading is converted
        // first; for example, π/2 becomes 90 degrees.
        binding.ivCompass.rotation = Math.toDegrees(radian).toFloat()
    }

    fun setCompassVisible(isVisible: Boolean) {
        binding.containerCompass.isVisible = isVisible
    }

    fun setTrackingMode(mode: TrackingMode) {
        // Each mode sets both the icon and a state description on ivGps, so screen readers hear
        // the change along with the icon. The stored mode is updated only after the view.
        when (mode) {
            TrackingMode.OFF -> {
                binding.ivGps.setImageResource(DrawableResources.navi_ic_24_location_home)
                ViewCompat.setStateDescription(binding.ivGps, "나침반모드 종료")
            }

            TrackingMode.ON_DEFAULT -> {
                binding.ivGps.setImageResource(DrawableResources.navi_ic_24_location_blue)
                ViewCompat.setStateDescription(binding.ivGps, "현재 위치로 이동")
            }

            TrackingMode.ON_TRACKING -> {
                binding.ivGps.setImageResource(DrawableResources.navi_ic_24_location_direction)
                ViewCompat.setStateDescription(binding.ivGps, "나침반모드 시작")
            }
        }

        trackingMode = mode
    }

    enum class TrackingMode { OFF, ON_DEFAULT, ON_TRACKING }
}
