/*
 * Small UI helpers: hex colour strings to float channels, combined system bar and keyboard insets,
 * and short toasts.
 */
package app.download2

import android.content.Context
import android.widget.Toast
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

/**
 * class to parse colorCode
 */
object ColorParser {
    fun parseColor(code: String): FloatArray {
        var color = code
        if (color.contains("#")) {
            color = color.replace("#", "")
        }
        // Only an even length above 6, such as eight digits, is read as having a leading alpha
        // pair; every other length gives three channels.
        val prefix: String = if(color.length > 6 && color.length % 2 == 0)
            color.substring(0, 2)
        else "0"

        var alphaConstraint = 4

        if (prefix.equals("0", true)) alphaConstraint =
            3 // Truncate to RGB

        val rgbFloat = FloatArray(alphaConstraint)

        // Each hex pair becomes value/255, so "#FF8000" gives 1.0, about 0.502 and 0.0. The string
        // must hold exactly 6 or 8 digits to fit the array.
        for (i in 0..(color.length - 1)
            step 2) {
            // 0.00 - 1.00
            rgbFloat[i / 2] = ("" +
                    color.toCharArray()[i] +
                    color.toCharArray()[i + 1])
                .toInt(16) / 255f
        }
        return rgbFloat
    }

    /** The system bars' and the keyboard's insets together. */
    fun getSystemBarAndImeInsets(insets: WindowInsetsCompat): Insets =
        insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())

    fun toast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
