/*
 * Finds the scale level slider under the given view anew on each call, caching nothing.
 */
package com.brisavik.navi.drive.view.dialog

import android.view.View
import com.google.android.material.slider.Slider
import app.res2.ViewIds as ScaleTestIds

class ScaleLevelSliderFinder(private val view: View) : () -> Slider {
    override fun invoke(): Slider = view.findViewById<Slider>(ScaleTestIds.test_scale_level_slider)
}
