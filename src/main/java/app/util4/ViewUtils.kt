/*
 * Stateless view helpers covering dp-to-pixel conversion, the configured screen orientation, voice
 * id checks forwarded to VoiceIds, re-applying image and background resources, and setting a
 * regular font across a view tree.
 */
package app.util4

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.lab2.VoiceIds
import drive.viewmodel.FontCache
import app.res2.StringIds
import com.brisavik.navi.base.view.NaviButton
import com.brisavik.navi.base.view.NaviEditText
import com.brisavik.navi.base.view.NaviTextView

object ViewUtils {

    /**
     * Adds the ASCII code of 'A', so 0 gives "A" and 25 gives "Z". There is no range check, so 26
     * gives "[".
     */
    fun getAlphabetFromInt(i: Int): String {
        val result = i + 65 //just added a header of character before number for convenience(since ASCII code) : 'A'(65)
        return String.format("%c", result.toChar()) //returns a "character" value from the given number
    }

    /**
     * Converts with the display density and truncates the result: 10 dp at density 2.75 gives
     * 27.5, returned as 27.
     */
    fun getDp(context: Context, dp: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
        return px.toInt()
    }

    fun getScreenOrientation(aContext: Context): Int {
        val aDriveOrientationStr = aContext.resources.getString(StringIds.orientation)
        // Only the exact string "0" in the orientation resource selects landscape; every other
        // value gives portrait.
        return if (aDriveOrientationStr == "0") {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The four voice checks only forward to VoiceIds, with whatever null handling it has.
     */
    fun isSndDefaultKoreanWoman(voiceId: String?) = VoiceIds.isSndDefaultKoreanFemale(voiceId)

    fun isSndDefaultMan(voiceId: String?) = VoiceIds.isSndDefaultMale(voiceId)

    fun isSndDefaultWoman(voiceId: String?) = VoiceIds.isSndDefaultFemale(voiceId)

    fun isSndKorean(resources: Resources, voiceId: String?): Boolean {
        return VoiceIds.isSndKorean(resources, voiceId)
    }

    fun removeFocusHighlightOn(view: View?) {
        if (view == null) return
        view.defaultFocusHighlightEnabled = false
    }

    fun setAABackgroundResource(v: View?, resId: Int) {
        if (v == null) return
        // Clears the current background, then applies resId; a null view is ignored.
        v.setBackgroundResource(0)
        v.setBackgroundResource(resId)
    }

    fun setAAImageResource(v: View?, resId: Int) {
        if (v == null) return
        // Only an ImageView is changed, with its image cleared to 0 before resId is set; other
        // views are left as they are.
        if (v is ImageView) {
            v.setImageResource(0)
            v.setImageResource(resId)
        }
    }

    /**
     * Walks the tree depth-first. Navi views keep their font, any other TextView (which includes
     * EditText and Button) gets the regular font, and a ViewGroup recurses into each child.
     */
    fun setTypeFont(view: View?, aContext: Context) {
        if (view == null) {
            return
        }
        when (view) {
            is NaviTextView, is NaviEditText, is NaviButton -> {}
            is TextView -> view.typeface = FontCache.getTFNotoSanCJKkrRegular()
            is EditText -> view.typeface = FontCache.getTFNotoSanCJKkrRegular()
            is Button -> view.typeface = FontCache.getTFNotoSanCJKkrRegular()
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    setTypeFont(view.getChildAt(i), aContext)
                }
            }
        }
    }
}
