/*
 * Returns the test_scale_level_title TextView from the stored view, searching again every
 * invocation.
 */
package com.brisavik.navi.drive.view

import android.view.View
import android.widget.TextView
import app.res2.ViewIds

internal class ScaleTitleLookupG(
    private val view : View
) : Function0<TextView> {
    override fun invoke(): TextView =
        view.findViewById<TextView>(ViewIds.test_scale_level_title)
}
