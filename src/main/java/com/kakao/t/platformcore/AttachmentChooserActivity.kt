/*
 * Runs as an activity with no visible UI that gets files from the user and hands them back as an
 * activity result. On creation it checks the requested MIME types: image or catch-all requests get
 * a camera-or-file dialog, and anything else goes straight to the document picker. The camera path
 * goes through a permission check and writes into a FileProvider URI backed by a temp file. Picked
 * documents are copied into app temp files on the IO dispatcher. photoUri and isPickerPending are
 * saved across recreation, so a restored instance waits for the pending result instead of starting
 * the flow again.
 */
package com.kakao.t.platformcore

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.dialog.CheckableItemAdapter
import dialogs.standardDialog
import app.identity2.ChooserMode
import app.identity2.FileChooserRequest
import app.identity2.FileChooserResult
import common.TempFiles
import app.resources.provider.ToastHelper
import extensions.putMavericksArgs
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.error3.getDefaultMessage
import app.download2.ColorParser
import base.ui.BaseActivity
import permissions.registerPermissionRequest
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import layouts.LayoutIds

class AttachmentChooserActivity : BaseActivity() {
    /**
     * Supplies the toast text shown when camera permission is refused, resolved against the
     * context that registerPermissionRequest passes in.
     */
    private object CameraPermissionMessage : (Context) -> String {
        override fun invoke(context: Context): String =
            context.getString(StringIds.useraware_webview_camera_permission_required_toast)
    }

    /**
     * The request read from the launching intent; its mimeType.types and fileOpenMode choose every
     * branch below.
     */
    private val arg: FileChooserRequest by intentArg()

    /**
     * Kept as a field and in saved state because the TakePicture callback reports only success,
     * not where the photo was written.
     */
    private var photoUri: Uri? = null

    /**
     * Set just before any picker, camera or permission prompt is launched, so a recreated activity
     * does not launch another one.
     */
    private var isPickerPending = false

