/*
 * Touch listener that ignores the start of a drag. On release, it writes the float to the label
 * from DriveTestView.rgValueView, then forwards the same value to onChange.
 */
package com.brisavik.navi.drive.view

import android.widget.TextView
import com.google.android.material.slider.Slider

class FloatSliderListenerU internal constructor(
    private val onChange: (Float) -> Unit,
    private val valueView: Lazy<TextView>
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        DriveTestView.rgValueView(valueView).text = slider.value.toString()
        onChange(slider.value)
    }
}
