/*
 * Hosts a web page in a Compose WebView with an optional close button, a thin progress bar while
 * loading, and back navigation that walks the page history before closing. When the page asks for
 * a file, the chrome client stores the WebView's callback in the file-level filePickerCallback.
 * The camera, gallery and permission launchers each answer that callback with a one-element Uri
 * array or with null. A camera bitmap is turned into a content Uri by getImageUri, which saves it
 * to MediaStore, and the stored callback is cleared when the screen leaves composition.
 */
package app.poi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import ui.compose.screen.BtnWithIcon
import app.data.CompositeConfig
import app.util4.CookieHelper as CookieUtil
import app.toast.DialogUtil
import vertical.common.compose.singleClickable
import org.koin.compose.koinInject
import app.web.NaviWebClient
import dortalor.web.PlaceWebChromeClient
import java.io.ByteArrayOutputStream
import design.R as DesignR
import icons.R as IconsR
import resources.R as ResourcesR

// Pending file chooser callback of the WebView, answered by the activity result launchers.
private var filePickerCallback: ValueCallback<Array<Uri?>>? = null

/**
 * The alpha value fades the whole column and also turns on the back handler, which is active only
 * when alpha is exactly 1F. onLoaded is called on every recomposition in which the page is not
 * loading, so it may run more than once.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PlaceWebViewScreen(
    modifier: Modifier = Modifier,
    url: String,
    alpha: Float,
    showCloseButton: Boolean = true,
    onLoaded: (() -> Unit)? = null,
    onClickClose: () -> Unit,
    config: CompositeConfig = koinInject(),
) {
    // 웹뷰 로딩
    val activity = LocalContext.current as AppCompatActivity
    val navigator = rememberWebViewNavigator()
    // The empty header map means the url is loaded with no extra HTTP headers.
    val webViewState = rememberWebViewState(url, additionalHttpHeaders = emptyMap())

    // The camera preview returns null when the user cancels. A non-null bitmap goes through
    // getImageUri, and if saving fails the resulting null Uri becomes a null answer, so the page's
    // file input always gets a reply.
    val cropActivityResultLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicturePreview()) { bitmap ->
            if (bitmap != null) {
                val uri = getImageUri(activity, bitmap!!)
                filePickerCallback?.onReceiveValue(uri?.let { u -> Array<Uri?>(1) { u } })
            } else {
                filePickerCallback?.onReceiveValue(null)
            }
        }
    // Only RESULT_OK with a data Uri produces a one-element array. Cancel, any other result code,
    // or a missing Uri answers null, which ends the WebView's file chooser request with no file.
    val singleMediaLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { res ->
            when (res.resultCode) {
                Activity.RESULT_OK -> {
                    val data = res.data?.data
                    if (data != null) {
                        filePickerCallback?.onReceiveValue(Array<Uri?>(1) { data })
                    } else {
                        filePickerCallback?.onReceiveValue(null)
                    }
                }

                Activity.RESULT_CANCELED -> {
                    filePickerCallback?.onReceiveValue(null)
                }

                else -> {
                    filePickerCallback?.onReceiveValue(null)
                }
            }
        }
    // When permission is granted, the camera preview opens directly and its result answers the
    // stored callback.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract =
            ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                cropActivityResultLauncher.launch()
            } else {
                // The callback is answered before the dialog is shown, so the pending file request
                // ends even if the user then goes to settings.
                filePickerCallback?.onReceiveValue(null)
                // The positive button opens this app's details page in system settings, built from
                // "package:" plus the package name, with NEW_TASK and CLEAR_TASK flags. The
                // negative button only dismisses the dialog.
                DialogUtil.showConfirmDialog(
                    activity,
                    false,
                    activity.getString(ResourcesR.string.webview_camera_permission_settings),
                    iconRes = IconsR.drawable.navi_ic_48_info,
                    message = activity.getString(ResourcesR.string.webview_camera_permission_required_toast),
                    positiveText = activity.getString(ResourcesR.string.webview_goto_setting),
                    negativeText = activity.getString(ResourcesR.string.label_cancel),
                    onClickNegative = { },
                    onClickPositive = { _ ->
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.packageName),
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).also { intent ->
                            activity.startActivity(intent)
                        }
                    },
                )
            }
        }
    )

    val webviewClient = NaviWebClient(activity, null)
    Column(
        modifier = modifier.alpha(alpha),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showCloseButton) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // singleClickable wraps onClickClose, the same close action the back handler falls
                // back to.
                BtnWithIcon(
                    icon = DesignR.drawable.ic_24_close_black,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
                        .size(28.dp)
                        .singleClickable { onClickClose() }
                )
            }
        }
        // A 2 dp full-width bar stands in for the page while it loads, and disappears once
        // isLoading turns false.
        if (webViewState.isLoading) {
            LinearProgressIndicator(
                modifier = Modifier
                    .height(2.dp)
                    .fillMaxWidth()
            )
        } else {
            onLoaded?.invoke()
        }
        // Flushing writes the cookie store to persistent storage after a load finishes. This
        // repeats on any recomposition while the state stays Finished.
        if (webViewState.loadingState == LoadingState.Finished) {
            CookieManager.getInstance().flush()
        }
        // captureBackPresses is off because the BackHandler at the end of this function decides
        // between going back in the history and closing.
        WebView(
            state = webViewState,
            factory = { context -> android.webkit.WebView(context).apply { layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ) } },
            captureBackPresses = false,
            navigator = navigator,
            onCreated = { webView ->
                CookieUtil.setNaviDefaultCookies(url)
                var cookieManager = CookieManager.getInstance()
                with(webView) {
                    // Default cookies are set for the url before the settings run. Both
                    // first-party and third-party cookies are accepted for this WebView, and mixed
                    // content uses compatibility mode.
                    with(this.settings) {
                        cookieManager.setAcceptCookie(true)
                        this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        cookieManager.setAcceptThirdPartyCookies(webView, true)
                        // The configured suffix is appended to the existing agent with a single
                        // space between them; for example, "Mozilla/5.0 X" with suffix "App/1"
                        // becomes "Mozilla/5.0 X App/1". If the default agent is null or empty,
                        // the suffix alone is used.
                        this.userAgentString = if (this.userAgentString.isNullOrEmpty()) {
                            config.userAgentSuffix
                        } else {
                            "${this.userAgentString} ${config.userAgentSuffix}"
                        }
                        // 자바스크립트 활성화
                        this.javaScriptEnabled = true
                        // 새창 띄우기 활성화
                        this.javaScriptCanOpenWindowsAutomatically = true
                        this.allowFileAccess = true
                        this.domStorageEnabled = true
                        // A text zoom of 100 keeps page text at 100 percent.
                        this.textZoom = 100
                        // Nested scrolling lets the WebView cooperate with a scrolling Compose
                        // parent. The horizontal scroll bar is hidden, and the vertical one is
                        // drawn over the content.
                        webView.isNestedScrollingEnabled = true
                        webView.isHorizontalScrollBarEnabled = false
                        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
                    }
                }
            },
            client = webviewClient,
            chromeClient = PlaceWebChromeClient(
                activity = activity,
                cameraPermissionLauncher = permissionLauncher,
                galleryLauncher = singleMediaLauncher,
                cameraLauncher = cropActivityResultLauncher,
                fileChooseCallback = object : (ValueCallback<Array<Uri>>?) -> Unit {
                    override fun invoke(filePathCallback: ValueCallback<Array<Uri>>?) {
                        // The WebView's callback is stored through an unchecked cast to the
                        // nullable-element type that the launchers answer with.
                        filePickerCallback = filePathCallback as ValueCallback<Array<Uri?>>?
                    }
                }
            )
        )
    }
    // Clearing the shared callback on dispose keeps a launcher result that arrives later from
    // answering the request of a WebView that is gone.
    DisposableEffect(Unit) {
        onDispose { filePickerCallback = null }
    }
    // Back first steps through the page history, and only closes the screen when there is nothing
    // left to go back to.
    BackHandler(alpha == 1F) {
        if (navigator.canGoBack) {
            navigator.navigateBack()
        } else {
            onClickClose()
        }
    }
}

/**
 * The bitmap is first compressed to JPEG at quality 100 into memory, and a RuntimeException there
 * returns null.
 */
fun getImageUri(context: Context, bitmap: Bitmap): Uri? {
    val bytes = ByteArrayOutputStream()
    try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    } catch (e: RuntimeException) {
        e.toString()
        return null
    }
    // insertImage stores the bitmap in the shared image collection under the title "Title" with no
    // description. It returns the new item's content Uri as a string, or null when the insert
    // fails.
    val path = MediaStore.Images.Media.insertImage(
        context.contentResolver,
        bitmap,
        "Title",
        null
    )
    // A null path gives a null Uri, which the camera branch passes on as a null answer to the file
    // chooser.
    return path?.let { Uri.parse(it) }
}
