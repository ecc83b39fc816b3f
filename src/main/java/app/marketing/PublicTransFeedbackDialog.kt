/*
 * Shows a web page, given as a URL argument, in a dialog, with an error panel as the fallback.
 * show puts the URL into the fragment's arguments. onCreate reads it and sets cookies for it
 * before any view exists. onCreateView wraps the layout, wires the error panel, starts the web
 * view only when the network is connected, and then sizes the content. The error panel appears
 * when offline or on a load error, and its refresh button runs the web view setup again.
 */
package app.marketing

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.dialog2.dpToPx
import app.res2.StringIds
import app.res2.ViewIds
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import app.ui.binding2.DialogUserFeedbackErrorBinding
import app.util2.DeviceUtils
import app.util4.CookieHelper
import app.util4.ViewUtils
import app.util4.getStatusBarHeight
import app.util4.throttleClick
import com.brisavik.navi.view.webview.CustomWebViewLayout
import androidx.activity.result.ActivityResult
import webview.WebViewType

class PublicTransFeedbackDialog : DialogFragment() {
    companion object {
        /**
         * The fragment is committed under its simple class name as tag and returned, so each call
         * adds another dialog under the same tag.
         */
        fun show(activity: AppCompatActivity, url: String): PublicTransFeedbackDialog {
            val args = Bundle()
            args.putString("url", url)
            return PublicTransFeedbackDialog().apply {
                arguments = args
            }.also {
                it.show(activity.supportFragmentManager, PublicTransFeedbackDialog::class.java.simpleName)
            }
        }
    }
    /**
     * These stay null until onCreateView runs with a context, so every helper reaches them through
     * safe calls and does nothing before then.
     */
    private var rootView: ViewGroup? = null
    private var contentContainer: ViewGroup? = null
    private var errorView: ViewGroup? = null
    private var webView: WebView? = null

    /**
     * Stays null when there are no arguments or no "url" key, and is then passed on as null to the
     * cookie helper and the web view setup.
     */
    private var url: String? = null

    private fun readUrlArgument() {
        arguments?.let {
            url = it.getString("url")
        }
    }

    /**
     * In the other case, for example, a heightPixels of 1080 and a status bar of 63 give a height
     * of 1017.
     */
    private fun updateContentHeight() {
        val context = requireContext()
        // Orientation 0 gets a fixed height; otherwise the content fills the screen below the status bar
        val isPortrait = ViewUtils.getScreenOrientation(context) == 0
        contentContainer?.layoutParams?.height = if (isPortrait)
            context.dpToPx(472f)
        else
            context.resources.displayMetrics.heightPixels - getStatusBarHeight()
    }

    private fun setupWebView() {
        // Each call configures the layout for this fragment with the PUBLIC_TRANS type and
        // attaches a fresh listener. Of the callbacks, only the close callbacks and the load error
        // act, and onActionLink returns false.
        rootView?.findViewById<CustomWebViewLayout>(ViewIds2.dialog_public_trans_webview)?.apply {
            setupDialogWebView(this@PublicTransFeedbackDialog, activity, WebViewType.PUBLIC_TRANS, url, null)
        }?.setWebViewSchemeListener(object : CustomWebViewLayout.WebViewSchemeListener {
            override fun onWebviewState(isActive: Boolean?) {
            }

            override fun onDortalorCloseAll(url: String?) {
                // The AllowingStateLoss variant lets the close happen even after the fragment's
                // state has been saved.
                dismissAllowingStateLoss()
            }

            override fun onDortalorClose() {
                dismissAllowingStateLoss()
            }

            override fun onActionLink(uri: Uri?): Boolean {
                return false
            }

            override fun onPageFinished(webview: WebView?, url: String?, isError: Boolean) {
            }

            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // This is the only path that shows the panel once the page is loading; refresh
                // hides it again.
                errorView?.visibility = View.VISIBLE
            }

            override fun onPageStarted() {
            }

            override fun onShowProgress() {
            }

            override fun onHideProgress() {
            }

            override fun saveSnapshot(webview: WebView?) {
            }

            override fun shareSnapshot(webview: WebView?) {
            }

            override fun onDortalorDownloadStart() {
            }

            override fun onDortalorDownloadSuccess() {
            }

            override fun onDortalorDownloadFailed(errorMsg: String?) {
            }

            override fun onDortalorOpenURL(pageUrl: String?, title: String?, type: Int) {
            }

            override fun onOpenChildWebView(pageUrl: String?, title: String?, isShowHeader: Boolean, isAutoTitle: Boolean) {
            }

            override fun onDortalorSwipe(idx: Int) {
            }

            override fun onLaunchActivityForResult(intent: Intent, onResult: ((result: ActivityResult) -> Unit)?) {
            }

            override fun onSetBackHandler(callBackName: String?) {
            }

            override fun onUnSetBackHandler() {
            }
        })
        // The inner WebView is looked up again after every setup, including after a refresh.
        webView = rootView?.findViewById(ViewIds.custom_webview_wv)
    }

    private fun setupErrorView() {
        // Inside apply the receiver is the error layout, so the click lambdas below reach its own
        // visibility.
        errorView = rootView?.findViewById<ConstraintLayout>(ViewIds2.dialog_public_trans_error)?.apply {
            findViewById<View>(ViewIds.dialog_public_trans_error_toolbar_refresh)
                    .throttleClick(500) {
                        setupWebView()
                        // The panel hides only after setup restarts; a new load error shows it
                        // again through onReceivedError.
                        visibility = View.GONE
                    }
            findViewById<View>(ViewIds.dialog_public_trans_error_toolbar_close)
                    .throttleClick(500) {
                        dismissAllowingStateLoss()
                    }
            findViewById<View>(ViewIds.dialog_public_trans_error_bottom_close)
                    .throttleClick(500) {
                        dismissAllowingStateLoss()
                    }
        }?.also {
            // Data binding sets the error panel's title and fixes its title text at 17dp; when
            // bind yields null, the title is left unchanged.
            val binding = DataBindingUtil.bind<DialogUserFeedbackErrorBinding>(it)
            binding?.let {
                it.setTitle(getString(StringIds.user_feedback_dialog_title))
                binding.dialogPublicTransErrorTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readUrlArgument()
        // The cookies are set before onCreateView starts any page load, so the first request can
        // carry them.
        CookieHelper.setNaviDefaultCookies(url)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requestFeature has to run before the dialog gets its content, which is why the window is
        // set up here and not in onCreateView.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            // Only taps outside are ignored; the fragment stays cancelable, so back still
            // dismisses it.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout is not attached to container; it goes into a new FrameLayout, which
        // becomes the root.
        val child = inflater.inflate(LayoutRes.dialog_user_feedback, container, false)
        context?.also {
            rootView = FrameLayout(it).apply {
                addView(child)
            }
            contentContainer = rootView?.findViewById(ViewIds2.dialog_public_trans_cv)
            setupErrorView()
            // When offline the web view is never set up here, and the refresh button is the only
            // way to start it later.
            if (DeviceUtils.isNetworkConnected(it)) {
                setupWebView()
            } else {
                errorView?.visibility = View.VISIBLE
            }
            updateContentHeight()
        }
        // Null when there is no context, in which case the dialog has no content view.
        return rootView
    }
}
