/*
 * On every call, finds the Slider with id test_scale_level_slider beneath the held view and
 * returns it.
 */
package com.brisavik.navi.drive.view

import android.view.View
import app.res2.ViewIds
import com.google.android.material.slider.Slider

internal class ScaleSliderLookupV(
    private val view : View
) : Function0<Slider> {
    override fun invoke(): Slider =
        view.findViewById<Slider>(ViewIds.test_scale_level_slider)
}
