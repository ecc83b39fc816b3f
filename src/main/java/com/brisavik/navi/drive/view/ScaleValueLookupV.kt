/*
 * Resolves the test_scale_level_value TextView beneath the given view whenever called, keeping no
 * reference.
 */
package com.brisavik.navi.drive.view

import android.view.View
import android.widget.TextView
import app.res2.ViewIds

internal class ScaleValueLookupV(
    private val view : View
) : Function0<TextView> {
    override fun invoke(): TextView =
        view.findViewById<TextView>(ViewIds.test_scale_level_value)
}
