/*
 * A ConstraintLayout that inflates the `view_more_space` layout into itself and has no behavior of
 * its own.
 */
package com.brisavik.navi.vertical.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.navigation2.VerticalCommonLayoutIds

class VerticalSpaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, VerticalCommonLayoutIds.view_more_space, this)
    }

}
