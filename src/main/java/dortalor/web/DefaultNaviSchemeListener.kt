/*
 * Turns navigation events from a web page into actions on the hosting activity: going back,
 * finishing with a result, showing or hiding a loading dialog, opening a child web screen through
 * a ScreenNavigator taken from Koin, or handing a link to another app. Every method acts on the
 * one activity given at construction. Three handlers are left empty.
 */
package dortalor.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.navigation.ScreenNavigator
import app.toast.DialogUtil
import org.koin.java.KoinJavaComponent
import webview.WebViewMode

class DefaultNaviSchemeListener(private val activity: Activity) : NaviSchemeListener {

    override fun onDortalorClose() {
        activity.onBackPressed()
    }

    /**
     * Finishes with RESULT_OK and an Intent carrying the type code and the landing URL, so a
     * caller that started this activity for a result can read both. When the launching intent asks
     * for auto start, the URL is also opened with ACTION_VIEW before finishing.
     */
    override fun onDortalorCloseAll(url: String?) {
        val intent = Intent()
        intent.putExtra("type", 20000)
        intent.putExtra("browser_url", url)
        if (hasAutoStartExtra(activity.intent)) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun onDortalorDownloadFailed(errorMsg: String?) {
    }

    override fun onDortalorDownloadStart() {
        DialogUtil.showLoading(activity)
    }

    override fun onDortalorDownloadSuccess() {
        DialogUtil.dismissLoading(activity)
    }

    override fun onDortalorOpenURL(pageUrl: String, title: String, type: Int) {
    }

    override fun onDortalorSwipe(idx: Int) {
    }

    override fun onOpenChildWebView(
        url: String,
        title: String?,
        isShowHeader: Boolean,
        isAutoTitle: Boolean
    ) {
        val screenNavigator: ScreenNavigator = KoinJavaComponent.get(ScreenNavigator::class.java)
        // A page without a header gets the full browser mode; for example, isShowHeader = false
        // gives BROWSER_FULL.
        val webViewMode =
            if (isShowHeader) WebViewMode.NORMAL else WebViewMode.BROWSER_FULL
        // A null title is sent as an empty string, and the last argument is then true, as it is when
        // the page asks for an automatic title.
        screenNavigator.moveNaviWebViewScreen(activity, webViewMode, title ?: "", url, 0, isAutoTitle || title == null)
    }

    override fun onExternalLink(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets the external viewer start in its own task rather than on this activity's
        // stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    override fun onShowProgress() {
        DialogUtil.showLoading(activity)
    }

    override fun onHideProgress() {
        DialogUtil.dismissLoading(activity)
    }

    /**
     * Returns false when the launching intent has no "bundle" extra or the flag is absent, since
     * getBoolean defaults to false.
     */
    private fun hasAutoStartExtra(intent: Intent): Boolean {
        val bundle = intent.getBundleExtra("bundle")
        return bundle?.getBoolean("browser_url_auto_start") ?: false
    }
}
