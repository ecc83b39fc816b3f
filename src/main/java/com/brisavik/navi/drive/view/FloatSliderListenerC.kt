/*
 * Listens for touches on a slider. Starting a drag does nothing. On release, the float value is
 * written as text, so 2.5 shows "2.5", and it is then passed to onChange.
 */
package com.brisavik.navi.drive.view

import android.widget.TextView
import com.google.android.material.slider.Slider

class FloatSliderListenerC internal constructor(
    private val onChange: (Float) -> Unit,
    private val valueView: Lazy<TextView>
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        DriveTestView.scaleValueView(valueView).text = slider.value.toString()
        onChange(slider.value)
    }
}
