package com.brisavik.navi.drive.view.dialog

import android.widget.TextView
import com.google.android.material.slider.Slider
import kotlin.Lazy

// Shows and reports the slider's value once the user lets go of it.
class ScaleSliderListener(
    private val onChanged: (Int) -> Unit,
    private val label: Lazy<TextView>,
) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {}
    override fun onStopTrackingTouch(slider: Slider) {
        // toInt truncates, so 3.7 is shown and reported as 3; the Lazy label resolves on first
        // release.
        label.value.text = slider.value.toInt().toString()
        onChanged(slider.value.toInt())
    }
}
