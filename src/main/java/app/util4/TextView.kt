/*
 * Makes text bold in two ways: the fake-bold paint flag thickens the glyphs, and the bold style
 * asks for the bold variant of the current typeface.
 */
package app.util4

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

fun TextView.setTextBold() {
    paintFlags = paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
    setTypeface(typeface, Typeface.BOLD)
}
