/*
 * Finds the Slider with id test_scale_level_slider under the given view, repeating the search on
 * every invoke.
 */
package com.brisavik.navi.drive.view.dialog

import android.view.View

import com.google.android.material.slider.Slider

import app.res2.ViewIds as ScaleTestIds

internal class ScaleSliderLookupU(private val view: View) : Function0<Slider> {
    override fun invoke(): Slider {
        return view.findViewById(ScaleTestIds.test_scale_level_slider)
    }
}