    /**
     * Launchers are registered as field initializers so registration happens before the activity
     * starts, which the result API requires.
     */
    private val takePhotoLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture(), ::onPhotoTaken)

    /**
     * Denial finishes with no result set; a grant goes straight into the camera.
     */
    internal val cameraPermissionLauncher: ActivityResultLauncher<Unit> =
        registerPermissionRequest(
            Manifest.permission.CAMERA,
            CameraPermissionMessage,
            onDenied = { finish() },
            onGranted = { launchCamera() }
        )

    private val singleFilePicker: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument(), ::onUriPicked)

    private val multipleFilePicker: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), ::onUrisPicked)

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Disabled before super.onCreate so the entry animation of this invisible activity is
        // suppressed, matching finish.
        overridePendingTransition(0, 0)

        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri")
            isPickerPending = savedInstanceState.getBoolean("picker_pending")
        }

        setContentView(LayoutIds.activity_dummy)

        // On first launch the flag is false and the flow starts; after recreation with a pending
        // launch, the result arrives through the registered launchers instead.
        if (!isPickerPending) {
            selectPickerSource(arg.mimeType.types)
        }
    }

    private fun selectPickerSource(mimeTypes: List<String>) {
        // 이미지 파일이거나 모든 종류의 파일이면 카메라로 찍은 이미지를 첨부하는 기능제공해야 함
        val isImageFileOrAll = arg.mimeType.types.any { mType ->
            Regex("image/.*").matches(mType) || mType == "*/*" || mType == ""
        }
        if (isImageFileOrAll) {
            showAttachmentDialog(mimeTypes)
        } else {
            launchFilePicker(mimeTypes)
        }
    }

    /**
     * Copies each picked document in order; any failure abandons the whole batch, shows a toast
     * and finishes without setting a result.
     */
    private fun onUrisPicked(uris: List<Uri>?) = lifecycleScope.launch {
        try {
            uris!!.map { uri ->
                val file = withContext(Dispatchers.IO) { copyUriToTempFile(uri) }
                file.toUri()
            }.let { setResultUris(it) }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation ends the coroutine instead of being reported
            // as an error toast.
            throw e
        } catch (e: Throwable) {
            Timber.w(e)
            ColorParser.toast(
                this@AttachmentChooserActivity,
                e.getDefaultMessage(this@AttachmentChooserActivity, false)
            )
        }
        // Reached both after a successful copy and after a handled error.
        finish()
    }

    private fun onUriPicked(uri: Uri?) = lifecycleScope.launch {
        try {
            // A null uri, as when the picker is dismissed, skips both lets, so the activity
            // finishes with no result.
            uri?.let {
                withContext(Dispatchers.IO) { copyUriToTempFile(it) }
            }?.let {
                setResultUris(listOf(it.toUri()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.w(e)
            ColorParser.toast(
                this@AttachmentChooserActivity,
                e.getDefaultMessage(this@AttachmentChooserActivity, false)
            )
        }
        finish()
    }

    /**
     * If the capture fails or photoUri is null, the activity finishes without setting a result.
     */
    private fun onPhotoTaken(success: Boolean) {
        if (success) {
            photoUri?.let { setResultUris(listOf(it)) }
        }
        finish()
    }

    private fun onDialogCancelled(di: DialogInterface) {
        finish()
    }

    private fun copyUriToTempFile(sourceUri: Uri): File {
        val mimeType = contentResolver.getType(sourceUri)
        val ext = mimeType?.takeIf { it.startsWith("image") }
            ?.let { ".jpg" } ?: ".tmp"
        val tempFile = TempFiles.createAppTempFile(this, ext)

        (contentResolver.openInputStream(sourceUri) ?: throw NullPointerException("stream is null")).use { input ->
            BufferedOutputStream(FileOutputStream(tempFile)).use { output ->
                input.copyTo(output)
            }
        }
        return tempFile
    }

    private fun launchCamera() {
        @Suppress("NAME_SHADOWING")
        val photoUri = TempFiles.createAppTempFile(this, ".jpg").let {
            FileProvider.getUriForFile(
                this, ToastHelper.getFileProviderAuthority(this),
                it
            )
        }
        // Stored before launching so that onPhotoTaken and onSaveInstanceState see this URI.
        this.photoUri = photoUri
        isPickerPending = true
        takePhotoLauncher.launch(photoUri)
    }

    private fun launchFilePicker(mimeTypes: List<String>) {
        isPickerPending = true
        // SINGLE uses OpenDocument and MULTIPLE uses OpenMultipleDocuments; any other mode
        // launches nothing.
        when (arg.fileOpenMode) {
            ChooserMode.SINGLE -> singleFilePicker.launch(mimeTypes.toTypedArray())
            ChooserMode.MULTIPLE -> multipleFilePicker.launch(mimeTypes.toTypedArray())
            else -> {}
        }
    }

    /**
     * Wraps the URIs in FileChooserResult, packed into the result intent through putMavericksArgs.
     */
    private fun setResultUris(uris: List<Uri>) {
        setResult(
            Activity.RESULT_OK,
            Intent().putMavericksArgs(FileChooserResult(uris))
        )
    }

    private fun showAttachmentDialog(mimeTypes: List<String>) {
        standardDialog {
            title(StringIds.useraware_webview_choose_attachment)
            list {
                adapter(CheckableItemAdapter(listOf(
                    CheckableItemAdapter.CheckableItemData(
                        title = getString(StringIds.home_attach_photo),
                        icon = DrawableIds.ic_24_camera
                    ),
                    CheckableItemAdapter.CheckableItemData(
                        title = getString(StringIds.home_attach_file),
                        icon = DrawableIds.ic_24_folder,
                    ),
                ), false, 0, onItemClick = { pos ->
                    when (pos) {
                        // Positions follow the list order: 0 is the camera row and 1 is the file
                        // row.
                        0 -> {
                            when (
                                PermissionChecker.checkSelfPermission(
                                    this@AttachmentChooserActivity, Manifest.permission.CAMERA
                                )
                            ) {
                                PermissionChecker.PERMISSION_DENIED -> {
                                    dialog.dismiss()
                                    // Set before the prompt so that recreation during the system
                                    // permission dialog does not reopen the chooser.
                                    isPickerPending = true
                                    cameraPermissionLauncher.launch(Unit)
                                }
                                PermissionChecker.PERMISSION_GRANTED -> {
                                    dialog.dismiss()
                                    launchCamera()
                                }
                                // Under an app-op denial the dialog closes and the activity finishes.
                                PermissionChecker.PERMISSION_DENIED_APP_OP -> {
                                    dialog.dismiss()
                                    finish()
                                }
                            }
                        }
                        1 -> {
                            launchFilePicker(mimeTypes)
                            dialog.dismiss()
                        }
                    }
                }))
            }
            cancelable(true)
        }.apply {
            // Cancelling the dialog, by back press or an outside tap, finishes the activity with
            // no result.
            setOnCancelListener(::onDialogCancelled)
        }.show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("photo_uri", photoUri)
        outState.putBoolean("picker_pending", isPickerPending)
    }

}
