/*
 * Declares the callbacks a web client uses to report closing, downloads, child web views, external
 * links and progress to the screen that hosts it.
 */
package dortalor.web

import android.net.Uri

interface NaviSchemeListener {
    fun onDortalorClose()
    fun onDortalorCloseAll(url: String?)
    fun onDortalorDownloadFailed(errorMsg: String?)
    fun onDortalorDownloadStart()
    fun onDortalorDownloadSuccess()
    fun onDortalorOpenURL(pageUrl: String, title: String, type: Int)
    fun onDortalorSwipe(idx: Int)
    fun onOpenChildWebView(
        url: String,
        title: String?,
        isShowHeader: Boolean,
        isAutoTitle: Boolean
    )

    fun onExternalLink(uri: Uri)
    fun onShowProgress()
    fun onHideProgress()
}
