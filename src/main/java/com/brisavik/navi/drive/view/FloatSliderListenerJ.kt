/*
 * Starting a drag on the slider does nothing. When the thumb is released, the float is shown
 * through DriveTestView.speedValueView, so 40.0 appears as "40.0", and only then is it handed to
 * onChange.
 */
package com.brisavik.navi.drive.view

import android.widget.TextView
import com.google.android.material.slider.Slider

class FloatSliderListenerJ internal constructor(
    private val onChange: (Float) -> Unit,
    private val valueView: Lazy<TextView>
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        DriveTestView.speedValueView(valueView).text = slider.value.toString()
        onChange(slider.value)
    }
}
