/*
 * Hosts a Compose tag-list editing screen backed by a Koin-supplied TagViewModel, and turns that
 * view model's progress flag and one-shot events into a loading overlay, dialogs or closing the
 * screen. Confirmation events carry a CompletableDeferred that the dialogs complete with true on
 * Yes and false on No, which answers the view model. onCreate checks the network before composing
 * anything, and when offline it shows only an error dialog. Observers are registered right after
 * the content is set, and neither happens when the activity is recreated from saved state.
 */
package com.brisavik.navi.home.ui.place.tag.edit

import android.os.Bundle
import androidx.activity.compose.setContent
import com.brisavik.navi.home.ui.main.BaseActivity
import app.res2.StringIds
import app.res2.StringIds as DesignStrings
import app.design.DrawableResources
import app.design.StyleRes
import app.dialog2.createDescOnlyDialog
import app.dialog2.createDialog
import app.dialog.DialogBuilder
import kotlinx.coroutines.CompletableDeferred
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.place2.TagViewModel
import app.toast.DialogUtil
import tagedit.EditTagListScreen
import app.resources4.StringResourceIds
import app.design.typography.TDesignTheme
import searchres.ToastStrings
import app.util2.DeviceUtils

class RemoveTagActivity : BaseActivity() {
    /**
     * Koin's viewModel delegate scopes this to the activity, so the Compose screen and the
     * observers below share one instance.
     */
    private val viewModel: TagViewModel by viewModel()

    private fun observeViewModel() {
        // Tied to this activity's lifecycle: true shows the loading overlay and false dismisses
        // it.
        viewModel.isShowProgress.observe(this) { isProgress ->
            if (isProgress) {
                with(DialogUtil) { this@RemoveTagActivity.showLoading() }
            } else {
                DialogUtil.dismissLoading(this)
            }
        }

        // The two confirm events are matched by class because they carry a deferred, the other two
        // as singletons; any other event type falls through and is ignored.
        viewModel.uiEvent.observe(this,
            EventObserver { event ->
                when (event) {
                    is TagViewModel.TagEvent.ConfirmTagRemove -> {
                        // The deferred stays incomplete until the user presses a dialog button.
                        showDeleteConfirmDialog(event.confirmDiffered)
                    }
                    is TagViewModel.TagEvent.ConfirmTagEdit -> {
                        showDeleteWithDestinationDialog(event.confirmDiffered)
                    }
                    TagViewModel.TagEvent.TagDeleteSucceeded -> {
                        // A successful delete closes the screen with no further message.
                        finish()
                    }
                    TagViewModel.TagEvent.ActionFailed -> {
                        showDeleteFailDialog()
                    }
                    else -> {
                        //pass
                    }
                }
            }
        )
    }

    private fun showDeleteFailDialog() {
        createDescOnlyDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            confirmBtnText = getString(StringIds.label_confirm),
            descText = getString(StringResourceIds.msg_tag_list_delete_fail)
        ).show()
    }

    /**
     * Reached only when there is no network at startup; cancelable is false, so a button must be
     * pressed, and only the negative (close) button is given a listener that finishes the
     * activity.
     */
    private fun showApiErrorDialog() {
        with(DialogUtil) {
            this@RemoveTagActivity.showConfirmDialog(
                title = getString(ToastStrings.toast_title_api_error_common),
                msg = getString(ToastStrings.toast_msg_api_error_common),
                cancelable = false,
                iconRes = DrawableResources.navi_ic_48_warning,
                cancelBtnString = getString(DesignStrings.label_close),
                okBtnString = getString(StringIds.label_confirm),
                negativeListener = {
                    finish()
                }
            )
        }
    }

    /**
     * No completes the deferred with false and Yes with true, so the waiting side receives the
     * user's choice.
     */
    private fun showDeleteConfirmDialog(callback: CompletableDeferred<Boolean>) {
        createDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            cancelBtnText = getString(StringIds.label_no),
            confirmBtnText = getString(StringIds.label_yes),
            titleText = getString(StringResourceIds.tag_delete),
            descText = getString(StringResourceIds.msg_tag_delete_check),
            onCancel = {
                callback.complete(false)
            },
            onConfirm = {
                callback.complete(true)
            }
        ).show()
    }

    /**
     * Same Yes/No flow as showDeleteConfirmDialog, shown for ConfirmTagEdit with the texts that
     * check deleting a tag that has destinations.
     */
    private fun showDeleteWithDestinationDialog(callback: CompletableDeferred<Boolean>) {
        createDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            cancelBtnText = getString(StringIds.label_no),
            confirmBtnText = getString(StringIds.label_yes),
            titleText = getString(StringResourceIds.msg_tag_delete_with_destination_check_title),
            descText = getString(StringResourceIds.msg_tag_delete_with_destination_check_msg),
            onCancel = {
                callback.complete(false)
            },
            onConfirm = {
                callback.complete(true)
            }
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 저장된 상태는 복원하지 않음
        if (savedInstanceState != null) {
            return
        }

        // Checked before setContent, so when offline no screen is composed and no observers are
        // registered.
        if (!DeviceUtils.isNetworkConnected(this)) {
            showApiErrorDialog()
            return
        }

        setContent {
            TDesignTheme {
                EditTagListScreen(viewModel = viewModel, onBackPressed = ::onBackPressed)
            }
        }
        observeViewModel()
    }

}
