package widget2

import android.graphics.drawable.GradientDrawable

/**
 * setColor로 지정한 마지막 색을 보관하는 GradientDrawable
 * */
class ColorTrackingDrawable: GradientDrawable() {

    /**
     * Stays 0 until setColor is first called; later calls overwrite it.
     */
    var currentColor = 0
        private set

    override fun setColor(argb: Int) {
        super.setColor(argb)
        currentColor = argb
    }
}
