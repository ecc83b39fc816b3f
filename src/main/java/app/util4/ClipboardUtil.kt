package app.util4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

    // Puts content on the system clipboard as plain text.
    fun copyToClipboard(context: Context, content: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(content, content))
    }
}

typealias ClipboardHelper = ClipboardUtil
