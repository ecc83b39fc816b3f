/*
 * Adapts a WebView's browser-chrome callbacks to an Activity: JavaScript alert, confirm and
 * beforeunload prompts become app dialogs, new windows opened by a user gesture go to an external
 * viewer, and closing the page's window finishes the activity. For file inputs, onShowFileChooser
 * first hands the WebView's pending callback to fileChooseCallback so the owner can answer it from
 * the camera or gallery launcher results. It then either shows a bottom sheet offering camera or
 * file or declines at once. Dismissing that sheet calls fileChooseCallback(null).
 */
package dortalor.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.launch
import androidx.core.content.ContextCompat
import app.dialog2.createDialog
import app.res2.StringIds
import app.toast.DialogUtil
import app.webview.chooser.FileSelectChooserContent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialog.DialogBuilder
import org.koin.core.component.KoinComponent
import webclient.BaseWebChromeClient

/**
 * The launchers are registered by the caller, and their results come back there rather than to
 * this class; fileChooseCallback receives the WebView's pending file callback, or null when it
 * should be dropped.
 */
internal open class PlaceWebChromeClient (
    private val activity: Activity,
    private val cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val galleryLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val fileChooseCallback: (ValueCallback<Array<Uri>>?) -> Unit
) : BaseWebChromeClient(), KoinComponent {

    private val pickImageIntent =
        Intent(
            Intent.ACTION_GET_CONTENT,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
            putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf("image/jpeg", "image/png", "image/bmp", "image/webp")
            )
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        }

    override fun onCloseWindow(window: WebView) {
        // Any window close, whichever WebView it comes from, ends the whole activity.
        activity.finish()
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Returning false tells WebView no window was created, so script-opened popups without a
        // user gesture are refused.
        if (!isUserGesture) {
            return false
        }
        var newWebViewUrl: String?
        val hitTestResult = view.hitTestResult
        // For an image inside a link, the hit-test extra holds the image source, so the link's
        // href is requested into a message and read from its "url" data key.
        newWebViewUrl = if (hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            val handler: Handler = Handler()
            val message = handler.obtainMessage()

            view.requestFocusNodeHref(message)

            val url = message.data.getString("url")
            url
        } else {
            hitTestResult.extra
        }

        // With no URL there is nothing to open, so the window request is refused.
        if (newWebViewUrl.isNullOrEmpty()) {
            return false
        }

        // The link opens in another app through ACTION_VIEW, and resultMsg is never sent, so no
        // child WebView is attached; true is returned even when no app resolves the intent.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(newWebViewUrl))
        if (browserIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(browserIntent)
        }
        return true
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // The alert's text becomes the dialog title, and only the confirm button settles the
        // JsResult.
        val dialog = activity.createDialog(
            widthPx = null,
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            titleText = message,
            confirmBtnText = activity.getString(StringIds.label_confirm),
            null,
            null,
            null,
            cancelBtnText = null,
            onCancel = {},
            onConfirm = { result.confirm() }
        )
        // A touch outside can't close the dialog, so it isn't dismissed without the JsResult being
        // settled.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return true
    }

    override fun onJsBeforeUnload(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // The confirm dialog is reused: confirm lets the page unload, cancel keeps it.
        return onJsConfirm(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // Cancel maps to result.cancel(), so the page's confirm() returns false.
        val dialog = activity.createDialog(
            widthPx = null,
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            titleText = message,
            confirmBtnText = activity.getString(StringIds.label_confirm),
            null,
            null,
            null,
            cancelBtnText = activity.getString(StringIds.label_cancel),
            onCancel = { result.cancel() },
            onConfirm = { result.confirm() }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // The callback is handed over before deciding, so the owner already holds it when a
        // launcher result arrives.
        fileChooseCallback.invoke(filePathCallback)

        val acceptTypes: Array<String>? = fileChooserParams?.acceptTypes
        // Only image or unspecified accept types open the attachment chooser
        val useImageChooser = acceptTypes?.any { t ->
            t.matches(Regex("image/.*")) || t == "*/*" || t == ""
        } != false
        val start: Array<String>? =
            acceptTypes?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.toTypedArray()

        if (useImageChooser) {
            showAttachmentChooserOptions(start)
        } else {
            // The owner's reference is cleared first, then the WebView gets null so the page's
            // input isn't left waiting.
            fileChooseCallback.invoke(null)
            filePathCallback?.onReceiveValue(null)
        }
        // True tells WebView this client has taken charge of filePathCallback.
        return true
    }

    private fun showAttachmentChooserOptions(getContentMimeType: Array<String>?) {
        // Declared before it is assigned so the click lambdas can dismiss the sheet that contains
        // them.
        var bottomSheet: BottomSheetDialogFragment? = null
        bottomSheet = with(DialogUtil) {
            // Dismissing the sheet, by cancelling or after either option, tells the owner to drop
            // its callback and releases the sheet reference.
            activity.showConfirmDialog(
                title = activity.getString(StringIds.webview_choose_attachment),
                content = {
                    FileSelectChooserContent(
                        onClickCamera = {
                            when (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)) {
                                // With camera permission granted, the camera launcher starts
                                // directly.
                                PackageManager.PERMISSION_GRANTED -> {
                                    cameraLauncher.launch()
                                }

                                PackageManager.PERMISSION_DENIED -> {
                                    // Otherwise only the permission is requested, and what follows
                                    // a grant is up to the caller's permission launcher.
                                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                            }
                            bottomSheet?.dialog?.dismiss()
                        },
                        onClickFile = {
                            galleryLauncher.launch(pickImageIntent)
                            bottomSheet?.dialog?.dismiss()
                        }
                    )
                },
                cancelable = true,
                onDismissListener = {
                    fileChooseCallback.invoke(null)
                    bottomSheet = null
                }
            )
        }
    }
}
