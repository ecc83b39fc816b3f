/*
 * Hosts one web page in a CustomWebViewLayout, configured from the nested bundle that newIntent
 * builds, and turns page events into native actions. onCreate applies the requested orientation,
 * inflates the layout and wires the reload buttons. When the device is online it runs initialize
 * and setupWebViewListener; when offline it shows a network error dialog after the first layout
 * pass. The scheme listener and the custom WebChromeClient route page callbacks to progress
 * dialogs, error views, snapshots, child web views, file and camera choosers, and activity
 * results. DLC_LIST pages also set cookies and run a check, download and save coroutine. State
 * shared across callbacks includes filePathCallback, which must be answered once through
 * deliverFileChoice, plus backHandlerName, webviewActive and requesting.
 */
package com.brisavik.navi.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brisavik.navi.network.convertNaviApiException
import com.brisavik.navi.network.getErrorBody
import com.brisavik.navi.view.webview.CustomWebViewLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import org.koin.android.ext.android.inject
import timber.log.Timber
import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.ScreenType
import app.api5.ApiServiceProvider
import app.confirmdialog.DebounceClickListener
import app.config.server.AppConfig
import webview.WebViewType
import app.design.DrawableResources
import app.util2.DeviceUtils
import dlc.AudioPlayer2
import dlc.DlcContentInfo
import dlc.DlcType
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import app.torravan.ApiContainer
import app.lab2.AppSettings
import app.trust.isTrustedUrl
import app.toast.DialogUtil
import app.toast.showToast
import dlc.control.DefaultVoiceSetter
import dlc.control.DlcContentHandler
import dlc.control.DlcPurchaser
import app.util4.AppDialogs
import app.util4.CookieHelper
import app.util4.unsafeLazy
import app.web.WebViewChromeClient
import analytics.webview.WebResultHandler
import app.webview.chooser.FileSelectChooserContent
import app.webview.chooser.captureWebView
import app.webview.chooser.fileProviderAuthority

/**
 * Acts as the click listener for the custom web view buttons, and as the WebResultHandler whose
 * default implementations handleResultWeb and setResultCloseAllWithFinish delegate to.
 */
class WebViewActivity : BaseNaviActivity(), View.OnClickListener, WebResultHandler {
    /**
     * Shown by onReceivedError when the device is offline at the time of the error, and hidden
     * again after a page finishes without error.
     */
    private val networkErrorView: View by unsafeLazy { findViewById<View>(ViewIds.ll_network_error_view) }

    private val networkReloadButton: View by unsafeLazy { findViewById<View>(ViewIds.tv_network_reload) }

    private val analytics: AnalyticsLogger by inject()
    private val downloader: DlcPurchaser by inject()
    private val downloadChecker: DefaultVoiceSetter by inject()
    private val fileSaver: DlcContentHandler by inject()
    private val networkProvider: ApiServiceProvider by inject()
    private val serviceProvider: ApiContainer by inject()


