package app.resources.provider

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.annotation.StringRes

/**
 * Puts the text on the clipboard, then shows the given message as a toast.
 */
fun Context.copyTextToClipboard(text: String, @StringRes messageId: Int) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    toast(messageId)
}
