/*
 * Wraps a compass button and a GPS button, turns their clicks into callbacks, and updates their
 * icons and accessibility state. Both click chains use throttleFirst to drop repeat clicks within
 * 500 ms. Both then check and update the imported lastEventTime, so a click on either button also
 * blocks the other one for 500 ms. rotateCompass and setCompassVisible drive the compass image.
 * setTrackingMode picks the GPS icon and state description for each mode.
 */
package com.brisavik.navi.home.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.databinding.LayoutGpsCompassViewBinding
import app.map6.TrackingMode
import app.resources4.DrawableIds
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class GpsCompassView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutGpsCompassViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var trackingMode = TrackingMode.OFF

    /**
     * The empty error handler ignores any error in the chain.
     */
    fun compassOnClick(action : () -> Unit) {
        // A negative lastEventTime lets the first click through. Otherwise, with the last event at
        // 1000 ms, a click at 1400 ms is dropped and one at 1600 ms passes.
        binding.containerCompass
            .clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            // 마지막 이벤트로부터 500ms 이내의 클릭은 무시
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action() }, {})
    }

    fun gpsOnClick(action: () -> Unit) {
        binding.containerCompass.visibility = View.GONE
        // Only clicks that pass the filter update lastEventTime, so dropped clicks do not extend
        // the 500 ms window.
        binding.containerGps
            .clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            // 마지막 이벤트로부터 500ms 이내의 클릭은 무시
            .filter { clickTime -> lastEventTime < 0L || clickTime - lastEventTime > 500L }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action() }, {})
    }

    fun rotateCompass(radian: Double) {
        // View rotation takes degrees, so π/2 radians becomes 90.
        val degree = Math.toDegrees(radian).toFloat()
        binding.ivCompass.rotation = degree
    }

    fun setCompassVisible(isVisible : Boolean) {
        binding.containerCompass.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setTrackingMode(mode : TrackingMode) {
        when(mode) {
            TrackingMode.OFF -> {
                binding.ivGps.setImageResource(DrawableIds.ic_24_location_home)
                ViewCompat.setStateDescription(binding.ivGps, "나침반모드 종료")
            }
            TrackingMode.ON_DEFAULT -> {
                binding.ivGps.setImageResource(DrawableIds.ic_24_location_blue)
                ViewCompat.setStateDescription(binding.ivGps, "현재 위치로 이동")
            }
            TrackingMode.ON_TRACKING -> {
                binding.ivGps.setImageResource(DrawableIds.ic_24_location_direction)
                ViewCompat.setStateDescription(binding.ivGps, "나침반모드 시작")

            }
        }

        this.trackingMode = mode
    }
}
