/*
 * Shows the blackbox settings screen and the list of recorded clips, driven by
 * BlackboxSettingsViewModel through data binding and LiveData. onCreate inflates the binding,
 * attaches the view model and then registers observers. Each observer turns a view-model event
 * into a dialog or bottom sheet, and the user's choice goes back to the view model. Each new clip
 * list rebuilds the adapter; tapping a clip offers play, save to gallery or delete, and each
 * option builds the file path as blackboxDir plus the item's file name. Saving runs on a
 * background thread, through MediaStore on Android Q and later, or as a direct copy into public
 * DCIM on older versions.
 */
package com.brisavik.navi.home.ui.more.drive

import app.blackbox.ui.BlackboxAdapter
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import blackbox.R
import app.marketing.BottomSheetChoice
import com.brisavik.navi.home.ui.main.BaseActivity
import common.R as CommonR
import app.databinding.MoreBlackboxBinding
import design.R as DesignR
import app.util4.BlackboxDialog
import app.drive.common.FileUtils
import app.drive.common.copyFile
import app.flavor.FlavorStringProvider
import app.livedata.EventObserver
import app.model5.BlackBoxItemData
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.toast.DialogUtil
import app.toast.showToast
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 블랙박스 설정 화면 액티비티
 */
class MoreBlackboxActivity : BaseActivity() {
    /**
     * Assigned in onCreate before observeViewModel runs, so the item-list observer can set the
     * adapter on it.
     */
    private lateinit var binding: MoreBlackboxBinding

    /**
     * Koin-provided view model that holds blackboxDir, the size and capacity indexes and the
     * events observed below.
     */
    private val viewModel: BlackboxSettingsViewModel by viewModel()

