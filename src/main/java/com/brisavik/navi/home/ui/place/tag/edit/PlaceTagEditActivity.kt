/*
 * Runs the tag management screen. It shows the tag list from TagViewModel in a RecyclerView and
 * turns one-shot events from TagViewModel and TagEditViewModel into dialogs, toasts or moves to
 * other screens. A new tag starts in an input dialog whose text goes to validateFolder, and the
 * ValidateFolderResult event that follows either closes that dialog and moves on, or keeps it open
 * and shows a toast. The nullable `dialog` field links the two steps, so the result handler can
 * close the dialog that sent the input.
 */
package com.brisavik.navi.home.ui.place.tag.edit

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api5.ApiException2 as ApiException
import app.res.theme.ColorRes as BaseColors
import app.res.theme.IdRes as BaseIds
import app.databinding.PlaceTagEditActivityBinding
import com.brisavik.navi.base.view.NaviEditText
import com.brisavik.navi.home.ui.main.BaseActivity
import app.res2.StringIds
import app.dialog2.createDescOnlyDialog
import app.dialog2.createInputTextDialog
import app.dialog2.dpToPx
import app.resources4.ColorRes
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.resources4.ViewIds2 as ViewIds
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.livedata.EventObserver
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.place2.TagViewModel
import app.place2.TagViewModel.TagEvent
import app.dialog.DialogBuilder
import ef0.TagListAdapter
import app.toast.showToast

class PlaceTagEditActivity : BaseActivity() {
    private var adapter: TagListAdapter? = null
    private val viewModel by viewModel<TagViewModel>()
    private val tagEditViewModel by viewModel<TagEditViewModel>()
    private val screenNavigation by inject<ScreenNavigator>()
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is recreated with saved state, the method returns before setupViews
        // and observeViewModels, so this instance adds no content and registers no observers.
        if (savedInstanceState != null) {
            return
        }

