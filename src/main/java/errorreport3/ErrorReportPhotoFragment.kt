/*
 * Shows one error-report photo in a pager page, decoded from the file path stored at this
 * fragment's index in the host activity's selected items. A bitmap wider than tall is turned
 * upright, sized to a fixed height with its aspect ratio kept, and drawn with rounded corners.
 * Tapping it asks the activity to open a picture screen for the same index. setPosition has to run
 * before the view is created, because onCreateView reads the index.
 */
package errorreport3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import home.carowner.binding.LifecycleBindingFragment
import com.brisavik.navi.home.ui.more.contact.report.ErrorReportDetailActivity
import app.util4.BitmapUtils
import app.util4.setBackgroundBitmapRounded
import app.res2.LayoutIds
import app.res2.ViewIds
import app.res.theme.SizeDimens

class ErrorReportPhotoFragment : LifecycleBindingFragment(), View.OnClickListener {

    /**
     * Index into the host activity's selectedItems; stays 0 until setPosition is called.
     */
    var mPosition = 0

    override fun onClick(v: View) {
        (activity as? ErrorReportDetailActivity)?.launchPicActivityWithParam(mPosition)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_more_error_report, container, false)
        val reportActivity = activity as? ErrorReportDetailActivity
        // If the host is not that activity, or the file cannot be decoded, the inflated layout is
        // returned with no image set.
        if (reportActivity != null) {
            val decodedImage = BitmapFactory.decodeFile(reportActivity.selectedItems[mPosition].imageUri)
            if (decodedImage != null) {
                var bitmapImage: Bitmap = decodedImage
                // Landscape images are rotated to portrait
                if (bitmapImage.width > bitmapImage.height) {
                    // A null result from rotation leaves the unrotated bitmap in place.
                    BitmapUtils.rotateBitmap(bitmapImage, 90, isRecycle = true)?.let {
                        bitmapImage = it
                    }
                }

                val borderHeight = reportActivity.resources.getDimension(SizeDimens.size_286_5)
                // Width follows the bitmap's ratio; for example, a 600x800 bitmap with a 400px
                // height gives a width of 600*400/800 = 300px.
                val borderWidth = (bitmapImage.width * borderHeight / bitmapImage.height).toInt()
                view.findViewById<ImageView>(ViewIds.frag_more_error_report_iv_error_report_image).run {
                    setOnClickListener(this@ErrorReportPhotoFragment)
                    layoutParams = layoutParams.apply {
                        width = borderWidth
                        height = borderHeight.toInt()
                    }
                    val radius = resources.getDimension(SizeDimens.size_7_5)
                    setBackgroundBitmapRounded(bitmapImage, radius)
                }
            }
        }

        return view
    }

    fun setPosition(pos: Int) {
        mPosition = pos
    }
}