    /**
     * Supplies the FileProvider authority used to expose clip files to video player apps.
     */
    private val fileConfig: FlavorStringProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) return

        setTitleText(getString(R.string.more_blackbox_title))

        // Inflated with no parent and handed to addContent; setting lifecycleOwner lets bound
        // LiveData values update the views while the activity is active.
        binding = DataBindingUtil.inflate<MoreBlackboxBinding>(LayoutInflater.from(this), R.layout.activity_more_blackbox, null, false).apply {
            lifecycleOwner = this@MoreBlackboxActivity
            this.viewModel = this@MoreBlackboxActivity.viewModel
        }
        // Draws the shape_divider drawable between rows of the vertical clip list.
        binding.moreBlackboxList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { setDrawable(resources.getDrawable(R.drawable.shape_divider, null)) })
        addContent(binding.root)

        setTitleText(getString(R.string.more_blackbox_title))

        // Registered after the binding exists, because the item-list observer writes into
        // binding.moreBlackboxList.
        observeViewModel()
    }

    /**
     * with(viewModel) lets the getters and properties used below resolve against the view model
     * without a prefix.
     */
    private fun observeViewModel() = with(viewModel) {
        getMoreBlackboxOnEvent().observe(this@MoreBlackboxActivity, EventObserver {
            with(DialogUtil) {
                this@MoreBlackboxActivity.showConfirmDialog(
                    title = getString(R.string.more_blackbox_on_toast),
                    okBtnString = getString(CommonR.string.label_confirm),
                    iconRes = DesignR.drawable.navi_ic_48_info,
                    positiveListener = { }
                )
            }
        })

        // The bottom sheet preselects the row at blackboxSizeIndex and passes the tapped item to
        // setBlackboxSize; the capacity sheet below does the same with a resource array and
        // setBlackboxCapacity.
        getMoreBlackboxSizeEvent().observe(this@MoreBlackboxActivity, EventObserver {
            BottomSheetChoice.show(
                this@MoreBlackboxActivity,
                blackboxQualityTextList,
                blackboxSizeIndex
            ) { selectedItem ->
                setBlackboxSize(selectedItem)
            }
        })

        getMoreBlackboxCapacityEvent().observe(this@MoreBlackboxActivity, EventObserver {
            BottomSheetChoice.show(
                this@MoreBlackboxActivity,
                resources.getStringArray(R.array.more_blackbox_capacity_list),
                blackboxCapacityIndex
            ) { selectedItem ->
                setBlackboxCapacity(selectedItem)
            }
        })

        // The confirm button opens this app's system details screen through a package: URI so the
        // microphone permission can be granted there; cancel only dismisses.
        getMoreBlackboxVoiceNeverAskEvent().observe(this@MoreBlackboxActivity, EventObserver {
            with(DialogUtil) {
                this@MoreBlackboxActivity.showConfirmDialog(
                    title = getString(R.string.more_blackbox_permission_mic_title),
                    msg = getString(R.string.more_blackbox_permission_mic),
                    cancelBtnString = getString(CommonR.string.label_next_time),
                    okBtnString = getString(CommonR.string.label_setting),
                    negativeListener = { },
                    positiveListener = {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", packageName, null)
                        }
                        startActivity(intent)
                    }
                )
            }
        })

        // The same settings-screen flow as the microphone dialog, for the camera permission.
        getMoreBlackboxCameraNeverAskEvent().observe(this@MoreBlackboxActivity, EventObserver {
            with(DialogUtil) {
                this@MoreBlackboxActivity.showConfirmDialog(
                    title = getString(R.string.more_blackbox_permission_camera_title),
                    msg = getString(R.string.more_blackbox_permission_camera),
                    cancelBtnString = getString(CommonR.string.label_next_time),
                    okBtnString = getString(CommonR.string.label_setting),
                    negativeListener = { },
                    positiveListener = {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", packageName, null)
                        }
                        startActivity(intent)
                    }
                )
            }
        })

        // Each emitted list replaces the whole adapter, and the click callback indexes into that
        // same list, so the index and the item always come from one list.
        getMoreBlackboxItemList().observe(this@MoreBlackboxActivity) { itemList ->
            binding.moreBlackboxList.adapter = BlackboxAdapter(itemList) { idx ->
                val item = itemList[idx]

                // Item menu: play, save to gallery, delete
                BlackboxDialog.showBlackboxItemDialog(this@MoreBlackboxActivity, object : DialogInterface.OnClickListener {
                    // Positions of the options in the item dialog; which is compared against
                    // these, so they must match the dialog's option order.
                    private val viewOption = 0
                    private val downloadOption = 1
                    private val deleteOption = 2

                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // blackboxDir is joined to the name with no separator, so it must end with
                        // one, e.g. "/data/box/" + "a.mp4" gives "/data/box/a.mp4".
                        val absoluteFilePath = viewModel.blackboxDir + item.fileName

                        if (which == viewOption) {
                            val intent = Intent("android.intent.action.VIEW")
                            val file = File(absoluteFilePath)

                            // The clip is exposed as a content URI, and read and write access is
                            // granted to every activity that can handle the VIEW intent before it
                            // starts.
                            val uri = FileProvider.getUriForFile(applicationContext, fileConfig.fileProviderAuthority, file)
                            intent.setDataAndType(uri, "video/*")
                            for (resolveInfo in applicationContext.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                applicationContext.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            }
                            startActivity(intent)
                        } else if (which == downloadOption) {
                            // The copy can take long, so it runs on a plain thread while a
                            // progress dialog shows; runCatching turns any exception into saved =
                            // false, and a failed save shows no dialog.
                            showProgressDialog()
                            Thread {
                                val saved = runCatching { saveItemToGallery(item) }.isSuccess

                                hideProgressDialog()

                                // Dialogs must be shown on the main thread, so the done dialog is
                                // posted back from the worker thread.
                                runOnUiThread {
                                    if (saved) showItemDownloadDoneDialog()
                                }
                            }.start()
                        } else if (which == deleteOption) {
                            showItemDeleteDialog(item)
                        }
                    }
                })
            }
        }

        // Confirming deletes every file in blackboxDir and then asks the view model to reload,
        // which emits a new list and rebuilds the adapter.
        getMoreBlackboxDeleteAll().observe(this@MoreBlackboxActivity, EventObserver {
            with(DialogUtil) {
                this@MoreBlackboxActivity.showConfirmDialog(
                    title = getString(R.string.more_blackbox_delete_all_title),
                    msg = getString(R.string.more_blackbox_delete_desc),
                    cancelBtnString = getString(CommonR.string.label_cancel),
                    okBtnString = getString(CommonR.string.label_delete),
                    negativeListener = { },
                    positiveListener = {
                        FileUtils.deleteAllFiles(viewModel.blackboxDir)
                        viewModel.updateBlackItemList()
                    }
                )
            }
        })

        // This observer has no EventObserver wrapper, so it shows the dialog on each emission it
        // receives.
        getMoreTurnOffTelteVioEvent().observe(this@MoreBlackboxActivity) {
            showTelteVioSettingDialog(it)
        }

        // Only ShowAudioPermissionErrorToast is handled here; every other SettingsUiEvent value is
        // ignored.
        uiEvent.observe(this@MoreBlackboxActivity, EventObserver {
            when (it) {
                BlackboxSettingsViewModel.SettingsUiEvent.ShowAudioPermissionErrorToast -> {
                    this@MoreBlackboxActivity.showToast(R.string.more_blackbox_permission_denied_mic)
                }
                else -> {}
            }
        })
    }

    /**
     * Cancel passes false and confirm passes true to turnOffTelteVio, so both answers reach the
     * view model.
     */
    private fun showTelteVioSettingDialog(unit: Unit) {
        with(DialogUtil) {
            this@MoreBlackboxActivity.showConfirmDialog(
                title = getString(R.string.more_blackbox_teltevio_setting_title),
                msg = getString(R.string.more_blackbox_teltevio_setting_msg),
                cancelBtnString = getString(CommonR.string.label_cancel),
                okBtnString = getString(CommonR.string.label_confirm),
                negativeListener = {
                    viewModel.turnOffTelteVio(false)
                },
                positiveListener = {
                    viewModel.turnOffTelteVio(true)
                }
            )
        }
    }

    /**
     * Asks before deleting one clip; the list is refreshed only when deleteFile reports success,
     * so a failed delete leaves the list as it was.
     */
    fun showItemDeleteDialog(item: BlackBoxItemData) {
        with(DialogUtil) {
            this@MoreBlackboxActivity.showConfirmDialog(
                title = getString(R.string.more_blackbox_delete_title),
                msg = getString(R.string.more_blackbox_delete_desc),
                cancelBtnString = getString(CommonR.string.label_cancel),
                okBtnString = getString(CommonR.string.label_delete),
                negativeListener = { },
                positiveListener = {
                    val dirPath = viewModel.blackboxDir
                    val absoluteFilePath = dirPath + item.fileName
                    if (FileUtils.deleteFile(absoluteFilePath)) {
                        viewModel.updateBlackItemList()
                    }
                }
            )
        }
    }

    /**
     * Called from the save thread through runOnUiThread; its only button dismisses the dialog.
     */
    fun showItemDownloadDoneDialog() {
        with(DialogUtil) {
            this@MoreBlackboxActivity.showConfirmDialog(
                title = getString(CommonR.string.msg_setting_blackbox_download_done_title),
                msg = getString(CommonR.string.msg_setting_blackbox_download_done_msg),
                okBtnString = getString(CommonR.string.label_confirm),
                positiveListener = { }
            )
        }
    }

    /**
     * Runs off the main thread; any exception it throws marks the save as failed for the caller.
     */
    private fun saveItemToGallery(item: BlackBoxItemData) {
        // From Q on, the file goes through MediaStore under DCIM/BlackBox. Older versions copy
        // straight into BlackBox under the public DCIM directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Declared outside the try so each catch block can remove a MediaStore entry inserted
            // before the failure.
            var pendingUri: Uri? = null
            try {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, item.fileName)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/BlackBox")
                    // IS_PENDING set to 1 hides the new entry from other apps until the copy ends,
                    // when it is set back to 0.
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
                }

                val resolver = contentResolver
                // insert can return null; the !! below then throws, and the catch blocks rethrow
                // that exception to the caller.
                val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                pendingUri = uri

                resolver.openFileDescriptor(uri!!, "w", null).use { pfd ->
                    FileOutputStream(pfd!!.fileDescriptor).use { fileOutputStream ->
                        FileInputStream(viewModel.blackboxDir + item.fileName).use { fileInputStream ->
                        val buffer = ByteArray(8192)
                        // Counts bytes written since the last flush; with full 8192-byte reads the
                        // count first passes 1048576 after 129 reads (1056768 bytes), then flushes
                        // and resets to 0.
                        var totalBytesRead = 0
                        var bytesRead: Int

                        while (fileInputStream.read(buffer).also { bytesRead = it } != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                            if (totalBytesRead > 1048576) { // flush after roughly every 1 MB
                                fileOutputStream.flush()
                                totalBytesRead = 0
                            }
                        }
                        fileOutputStream.flush()
                        fileInputStream.close()
                        fileOutputStream.close()
                        }
                    }
                    // Setting IS_PENDING back to 0 publishes the finished file so the gallery and
                    // other apps can see it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.clear()
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        resolver.update(uri, contentValues, null, null)
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // Removes the entry if insert already succeeded, then rethrows so the caller
                // records a failure; the two catches below do the same for other exception types.
                pendingUri?.let { contentResolver.delete(it, null, null) }
                throw e
            } catch (e: IOException) {
                e.printStackTrace()
                pendingUri?.let { contentResolver.delete(it, null, null) }
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                pendingUri?.let { contentResolver.delete(it, null, null) }
                throw e
            }
        } else {
            val fileAbsolutePath = viewModel.blackboxDir + item.fileName
            // The target folder is BlackBox under the public DCIM directory, with a trailing
            // separator so the file name can be appended.
            val destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "BlackBox" + File.separator
            // A file with the same name already at the target counts as saved: nothing is copied
            // and no error is thrown.
            if (!FileUtils.isExistsFile(destPath + item.fileName)) {
                // A false result from copyFile becomes an IOException, so runCatching in the
                // caller reports the save as failed.
                if (!File(fileAbsolutePath).copyFile(this, destPath)) throw IOException("copy failed")
            }
        }
    }
}