        setupViews()
        observeViewModels()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on screens opened from here show up on return.
        viewModel.checkLoadData(true)
    }

    private fun setupViews() {
        setTitleText(getString(StringResourceIds.tag_my_manage))
        setActionBarVisible(true)
        updateStatusBarColor(BaseColors.color_transparent)

        findViewById<View>(ViewIds.toolbar_btn_right)?.isVisible = false

        // The layout is inflated with no parent and attachToRoot false, then passed to addContent
        // to be placed in the screen.
        val binding = DataBindingUtil.inflate<PlaceTagEditActivityBinding>(
            layoutInflater, LayoutRes.place_tag_edit_activity, null, false
        ).apply {
            lifecycleOwner = this@PlaceTagEditActivity
            viewModel = this@PlaceTagEditActivity.viewModel
            tagEditRecyclerView.layoutManager = LinearLayoutManager(tagEditRecyclerView.context)
            // The adapter gets both view models, so row actions can raise events on either of
            // them.
            adapter = TagListAdapter(
                this@PlaceTagEditActivity.viewModel, tagEditViewModel
            )
            tagEditRecyclerView.adapter = adapter
        }
        addContent(binding.root)
    }

    private fun observeViewModels() {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts on
        // each start. Each emission refills the adapter and lets the view model recompute the edit
        // button from the same list.
        viewModel.tagList.flowWithLifecycle(lifecycle).onEach {
            adapter?.setItems(it)
            viewModel.updateBtnEdit(it)
        }.launchIn(lifecycleScope)

        viewModel.uiEvent.observe(this, EventObserver { event ->
            when (event) {
                is TagEvent.ShowCreateTagWithDestination -> showNewTagDialog()
                is TagEvent.ShowDestinationAddScreen -> {
                    screenNavigation.moveDestinationAddInTagScreen(this, event.tagName)
                }
                TagEvent.Dismiss -> showDuplicateTagDialog()
                TagEvent.ShowCreateTagWithoutDestination -> showNoDestinationDialog()
                TagEvent.EditButtonClicked -> {
                    startActivity(Intent(this, RemoveTagActivity::class.java))
                }
                is TagEvent.ValidateFolderResult -> {
                    // On success the stored dialog is dismissed and cleared before moving on with
                    // the result value. On failure the dialog stays open, so the user can change
                    // the name and try again.
                    event.result.onSuccess {
                        dialog?.dismiss()
                        dialog = null
                        viewModel.showDestinationAddScreen(it)
                    }.onFailure {
                        // An ApiException shows the server's detail message when it is non-null.
                        // Any other failure, or a null detail, falls back to the generic
                        // create-folder message.
                        val message = if(it is ApiException) {
                            it.error.detailMessage ?: getString(StringResourceIds.toast_msg_fail_create_folder)
                        } else {
                            getString(StringResourceIds.toast_msg_fail_create_folder)
                        }
                        showToast(message)
                    }
                }
                else -> {}
            }
        })

        tagEditViewModel.uiEvent.observe(this, EventObserver { event ->
            when (event) {
                is TagEditViewModel.UiEvent.ShowTagEditDetail -> {
                    screenNavigation.moveTagEditDetailScreen(this, event.tagName)
                }
                else -> {}
            }
        })
    }

    private fun showDuplicateTagDialog() {
        val duplicatedMsg = getString(StringIds.msg_tag_duplicate_check)

        createDescOnlyDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            confirmBtnText = getString(StringIds.label_confirm),
            descText = duplicatedMsg
        ).show()
    }

    private fun showNoDestinationDialog() {
        val noDestinationMsg = getString(StringIds.msg_main_destination_edit_none)

        createDescOnlyDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            confirmBtnText = getString(StringIds.label_confirm),
            descText = noDestinationMsg
        ).show()
    }

    private fun showNewTagDialog() {
        // Input field of the open dialog; released once an input is submitted
        var inputView: View? = null
        // The callbacks run after the dialog is shown, so onCancel reaches this dialog through the
        // `dialog` field set below.
        val newDialog = createInputTextDialog(
            dialogBtnType = DialogBuilder.DialogBtnType.CANCEL_CONFIRM,
            titleText = getString(StringResourceIds.tag_new_tag),
            confirmBtnText = getString(StringResourceIds.text_confirm_btn),
            inputTextHint = getString(StringIds.hint_dest_edit_tags),
            cancelBtnText = getString(StringIds.label_cancel),
            onCancel = {
                dialog?.dismiss()
            },
            onConfirm = {
                viewModel.validateFolder(it.trim().toString())
                if (inputView != null) {
                    // Confirm sends the trimmed text and then drops the reference to the input
                    // field.
                    inputView = null
                }
            }
        )
        // Saved here so the ValidateFolderResult handler can dismiss it. Any earlier reference is
        // overwritten.
        dialog = newDialog

        val input = newDialog.findViewById<NaviEditText>(BaseIds.input_text)
        val btnConfirm = newDialog.findViewById<TextView>(ViewIds.btn_confirm)
        val btnClear = newDialog.findViewById<ImageView>(BaseIds.btn_input_delete)

        input.setSingleLine(true)
        // Single-line plain text with no suggestions. The IME shows a Done action and no
        // fullscreen extract editor.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        input.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE

        val hspace = input.context.dpToPx(16f)
        val tvSpace = input.context.dpToPx(40f)
        // The 40dp right padding, against 16dp on the other sides, keeps the text clear of the
        // delete icon at the end of the field.
        input.setPadding(hspace, hspace, tvSpace, hspace)

        btnClear.isVisible = true
        btnClear.setOnClickListener { input.setText("") }
        input.addTextChangedListener(createTextWatcher(input, btnConfirm))
        // Done triggers the same trimmed validation as the confirm button. Returning true consumes
        // every editor action, not only Done.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.validateFolder(input.text.toString().trim())
            }
            true
        }

        btnConfirm.setTextColor(ContextCompat.getColorStateList(newDialog.context, ColorRes.selector_btn_text_confirm))
        // Starts disabled. The text watcher enables it once the text is non-empty.
        btnConfirm.isEnabled = false

        showKeyboard(input)
        inputView = input

        // Clears focus and hides the keyboard however the dialog closes: cancel, a successful
        // validation or a back press.
        newDialog.setOnDismissListener {
            input.clearFocus()
            hideKeyboard(input)
        }
        newDialog.show()
    }

    private fun createTextWatcher(inputView: NaviEditText, btnConfirm: View) =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            // Text longer than the limit is cut back in place. For example, pasting 35 characters
            // calls setText with the first 30, which fires this method again with 30 characters
            // and puts the cursor at 30. Any non-empty text enables and selects the confirm
            // button, including spaces only, since trimming happens only at submit. Empty or null
            // text disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                if (text.isNotEmpty()) {
                    if (text.length > INPUT_TEXT_MAX) {
                        inputView.setText(text.substring(0, INPUT_TEXT_MAX))
                        inputView.setSelection(INPUT_TEXT_MAX)
                    }
                    btnConfirm.isEnabled = true
                    btnConfirm.isSelected = true
                    return
                }

                btnConfirm.isEnabled = false
                btnConfirm.isSelected = false
            }
        }

    companion object {
        /**
         * The most characters the new-tag input keeps. The text watcher cuts longer text back to
         * this length.
         */
        private const val INPUT_TEXT_MAX = 30
    }
}
