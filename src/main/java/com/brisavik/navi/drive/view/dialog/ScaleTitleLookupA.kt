/*
 * Finds the TextView with id test_scale_level_title under the given view, repeating the search on
 * every invoke.
 */
package com.brisavik.navi.drive.view.dialog

import android.view.View
import android.widget.TextView

import app.res2.ViewIds as ScaleTestIds

internal class ScaleTitleLookupA(private val view: View) : Function0<TextView> {
    override fun invoke(): TextView {
        return view.findViewById(ScaleTestIds.test_scale_level_title)
    }
}
