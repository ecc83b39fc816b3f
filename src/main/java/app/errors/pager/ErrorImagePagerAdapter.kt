/*
 * Shows each error report's image as one ViewPager page. Each page's binding root is added to the
 * container and returned as the page key, so isViewFromObject matches by identity and destroyItem
 * removes that view. onConfigurationChanged rebuilds every page, picking an image width for the
 * current orientation.
 */
package app.errors.pager

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.report2.ErrorReportItem
import app.ui.binding2.FragmentMoreErrorReportFullBinding
import app.util4.BitmapUtils
import kotlin.math.max
import kotlin.math.min

class ErrorImagePagerAdapter(private val errorList: List<ErrorReportItem>) :
    PagerAdapter() {

    // Screen height scaled by the ratio of the short screen side to the long one.
    private fun computeScaledWidth(context: Context): Int {

        val screenWidth = context.resources.displayMetrics.widthPixels

        val screenHeight = context.resources.displayMetrics.heightPixels

        val shortSide = min(screenWidth, screenHeight)

        val longSide = max(screenWidth, screenHeight)

        // Example: on a 1920x1080 landscape screen, 1080 * 1080 / 1920 gives 607 pixels.
        return (shortSide.toFloat() * screenHeight / longSide).toInt()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) container.removeView(obj)
    }

    override fun getCount() = errorList.size

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so widths
     * are recomputed after rotation.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(container.context)

        val binding = FragmentMoreErrorReportFullBinding.inflate(inflater, container, false)

        container.addView(binding.root)

        binding.fragMoreErrorReportFullIvErrorImage.layoutParams.width =
            if (binding.root.context.resources.configuration.orientation == ORIENTATION_PORTRAIT)
                0
            else computeScaledWidth(binding.root.context)

        // decodeFile returns null for a missing or undecodable file, and that null still reaches
        // setImageBitmap, so the page shows no image.
        var bitmap = BitmapFactory.decodeFile(errorList[position].imageUri)

        // Images wider than tall are turned 90 degrees so they end up taller than wide.
        if (bitmap != null && bitmap.width > bitmap.height) {
            bitmap = BitmapUtils.rotateBitmap(bitmap, 90, true)
        }

        binding.fragMoreErrorReportFullIvErrorImage.setImageBitmap(bitmap)

        return binding.root
    }

    fun onConfigurationChanged() {
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any) = (view === obj)
}