    private val webViewLayout: CustomWebViewLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomWebViewLayout>(ViewIds.webview_cwv)
    }

    /**
     * Shown when a load error happens while the network is still connected, and hidden after the
     * next successful page finish.
     */
    private val errorView: View by unsafeLazy { findViewById<View>(ViewIds.ll_error_view) }

    private val errorReloadButton: View by unsafeLazy { findViewById<View>(ViewIds.tv_error_reload) }

    private val errorBackButton: View by unsafeLazy { findViewById<View>(ViewIds.tv_error_move_back) }

    /**
     * Changed only by the page through onWebviewState, and a null state leaves it as it was. While
     * true, onPause and onResume tell the page 'inactive' or 'active'.
     */
    private var webviewActive: Boolean = false
    //WebView Activity Setting Values
    private var type: WebViewType? = null
    /**
     * Read from the bundle in initialize. If it stays null, onResume reports WEBVIEW_ETC instead.
     */
    private var screenType: ScreenType? = null
    /**
     * When true, each title the chrome client receives replaces the toolbar title.
     */
    var autoTitle: Boolean = false

    // [S] DLC
    private var dlcType: DlcType = DlcType.SOUND
    /**
     * True while a requestDlcDownload coroutine runs. While it is set, onResume leaves the
     * progress dialog up.
     */
    private var requesting: Boolean = false

    /**
     * JavaScript expression registered by the page. onBackPressed evaluates it and navigates only
     * when the result is not "true".
     */
    private var backHandlerName: String? = null
    /**
     * Pending WebView file chooser callback. It is stored in onShowFileChooser and answered and
     * cleared by deliverFileChoice.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Content URI of the temp file handed to the camera, read back in onCameraResult.
     */
    private var cameraImageUri: Uri? = null
    companion object {
        const val REQUEST_WEB = 10000
        const val RESULT_CLOSE_ALL = 20000

        @JvmOverloads
        fun newIntent(context: Context,
                      type: WebViewType,
                      title: String?,
                      url: String?,
                      screenType: ScreenType = ScreenType.WEBVIEW_ETC,
                      orientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                      isAutoTitle: Boolean = false): Intent {
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putString("title", title)
            bundle.putString("url", url)
            bundle.putSerializable("screenType", screenType)
            bundle.putInt("orientation", orientation)
            bundle.putBoolean("KEY_AUTO_TITLE", isAutoTitle)
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("bundle", bundle)
            return intent
        }
    }

    /**
     * The cast throws if the bundle or its "type" entry is absent. In every case it also applies
     * the default status bar colour.
     */
    private fun readBundleType() {
        val value = intent?.getBundleExtra("bundle")?.get("type") as WebViewType
        updateStatusBarColorDefault()
    }

    /**
     * Accepts only UNSPECIFIED, LANDSCAPE and PORTRAIT. Any other value, for example
     * SCREEN_ORIENTATION_SENSOR, is ignored and the current orientation stays. A missing bundle
     * returns early, and a missing key reads as UNSPECIFIED.
     */
    private fun applyRequestedOrientation() {
        val predictedOrientation = intent?.getBundleExtra("bundle")?.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) ?: return
        if (predictedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            && predictedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            && predictedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return
        }
        requestedOrientation = predictedOrientation
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and layout inflation, so the orientation is requested before
        // any content is set up.
        applyRequestedOrientation()
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return

        // The platform requires this before any WebView is created. It lets a capture draw the
        // parts of the page that are off screen, which the snapshot callbacks rely on.
        WebView.enableSlowWholeDocumentDraw()

        inflateIntoContent(LayoutIds.activity_webview)

        readBundleType()

        errorBackButton.setOnClickListener(::onErrorBackClick)
        // Both reload buttons call webViewLayout.reload through a DebounceClickListener built with
        // 500L.
        errorReloadButton.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    webViewLayout.reload()
                }, 500L
            )
        )
        networkReloadButton.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    webViewLayout.reload()
                }, 500L
            )
        )

        // Connectivity is checked once at creation. On the offline path the web view is never set
        // up, and the only way out is the dialog or the back button, both of which finish.
        if (DeviceUtils.isNetworkConnected(this)) {
            initialize()
            setupWebViewListener()
        } else {
            setToolbarTitle("")
            setBackButtonListener(::onNoNetworkBackClick)

            // The dialog waits for the first global layout so it appears over laid-out content.
            // The listener removes itself, so the dialog is shown once.
            webViewLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    showNetworkErrorDialog{ finish() }
                    webViewLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebViewListener() {
        // All of the page's native requests arrive through this listener, which must be installed
        // after initialize has set type, because onActionLink reads it.
        webViewLayout.setWebViewSchemeListener(object : CustomWebViewLayout.WebViewSchemeListener {
            // Only INTRO_NOTICE pages consume a link, by finishing with the link as a result. A
            // null URI or any other type returns false and leaves the link to the layout.
            override fun onActionLink(uri: Uri?): Boolean {
                when {
                    uri == null -> return false
                    type == WebViewType.INTRO_NOTICE -> finishWithSchemeUrl(uri)
                    else -> return false
                }
                return true
            }
            override fun onHideProgress() = hideProgressDialog()
            // Finishes with RESULT_OK and an empty intent, as opposed to the close-all path below.
            override fun onDortalorClose() { setResult(RESULT_OK, Intent()); finish() }
            override fun onDortalorCloseAll(actionUrl: String?) = setResultCloseAllWithFinish(this@WebViewActivity,actionUrl)
            override fun onDortalorDownloadFailed(errorMsg: String?) = handleDownloadError(errorMsg)
            override fun onDortalorDownloadStart() = showProgressDialog()
            override fun onDortalorDownloadSuccess() = hideProgressDialog()
            override fun onDortalorOpenURL(url: String?, titleName: String?, header: Int) {}
            override fun onDortalorSwipe(type: Int) {}
            // There is a single callback slot, so a second launch before the first result arrives
            // replaces the earlier callback.
            override fun onLaunchActivityForResult(intent: Intent, callback: ((ActivityResult) -> Unit)?) {
                activityResultCallback = callback
                activityLauncher.launch(intent)
            }
            // header true opens a NORMAL child with a toolbar, and false opens BROWSER_FULL. A
            // null title becomes "". When the child returns, onChildWebViewResult tells this page
            // through onChildWebviewClosed.
            override fun onOpenChildWebView(url: String?, titleName: String?, header: Boolean, autoTitle: Boolean) {
                val intent = newIntent(
                    this@WebViewActivity,
                    type = if (header) WebViewType.NORMAL else WebViewType.BROWSER_FULL,
                    title = titleName ?: "",
                    url = url,
                    isAutoTitle = autoTitle
                )
                childWebViewLauncher.launch(intent)
            }

            // The error views are hidden only on a successful finish. The progress dialog is
            // hidden either way.
            override fun onPageFinished(webview: WebView?, url: String?, isError: Boolean) {
                if (!isError) {
                    errorView.visibility = View.GONE
                    networkErrorView.visibility = View.GONE
                }
                hideProgressDialog()
            }
            override fun onPageStarted() {}
            // Picks the error view from connectivity at the moment of the error: a generic error
            // when online, a network error when offline.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                if (DeviceUtils.isNetworkConnected(this@WebViewActivity)) {
                    errorView.visibility = View.VISIBLE
                } else {
                    networkErrorView.visibility = View.VISIBLE
                }
                hideProgressDialog()
            }
            override fun onSetBackHandler(functionName: String?) { backHandlerName = functionName }
            override fun onShowProgress() = showProgressDialog()
            override fun onUnSetBackHandler() { backHandlerName = null }
            override fun onWebviewState(state: Boolean?) { state?.let { webviewActive = it } }
            // The capture runs in lifecycleScope. CancellationException is rethrown so
            // cancellation still propagates. Any other failure is logged and shows the failure
            // toast. The JPEG is named from the current time in milliseconds and written on the IO
            // dispatcher.
            override fun saveSnapshot(webView: WebView?) {
                webView?.let { webView ->
                    lifecycleScope.launch {
                        val bitmap = try { webView.captureWebView() } catch (e: CancellationException) { throw e } catch (e: Throwable) { Timber.e(e); null }
                        if (bitmap == null) { this@WebViewActivity.showToast(getString(StringIds.toast_msg_fail_save_use_history)) }
                        else {
                            withContext(Dispatchers.IO) { DeviceUtils.saveBitmapToImage(this@WebViewActivity, bitmap, "${System.currentTimeMillis()}.jpg") }
                            this@WebViewActivity.showToast(getString(StringIds.toast_msg_save_use_history))
                        }
                    }
                }
            }
            // Uses the same capture and error handling as saveSnapshot, including the save-failure
            // toast. The share intent, which refers to the bitmap through the FileProvider
            // authority, is built on IO and started back on the main thread.
            override fun shareSnapshot(webView: WebView?) {
                webView?.let { webView ->
                    lifecycleScope.launch {
                        val bitmap = try { webView.captureWebView() } catch (e: CancellationException) { throw e } catch (e: Throwable) { Timber.e(e); null }
                        if (bitmap == null) { this@WebViewActivity.showToast(getString(StringIds.toast_msg_fail_save_use_history)) }
                        else {
                            val intent = withContext(Dispatchers.IO) {
                                DeviceUtils.getBitmapShareIntent(
                                    this@WebViewActivity,
                                    bitmap,
                                    this@WebViewActivity.fileProviderAuthority
                                )
                            }
                            startActivity(intent)
                        }
                    }
                }
            }
        })
    }




    /**
     * The dialog cannot be dismissed by tapping outside. The positive button opens this app's
     * system settings page, where the camera permission can be granted by hand.
     */
    private fun showCameraPermissionDialog() {
        with(DialogUtil) {
            this@WebViewActivity.showConfirmDialog(
                title = getString(StringIds.webview_camera_permission_settings),
                msg = getString(StringIds.webview_camera_permission_required_toast),
                cancelable = false,
                iconRes = DrawableResources.navi_ic_48_info,
                cancelBtnString = getString(StringIds.label_cancel),
                okBtnString = getString(StringIds.webview_goto_setting),
                negativeListener = {},
                positiveListener = { startActivity(appPermission(this@WebViewActivity)) },
            )
        }
    }

    /**
     * Opens the application-details settings screen for this package, in a new task that clears
     * the existing one.
     */
    fun appPermission(context: Context): Intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:${context.packageName}")
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)


    /**
     * A url equal to SOUND_URL selects SOUND, and any other url selects CAR_ICON. With no "id"
     * query parameter on the launching intent's data, the cookie gets the saved id. With one, the
     * cookie gets that id and a download is requested. For example, data "...?id=abc" with the
     * sound url sets cookie abc and calls requestDlcDownload("abc"). An empty id skips the cookie
     * but still requests a download with "".
     */
    private fun handleIntentData(intent: Intent?, url: String?) {
        // id 쿼리 파라미터가 있으면 해당 컨텐츠를 다운로드
        val isIntentAction = intent?.data?.getQueryParameter("id") != null

        when (url) {
            AppConfig.SOUND_URL -> {
                dlcType = DlcType.SOUND
                if (!isIntentAction) {
                    // default 음성을 쿠키값으로 요청
                    url?.let {
                        CookieHelper.setDlcCookies(it, AppSettings.getInstance().soundContentsId)
                    }
                }
            }
            else -> {
                dlcType = DlcType.CAR_ICON
                if (!isIntentAction) {
                    url?.let {
                        CookieHelper.setDlcCookies(it, AppSettings.getInstance().carId)
                    }
                }
            }
        }

        if (isIntentAction) {
            val contentId = intent?.data?.getQueryParameter("id")
            url?.let {
                if (contentId?.isNotEmpty() == true) {
                    CookieHelper.setDlcCookies(it, contentId)
                }
            }
            requestDlcDownload(contentId)
        }
    }

    /**
     * A null id is passed on as "". The steps run in order: the already-downloaded check, the
     * awaited Rx download, then the save. Every path that reaches the end clears requesting.
     */
    private fun requestDlcDownload(id: String?) {
        lifecycleScope.launch {
            requesting = true

            if (downloadChecker(id ?: "")) { // 이미 컨텐츠id로 다운받은 음성/차량아이콘이 있을 경우
                requesting = false
                return@launch
            }

            val info: DlcContentInfo? = try {
                downloader(id ?: "").await()
            } catch (e: Exception) {
                // Tries to read a message from the error body through the retrofit instance. Both
                // branches pass true, so no dialog appears here; the cookie is only reset and the
                // page refreshed.
                e.convertNaviApiException().getErrorBody(networkProvider.retrofit)?.let {
                    handleDownloadError(it.message, true)
                } ?: handleDownloadError(null, true)
                null
            }

            info?.let {
                // An info with an empty filePath is treated as a failed download rather than
                // saved.
                if (it.filePath.isEmpty()) {
                    handleDownloadError(null, true)
                } else {
                    fileSaver(it)
                }
            }

            requesting = false
        }
    }

    /**
     * Builds the chrome client that handles geolocation prompts, page titles and file chooser
     * requests for this activity.
     */
    private fun createWebChromeClient(activity: Activity): WebChromeClient {
        return object: WebViewChromeClient(activity, true) {
            /**
             * Geolocation is allowed only when origin.isTrustedUrl(AppConfig.TEST_SERVER) returns
             * true. The third argument asks WebView to retain the decision for that origin.
             */
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                callback.invoke(origin, origin.isTrustedUrl(AppConfig.TEST_SERVER), true)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)

                if(autoTitle){
                    setToolbarTitle(title)
                }
            }

            /**
             * The callback is stored before anything else so every later path can answer it.
             * Returning true tells WebView that the app will answer the callback itself.
             */
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                this@WebViewActivity.filePathCallback = filePathCallback
                if (filePathCallback == null) {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                }

                // 이미지 또는 모든 유형을 허용하면 카메라/파일 선택 창을 띄운다
                val showDialog = fileChooserParams?.acceptTypes?.any { acceptType ->
                    acceptType.matches(Regex("image/.*")) || acceptType == "*/*" || acceptType == ""
                } ?: true

                // Blank types are dropped, and an empty list becomes all types. For example, [""] gives
                // ["*/*"].
                val mimeTypes = (fileChooserParams?.acceptTypes?.filter { !it.isBlank() } ?: emptyList())
                    .let { if (it.isEmpty()) arrayOf("*/*") else it.toTypedArray() }

                if (showDialog) {
                    showAttachmentChooserOptions(mimeTypes)
                } else {
                    fileChooserLauncher.launch(mimeTypes)
                }
                return true
            }

            /**
             * bottomSheet is a var so the button lambdas can dismiss the sheet that the same call
             * returns. The cancel listener answers the page with null, so its chooser callback is
             * not left pending.
             */
            private fun showAttachmentChooserOptions(getContentMimeType: Array<String>?) {
                var bottomSheet: BottomSheetDialogFragment? = null
                bottomSheet = with(DialogUtil) {
                    activity.showConfirmDialog(
                        title = getString(StringIds.webview_choose_attachment),
                        content = {
                            FileSelectChooserContent(
                                {
                                    // 카메라 권한 확인
                                    when (ContextCompat.checkSelfPermission(this@WebViewActivity, Manifest.permission.CAMERA)) {
                                        // A denial is handled later in onCameraPermissionResult,
                                        // which either opens the camera or answers null.
                                        PackageManager.PERMISSION_DENIED -> permissionLauncher.launch(Manifest.permission.CAMERA)
                                        PackageManager.PERMISSION_GRANTED -> launchCameraCapture()
                                    }

                                    bottomSheet?.dialog?.dismiss()
                                }, {
                                    // getContentMimeType is nullable here, which is why
                                    // fileChooserLauncher is cast to accept a nullable array.
                                    fileChooserLauncher.launch(getContentMimeType)

                                    bottomSheet?.dialog?.dismiss()
                                }
                            )
                        },
                        cancelable = true,
                        cancelListener = {
                            deliverFileChoice(null)
                            bottomSheet = null
                        }
                    )
                }
            }
        }
    }

    private fun onErrorBackClick(view: View) { finish() }
    /**
     * The callback fires at most once per launch and is then cleared, so a later result from
     * another launch cannot reach it.
     */
    private fun dispatchActivityResult(result: ActivityResult) {
        activityResultCallback?.invoke(result)
        activityResultCallback = null
    }
    private fun onFileChooserResult(uris: List<Uri>?) {
        deliverFileChoice(uris?.toTypedArray())
    }
    /**
     * Reads type, screenType and autoTitle, sets up the toolbar for each type, and then hands the
     * url and chrome client to setupWebView. If the bundle is missing, it shows a toast and
     * finishes instead.
     */
    private fun initialize() {
        intent?.getBundleExtra("bundle")?.apply {
            val title = getString("title")
            val url = getString("url")
            Timber.d("webview load :  $url")

            // These casts throw if the entry is absent. newIntent always writes both keys.
            type = get("type") as WebViewType
            screenType = get("screenType") as ScreenType
            autoTitle = getBoolean("KEY_AUTO_TITLE")

            when(type) {
                WebViewType.NORMAL -> {
                    setToolbarTitle(title)

                    setBackButtonListener(::onNormalBackClick)
                }
                WebViewType.INTRO_NOTICE -> {
                    toolbar.visibility = View.GONE
                    webViewLayout.contentDescription = getString(StringIds.label_full_screen_popup_contents)
                }
                WebViewType.DLC_LIST -> {
                    setToolbarTitle(title)
                    setBackButtonListener(::onDlcBackClick)

                    // Runs before setupWebView, so the DLC cookies are already set when the layout
                    // receives the url.
                    handleIntentData(intent, url)
                }
                WebViewType.BROWSER -> {
                    toolbar.visibility = View.GONE
                }
                WebViewType.BROWSER_FULL -> {
                    toolbar.visibility = View.GONE
                }
                else -> Unit
            }

            webViewLayout.setupWebView(this@WebViewActivity, type, url, this@WebViewActivity, createWebChromeClient(this@WebViewActivity))
            with(DialogUtil) { this@WebViewActivity.showLoading(true) }
        } ?: run {
            this@WebViewActivity.showToast(StringIds.msg_request_info_fail)
            finish()
        }
    }
    private fun onNoNetworkBackClick(view: View) { finish() }
    /**
     * Only a successful capture with a known URI returns a one-element array. Anything else
     * answers null, which the page sees as a cancelled choice.
     */
    private fun onCameraResult(success: Boolean) { deliverFileChoice(if (success && cameraImageUri != null) arrayOf(cameraImageUri!!) else null) }
    /**
     * A chooser callback may be answered only once, so it is cleared right away. Later calls do
     * nothing until a new chooser request stores another callback.
     */
    private fun deliverFileChoice(uris: Array<Uri>?) { filePathCallback?.onReceiveValue(uris); filePathCallback = null }
    /**
     * Resets the cookie on the current type's URL to the saved id, undoing any cookie set for a
     * requested id. The UI work is posted with runOnUiThread, so callers on any thread can use it.
     * The error dialog appears only when isInitErrorHandling is false.
     */
    private fun handleDownloadError(errorBody: String?, isInitErrorHandling: Boolean = false) {
        when (dlcType) {
            DlcType.SOUND -> {
                //기존 쿠키값으로 요청
                val contentsId = AppSettings.getInstance().soundContentsId
                CookieHelper.setDlcCookies(AppConfig.SOUND_URL, contentsId)
            }
            DlcType.CAR_ICON -> {
                val carId = AppSettings.getInstance().carId
                CookieHelper.setDlcCookies(AppConfig.CAR_URL, carId)
            }
            else -> {}
        }

        this@WebViewActivity.runOnUiThread {
            webViewLayout.refresh()
            hideProgressDialog()
            if (!isInitErrorHandling) {
                showErrorDialog(errorBody)
            }
        }
    }

    /**
     * A null or empty message falls back to the temporary-failure string, so the non-null
     * assertion holds. Showing and dismissing are skipped while the activity is finishing.
     */
    private fun showErrorDialog(errorMessage: String?) {
        val message = if (TextUtils.isEmpty(errorMessage)) getString(StringIds.msg_error_temporary_fail) else errorMessage

        AppDialogs.showAlertDialog(this@WebViewActivity, null, message!!, getString(StringIds.label_confirm),
            DialogInterface.OnClickListener { dialog, i ->
                if(!this@WebViewActivity.isFinishing) dialog.dismiss()
            }
        ).run {
            setCancelable(false)
            if(!this@WebViewActivity.isFinishing) show()
        }
    }

    private fun onDlcBackClick(view: View) { finish() }

    /**
     * The launchers are property initializers, so they are registered during construction, before
     * the activity reaches STARTED, as registerForActivityResult requires.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        dispatchActivityResult(result)
    }
    /**
     * The cast widens the input type to a nullable array so that a null MIME list can be passed
     * from the chooser sheet.
     */
    @Suppress("UNCHECKED_CAST")
    private val fileChooserLauncher: ActivityResultLauncher<Array<String>?> = registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments() as ActivityResultContract<Array<String>?, List<Uri>>
    ) { uris ->
        // Handle the selected file URIs
        onFileChooserResult(uris)
    }
    private val cameraLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        onCameraResult(success)
    }
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onCameraPermissionResult(granted)
    }
    private val childWebViewLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onChildWebViewResult(result)
    }
    /**
     * Set by onLaunchActivityForResult just before activityLauncher fires, and consumed by
     * dispatchActivityResult.
     */
    private var activityResultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * Returns early when the chooser has already been answered, for example after the sheet was
     * cancelled. On denial, null is delivered first. Then a toast is shown if a rationale is
     * expected; otherwise the settings dialog, which is the case after the user chose not to be
     * asked again.
     */
    private fun onCameraPermissionResult(granted: Boolean) {
        if (filePathCallback == null) return
        if (granted) {
            launchCameraCapture()
        } else {
            deliverFileChoice(null)

            when {
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA
                ) -> showToast(StringIds.webview_camera_permission_required_toast)
                else -> showCameraPermissionDialog()
            }
        }
    }

    /**
     * Creates an IMG_*.jpg temp file in filesDir and shares it with the camera through
     * FileProvider. getUriForFile throws if the provider is not configured for that directory.
     */
    private fun launchCameraCapture() {
        val photoFile = File.createTempFile(
            "IMG_",
            ".jpg",
            filesDir
        )
        cameraImageUri = FileProvider.getUriForFile(
            this@WebViewActivity,
            this@WebViewActivity.fileProviderAuthority,
            photoFile
        )
        cameraLauncher.launch(cameraImageUri!!)
    }

    /**
     * The result itself is ignored. The page is only told that the child closed.
     */
    private fun onChildWebViewResult(result: ActivityResult) {
        webViewLayout?.evaluateJavascript("onChildWebviewClosed();", null)
    }

    /**
     * Reports through the neverShow extra whether the close-for-good button or the plain close
     * button was used.
     */
    private fun finishWithNeverShow(neverShow: Boolean) {
        setResult(RESULT_OK, Intent().apply { putExtra("neverShow", neverShow) })
        finish()
    }

    /**
     * Returns the tapped link in the scheme_action_url extra and finishes. It is used only for
     * INTRO_NOTICE pages.
     */
    private fun finishWithSchemeUrl(uri: Uri) {
        val resultIntent = Intent().apply { putExtra("scheme_action_url", uri.toString()) }
        setResult(RESULT_OK, resultIntent)
        finish()
    }


    private fun onNormalBackClick(view: View) {
        finish()
    }

    /**
     * Dispatches the custom web view buttons: two finish with a neverShow flag, one finishes
     * plainly, and the rest drive navigation inside the web view.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.custom_webview_btn_never -> { finishWithNeverShow(true) }
            ViewIds.custom_webview_btn_close -> { finishWithNeverShow(false) }
            ViewIds.custom_webview_btn_browser_back -> webViewLayout.navigateBack()
            ViewIds.custom_webview_btn_browser_forward -> webViewLayout.navigateForward()
            ViewIds.custom_webview_btn_browser_refresh -> webViewLayout.reload()
            ViewIds.custom_webview_btn_browser_close -> finish()
            else -> Unit
        }
    }

    override fun handleResultWeb(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return super<WebResultHandler>.handleResultWeb(activity, requestCode, resultCode, data)
    }

    /**
     * Tells the page it is inactive only if the page opted in through onWebviewState. Audio
     * playback is stopped on every pause.
     */
    override fun onPause() {
        super.onPause()

        if (webviewActive) {
            try {
                webViewLayout.evaluateJavascript(
                    String.format("onWebviewStateChange('%s');", "inactive")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        AudioPlayer2.stop()
    }

    /**
     * Sends a screen analytics tag on every resume. The progress dialog is hidden only once
     * loading has finished and no DLC request is running.
     */
    override fun onResume() {
        super.onResume()
        if (webviewActive) {
            try {
                webViewLayout.evaluateJavascript(
                    String.format("onWebviewStateChange('%s');", "active")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        screenType?.let {
            analytics.sendTagScreen(it)
        } ?: kotlin.run {
            analytics.sendTagScreen(ScreenType.WEBVIEW_ETC)
        }

        if (webViewLayout.isLoadingFinished && !requesting) {
            hideProgressDialog()
        }
    }

    /**
     * Cleans up the web view and sets RESULT_OK. Any exception from these steps is swallowed so
     * super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            webViewLayout.cleanUp()
            setResult(RESULT_OK)
        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    /**
     * evaluateJavascript returns its result as a JSON string, so a handler that returns true
     * yields "true" and consumes the back press. Any other value, including "null", falls through
     * to navigateBackOrFinish.
     */
    override fun onBackPressed() {
        backHandlerName?.let { callbackName ->
            webViewLayout?.evaluateJavascript(
                callbackName
            ) { value ->
                if (value != "true") {
                    navigateBackOrFinish()
                }
            }
        } ?: run {
            navigateBackOrFinish()
        }
    }

    /**
     * Runs the page's onWebviewClose if one is defined, without waiting for it, and then finishes.
     * Every finish path in this activity goes through here.
     */
    override fun finish() {
        try {
            webViewLayout?.evaluateJavascript("if (typeof window.onWebviewClose === 'function') {" + " window.onWebviewClose()" + " }",
                null
            )
        } catch (e: Exception) {
        }
        super.finish()
    }

    /**
     * BROWSER_FULL steps back in history and falls back to the default back behaviour when there
     * is nothing to go back to. Other types with a requestUrl try navigateBack and finish if it
     * returns false. Without a requestUrl, the activity finishes directly.
     */
    private fun navigateBackOrFinish() {
        val canGoBack = webViewLayout?.requestUrl != null
        when {
            webViewLayout?.type == WebViewType.BROWSER_FULL -> if (!webViewLayout.navigateBack()) super.onBackPressed()
            canGoBack && webViewLayout?.navigateBack() == false -> finish()
            !canGoBack -> finish()
        }
    }

    /**
     * Only delegates to WebResultHandler's default. onDortalorCloseAll calls it with the page's
     * action URL.
     */
    override fun setResultCloseAllWithFinish(activity: Activity, callbackURL: String?) {
        super<WebResultHandler>.setResultCloseAllWithFinish(activity, callbackURL)
    }
}
