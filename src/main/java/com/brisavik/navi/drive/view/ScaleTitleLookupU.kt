/*
 * Resolves the test_scale_level_title TextView beneath the given view whenever invoked, caching
 * nothing.
 */
package com.brisavik.navi.drive.view

import android.view.View
import android.widget.TextView
import app.res2.ViewIds

internal class ScaleTitleLookupU(
    private val view : View
) : Function0<TextView> {
    override fun invoke(): TextView =
        view.findViewById<TextView>(ViewIds.test_scale_level_title)
}
