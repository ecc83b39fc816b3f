/*
 * Sets one of four cached typefaces, picked by integer code, on a view or on every text view
 * inside a view tree. setAAFonts applies the Roboto regular code to a whole tree. setGlobalFont
 * walks the tree depth first and skips Navi views.
 */
package app.util4

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.brisavik.navi.base.view.NaviButton
import com.brisavik.navi.base.view.NaviEditText
import com.brisavik.navi.base.view.NaviTextView

import drive.viewmodel.FontCache

object FontHelper {
    val TYPE_FACE_NOTO_REGULAR = 0
    val TYPE_FACE_ROBOTO_MEDIUM = 1
    val TYPE_FACE_ROBOTO_REGULAR = 2
    val TYPE_FACE_ROBOTO_BOLD = 3


    /**
     * Equals the Noto regular code, 0.
     */
    val BASE_TYPE_FACE = TYPE_FACE_NOTO_REGULAR

    fun setAAFonts(view: View){
        setGlobalFont(view, TYPE_FACE_ROBOTO_REGULAR)

    }
    /**
     * Applies the font of the given type to the view and, recursively, to the children of a
     * view group. Navi views are left untouched.
     */
    fun setGlobalFont(view: View?, type: Int) {
        var typeface: Typeface? = null
        if (null == view) return

        // Any other code leaves typeface null, and that null is still applied to text views.
        if (type == TYPE_FACE_NOTO_REGULAR) {
            typeface = FontCache.TFNotoSanCJKkrRegular
        } else if (type == TYPE_FACE_ROBOTO_MEDIUM) {
            typeface = FontCache.TFRobotoMedium
        } else if (type == TYPE_FACE_ROBOTO_REGULAR) {
            typeface = FontCache.TFRobotoRegular
        } else if (type == TYPE_FACE_ROBOTO_BOLD) {
            typeface = FontCache.TFRobotoBold
        }

        // Tested before the TextView branch, so these views keep their font even if they extend
        // TextView.
        if (view is NaviTextView || view is NaviEditText || view is NaviButton) {
            return
        }
        if (view is TextView) {
            view.setTypeface(typeface)
        } else if (view is EditText) {
            view.setTypeface(typeface)
        } else if (view is Button) {
            view.setTypeface(typeface)
        } else if (view is ViewGroup) {
            val viewGroup = view as ViewGroup
            val count = viewGroup.childCount
            // Children are visited in index order, and each receives the same type code.
            for (i in 0 until count) {
                setGlobalFont(viewGroup.getChildAt(i), type)
            }
        }
    }
}
