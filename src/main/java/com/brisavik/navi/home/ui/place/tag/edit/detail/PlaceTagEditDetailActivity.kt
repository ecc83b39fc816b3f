/*
 * Shows the destinations stored under one tag and lets the user select and remove them, or rename,
 * share or delete the tag itself. The tag name comes from the launching intent into
 * DestinationTagEditViewModel, which feeds the list, the selection count and the bottom button
 * labels. TagViewModel runs the tag operations and answers with events that the activity turns
 * into dialogs, toasts, title changes or finishing the screen. Its confirmation events carry a
 * CompletableDeferred that the shown dialog completes with true or false. HomeViewModel edit
 * events open the destination edit screen, and an OK result refreshes both the tag list and the
 * destination list.
 */
package com.brisavik.navi.home.ui.place.tag.edit.detail

import df0.TagListAdapter
import android.app.Activity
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
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api5.ApiException2 as ApiException
import com.jakewharton.rxbinding2.view.clicks
import com.brisavik.navi.base.view.NaviEditText
import com.brisavik.navi.base.view.NaviTextView
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel.UiEvent
import com.brisavik.navi.home.util.NaviShareHelper
import app.databinding.PlaceTagEditDetailActivityBinding
import destination.Destination
import app.dialog2.createBottomSheetDialog
import app.dialog2.createDescOnlyDialog
import app.dialog2.createDialog
import app.dialog2.createInputTextDialog
import app.dialog2.dpToPx
import home.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.confirmdialog.DebounceClickListener
import app.livedata.EventObserver
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.place2.HomeViewModel
import app.place2.TagViewModel
import app.dialog.DialogBuilder.DialogBtnType
import app.toast.DialogUtil
import app.toast.showToast
import app.util4.AppLauncher
import app.util4.lastEventTime
import androidx.core.view.isVisible
import app.R as AppR
import base.R as BaseR
import design.R as DesignR

/**
 * Activity that wires three view models to one data-bound layout. onCreate must call loadTagName
 * before setupViews, because the title and the visibility of the toolbar menu button read tagName
 * and isUserTag. setupViews must run before observeViewModel, because the observers touch binding
 * and the adapter.
 */
@Suppress("ComplexCondition", "SameParameterValue")
class PlaceTagEditDetailActivity : BaseActivity() {

    private lateinit var binding: PlaceTagEditDetailActivityBinding
    private val viewModel: DestinationTagEditViewModel by viewModel()
    /**
     * Stays null until setupViews creates the adapter. It is kept here so event handlers can read
     * the current selection through selectItems.
     */
    private var adapter: TagListAdapter? = null
    private val tagViewModel: TagViewModel by viewModel()
    private val homeViewModel: HomeViewModel by viewModel()

    private val screenNavigation: ScreenNavigator by inject()

    /**
     * Holds the open rename dialog so the UpdateFolderResult handler can dismiss it once the
     * rename succeeds; it is set back to null afterwards.
     */
    private var inputDialog: Dialog? = null

    companion object {
        /**
         * Request code passed to the destination edit screen; onActivityResult uses it to
         * recognise that screen's result.
         */
        const val REQ_CODE_DESTINATION_EDIT = 2000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null)
            return
        loadTagName()
        setupViews()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so nothing is reloaded when the user backs out
        // of editing.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REQ_CODE_DESTINATION_EDIT) {
            // After a destination was edited, both the tag list and the destinations under this
            // tag are reloaded, since the edit may have changed either.
            tagViewModel.refreshTagList(true)
            viewModel.updateDestinationList()
        }
    }

    private fun loadTagName() {
        // A missing extra gives null, which getTitleText later shows as the generic "my place"
        // title.
        val tagName = intent.getStringExtra("tagName")
        viewModel.updateTagName(tagName)
    }

    private fun setupViews() {
        setActionBarVisible(true); updateStatusBarColor(BaseR.color.color_transparent)
        setBackVisible(true)
        setTitleText(getTitleText(viewModel.tagName))

        // The right toolbar button, which opens the rename/share/delete menu, is shown only for
        // user tags. Clicks are debounced by 500 ms so a double tap opens the sheet once.
        if (!viewModel.isUserTag) {
            findViewById<View>(R.id.toolbar_btn_right)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.toolbar_btn_right)?.run {
                visibility = View.VISIBLE
                setOnClickListener(DebounceClickListener(
                    View.OnClickListener { showMenuBottomSheet() }, 500L
                ))
            }
        }

        // The layout is inflated with no parent and then attached through addContent, so
        // BaseActivity owns where the content goes.
        DataBindingUtil.inflate<PlaceTagEditDetailActivityBinding>(
            layoutInflater,
            R.layout.place_tag_edit_detail_activity,
            null,
            false
        ).also {
            this.binding = it
            it.editViewModel = viewModel
            // Needed so LiveData bound in the layout is observed with this activity's lifecycle.
            it.lifecycleOwner = this
            it.tagDetailRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                // The adapter gets both view models: viewModel for selection state and
                // homeViewModel for item actions, such as the destination edit event handled
                // further down.
                adapter = TagListAdapter(
                    viewModel,
                    homeViewModel,
                ).also {
                    this@PlaceTagEditDetailActivity.adapter = it
                }
            }
        }

        addContent(binding.root)
    }

    private fun observeViewModel() {
        viewModel.apply {
            destinationList.observe(this@PlaceTagEditDetailActivity) { updateList(it) }

            uiEvent.observe(this@PlaceTagEditDetailActivity, EventObserver { event: UiEvent ->
                when (event) {
                    is UiEvent.ConfirmTag -> {
                        // With no adapter or no selection list the event is dropped; otherwise the
                        // selected destination ids are removed from this tag by name.
                        val items = adapter?.selectItems ?: return@EventObserver
                        val destinationIdList = items.map { it.destinationId }
                        tagViewModel.deleteDestinationInTag(destinationIdList, viewModel.tagName)
                    }

                    is UiEvent.SaveTag -> {
                        val tag = viewModel.tagName ?: return@EventObserver
                        screenNavigation.moveDestinationAddInTagScreen(this@PlaceTagEditDetailActivity, tag)
                    }

                    UiEvent.DeleteDestination -> {
                        // Same selection handling as ConfirmTag, but passes null instead of the
                        // tag name to deleteDestinationInTag.
                        val items = adapter?.selectItems ?: return@EventObserver
                        val destinationIdList = items.map { it.destinationId }
                        tagViewModel.deleteDestinationInTag(destinationIdList, null)
                    }
                }
            })

            viewModel.showDeleteToast.observe(this@PlaceTagEditDetailActivity) { show ->
                if (show) {
                    showToast(getString(R.string.toast_msg_delete_limit_recent_dest))
                }
            }

            // Rewrites the bottom button labels whenever the selection count changes, depending on
            // which button layout is visible. With the single button shown, 2 selected items give
            // the "delete with count" text for 2.
            checkedItemSize.observe(this@PlaceTagEditDetailActivity) {
                when {
                    binding.editTabOneBtn.isVisible -> binding.editTabOneBtn.text =
                        getString(R.string.tag_select_place_delete_with_count, it)
                    binding.editTabTwoBtnLayer.isVisible -> {
                        val checked = viewModel.checkedItemSize.value ?: 0
                        // In the two-button layout, the left button reads "add destination" while
                        // nothing is checked, and turns into a counted tag-delete label once at
                        // least one item is checked.
                        binding.editTabLeftBtn.text = if (checked > 0) {
                            getString(R.string.tag_edit_detail_delete_tag_with_count, it)
                        } else {
                            getString(R.string.label_tag_destination_add)
                        }
                        binding.editTabRightBtn.text =
                            getString(R.string.tag_edit_detail_delete_place_with_count, it)
                    }
                }
            }
        }

        // Collected only while the lifecycle is at least started. A new tag list reloads the
        // destinations only when it still holds a tag with this screen's name.
        tagViewModel.tagList.flowWithLifecycle(lifecycle)
            .onEach { list ->
                if (list.find { it.tagName == viewModel.tagName } != null) {
                    viewModel.updateDestinationList()
                }
            }
            .launchIn(lifecycleScope)

        tagViewModel.uiEvent.observe(this, EventObserver { event: TagViewModel.TagEvent ->
            when (event) {
                is TagViewModel.TagEvent.ShowTagNameEdit -> showRenameDialog(event.currentTagName)

                is TagViewModel.TagEvent.TagNameChanged -> {
                    // After a rename the screen switches to the new name, reloads the destinations
                    // under it and retitles the toolbar; setBackVisible is set again together with
                    // the title.
                    viewModel.updateTagName(event.currentTagName)
                    viewModel.updateDestinationList()
                    setTitleText(getTitleText(viewModel.tagName))
                    setBackVisible(true)
                }
                is TagViewModel.TagEvent.Dismiss -> {
                    // A Dismiss event is answered with the duplicate-name notice.
                    showDuplicateDialog()
                }
                // Both successful deletions close the screen, because the list it showed no longer
                // applies.
                TagViewModel.TagEvent.DestinationDeleteSucceeded -> finish()
                TagViewModel.TagEvent.TagDeleteSucceeded -> finish()

                is TagViewModel.TagEvent.ShareTagUrl -> {
                    // Sharing needs the current tag name; with a null name the URL event is
                    // ignored.
                    viewModel.tagName?.let { tagName ->
                        shareTagOrInstall(tagName, event.tagUrl)
                    }
                }
                TagViewModel.TagEvent.ShowTagUrlUnavailable -> {
                    showToast(R.string.msg_tag_share_fail)
                }
                is TagViewModel.TagEvent.ConfirmTagAdd -> showDeleteTagDestinationDialog(event.confirmDiffered)
                is TagViewModel.TagEvent.ConfirmTagRemove -> showDeleteTagDialog(event.confirmDiffered)
                is TagViewModel.TagEvent.ConfirmTagEdit -> showDeleteTagWithDestinationDialog(event.confirmDiffered)
                is TagViewModel.TagEvent.ConfirmTagDelete -> showDeleteDestinationDialog(event.confirmDiffered)

                is TagViewModel.TagEvent.UpdateFolderResult -> event.result.apply {
                    // On success the rename dialog is closed and the new name is passed on through
                    // successChangeTagName. On failure the dialog stays open so the user can
                    // correct the input.
                    if (isSuccess) {
                        inputDialog?.dismiss()
                        inputDialog = null
                        tagViewModel.successChangeTagName(getOrThrow())
                    }
                    val exception = exceptionOrNull()
                    exception?.let {
                        // An ApiException's detail message is preferred; a null detail or any
                        // other exception falls back to the generic folder-edit failure text.
                        val message = if (exception is ApiException) {
                            exception.error.detailMessage ?: getString(R.string.toast_msg_fail_edit_folder)
                        } else getString(R.string.toast_msg_fail_edit_folder)
                        showToast(message)
                    }
                }
                else -> {
                }
            }
        })

        // Shows or hides the shared loading indicator, following TagViewModel's progress flag.
        tagViewModel.isShowProgress.observe(this) {
            with(DialogUtil) {
                if (it) showLoading() else dismissLoading()
            }
        }

        homeViewModel.uiEvent.observe(this, EventObserver { event: HomeViewModel.UiEvent ->
            when (event) {
                is HomeViewModel.UiEvent.DestinationEditEvent ->
                    screenNavigation.moveDestinationEditScreen(
                        event.destination, this, reqCode = REQ_CODE_DESTINATION_EDIT,
                    )
                else -> {
                }
            }
        })
    }

    /**
     * Called on every new destination list. Selection state is reset in the view model and the
     * adapter before the new items are set, so no checked items carry over into the new list.
     */
    private fun updateList(destinationList: List<Destination>) {
        viewModel.updateDisableBtn()
        viewModel.updateSelectItemSize(0)
        adapter?.apply {
            clearSelectItems()
            setItems(destinationList)
        }

        // The toolbar subtitle is the item count after a leading space, for example " 3" for three
        // destinations.
        setTitleDescript(" ${destinationList.size}")
    }

    /**
     * null gives the "my place" title, an empty name gives the "no tag" label, and any other name
     * is shown unchanged.
     */
    private fun getTitleText(tagName: String?): String =
        when (tagName) {
            null -> getString(R.string.tag_my_place)
            "" -> getString(AppR.string.label_tag_noTag)
            else -> tagName
        }

    /**
     * Each confirmation dialog below completes the deferred with false on "no" and true on "yes".
     * If the dialog is closed some other way, it stays uncompleted.
     */
    private fun showDeleteTagDestinationDialog(confirmDiffered: CompletableDeferred<Boolean>) {
        createDialog(
            dialogBtnType = DialogBtnType.CANCEL_CONFIRM,
            titleText = getString(R.string.tag_select_place_delete_in_tag),
            descText = getString(R.string.tag_select_place_delete_in_tag_dec),
            cancelBtnText = getString(AppR.string.label_no),
            confirmBtnText = getString(AppR.string.label_yes),
            onCancel = { confirmDiffered.complete(false) },
            onConfirm = { confirmDiffered.complete(true) }
        ).show()
    }

    private fun showDeleteTagDialog(confirmDiffered: CompletableDeferred<Boolean>) {
        createDialog(
            dialogBtnType = DialogBtnType.CANCEL_CONFIRM,
            titleText = getString(R.string.tag_delete),
            descText = getString(R.string.msg_tag_delete_check),
            cancelBtnText = getString(AppR.string.label_no),
            confirmBtnText = getString(AppR.string.label_yes),
            onCancel = { confirmDiffered.complete(false) },
            onConfirm = { confirmDiffered.complete(true) }
        ).show()
    }

    private fun showDeleteTagWithDestinationDialog(confirmDiffered: CompletableDeferred<Boolean>) {
        createDialog(
            dialogBtnType = DialogBtnType.CANCEL_CONFIRM,
            titleText = getString(R.string.msg_tag_delete_with_destination_check_title),
            descText = getString(R.string.msg_tag_delete_with_destination_check_msg),
            cancelBtnText = getString(AppR.string.label_no),
            confirmBtnText = getString(AppR.string.label_yes),
            onCancel = { confirmDiffered.complete(false) },
            onConfirm = { confirmDiffered.complete(true) }
        ).show()
    }

    private fun showDeleteDestinationDialog(confirmDiffered: CompletableDeferred<Boolean>) {
        createDialog(
            dialogBtnType = DialogBtnType.CANCEL_CONFIRM,
            titleText = getString(R.string.label_tag_destination_delete),
            descText = getString(AppR.string.msg_destination_delete_check),
            cancelBtnText = getString(AppR.string.label_no),
            confirmBtnText = getString(AppR.string.label_yes),
            onCancel = { confirmDiffered.complete(false) },
            onConfirm = { confirmDiffered.complete(true) }
        ).show()
    }

    /**
     * One-button notice shown when TagViewModel sends Dismiss.
     */
    private fun showDuplicateDialog() {
        createDescOnlyDialog(
            dialogBtnType = DialogBtnType.CONFIRM_ONLY,
            descText = getString(AppR.string.msg_tag_duplicate_check),
            confirmBtnText = getString(AppR.string.label_confirm)
        ).show()
    }

    /**
     * The confirm button passes the dialog's text and the old name to updateFolder without closing
     * the dialog; closing happens only in the success branch of UpdateFolderResult.
     */
    private fun showRenameDialog(oldName: String) {
        // The cancel lambda reads inputDialog when it is clicked, by which time the assignment has
        // finished, so it dismisses this same dialog.
        inputDialog = createInputTextDialog(
            dialogBtnType = DialogBtnType.CANCEL_CONFIRM,
            titleText = getString(R.string.tag_rename),
            cancelBtnText = getString(AppR.string.label_cancel),
            onCancel = { inputDialog?.dismiss() },
            confirmBtnText = getString(AppR.string.label_confirm),
            inputTextHint = getString(AppR.string.hint_dest_edit_tags),
            onConfirm = { text ->
                tagViewModel.updateFolder(text, oldName)
            }
        ).apply {
            // Runs on the dialog object itself, before show, so the input field is prepared when
            // it first appears.
            initTagRenameEditText(this, oldName)
            show()
        }
    }

    /**
     * Finds the dialog's confirm button, input field and clear button by id, then sets up the
     * field, its limits and Done-key handling.
     */
    private fun initTagRenameEditText(dialog: Dialog, oldName: String) {
        fun getConfirmText(dialog: Dialog) = dialog.findViewById<TextView>(R.id.btn_confirm)
        fun getEditText(dialog: Dialog) = dialog.findViewById<NaviEditText>(BaseR.id.input_text)
        fun getDeleteText(dialog: Dialog) = dialog.findViewById<ImageView>(BaseR.id.btn_input_delete)

        val inputText = getEditText(dialog)
        inputText.apply {
            // The old name is set before the text watcher is attached, so it does not enable the
            // confirm button; the button stays disabled until the user edits.
            setText(oldName)
            setSingleLine()
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
            // The end padding is 40 dp against 16 dp on the other sides.
            setPadding(context.dpToPx(16f), context.dpToPx(16f), context.dpToPx(40f), context.dpToPx(16f))
        }

        val confirmText = getConfirmText(dialog)

        // The clear button is made visible and empties the field. The watcher then sees an empty
        // string and disables the confirm button.
        getDeleteText(dialog)
            .run {
                visibility = View.VISIBLE
                setOnClickListener {
                    clearInputText(inputText)
                }
            }

        inputText.addTextChangedListener(createTextWatcher(oldName, inputText, confirmText))

        inputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The Done key submits the trimmed text with the old name, the same call the
                // confirm button makes. Any editor action is reported as handled.
                tagViewModel.updateFolder(inputText.text.toString().trim(), oldName)
            }
            return@setOnEditorActionListener true
        }

        confirmText.apply {
            // Color selector for the confirm text; it is disabled here and the watcher switches it
            // on for non-empty input.
            setTextColor(ContextCompat.getColorStateList(dialog.context, R.color.selector_btn_text_confirm))
            isEnabled = false
        }

        showKeyboard(inputText)
    }

    private fun clearInputText(input: NaviEditText) {
        input.setText("")
    }

    private fun createTextWatcher(
        oldName: String,
        inputText: NaviEditText,
        confirmText: TextView,
    ): TextWatcher {
        // Only onTextChanged does any work. It enforces the length limit and keeps the confirm
        // button's enabled and selected state in line with whether the text is empty.
        return object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val str = text?.toString() ?: ""
                if (str.isNotEmpty()) {
                    // Tag names are cut to at most 30 characters
                    if (str.length > 30) {
                        // Replacing the text fires onTextChanged again with the shortened string.
                        // A 35-character paste is cut to its first 30 characters, and the cursor
                        // is put at position 30.
                        inputText.setText(str.substring(0, 30))
                        inputText.setSelection(30)
                    }

                    confirmText.apply {
                        isEnabled = true
                        isSelected = true
                    }
                } else {
                    confirmText.apply {
                        isEnabled = false
                        isSelected = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
    }

    /**
     * Builds the menu sheet each time it opens. Every item passes clicks through a 500 ms throttle
     * and then through the lastEventTime filter, so the item actions share one time gate.
     */
    private fun showMenuBottomSheet() {
        val bottomSheetDialog = createBottomSheetDialog()
        val btnSheetLayout = layoutInflater.inflate(R.layout.place_tag_edit_menu_bottomsheet, null)

        btnSheetLayout.findViewById<View>(R.id.tag_menu_rename)
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Asks TagViewModel to start a rename. It answers with ShowTagNameEdit, which
                // opens the rename dialog.
                viewModel.tagName?.let { tagViewModel.updateTagName(it) }
                bottomSheetDialog.dismiss()
            }, {})

        btnSheetLayout.findViewById<NaviTextView>(R.id.tag_menu_share).run {
            // Sharing is offered only when the tag holds at least one destination; with a null or
            // empty list the item is greyed out and disabled.
            if (!viewModel.destinationList.value.isNullOrEmpty()) {
                clicks()
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .map { System.currentTimeMillis() }
                    .filter { lastEventTime < 0 || it - lastEventTime > 500 }
                    .doAfterNext { lastEventTime = it }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewModel.tagName?.let { tagViewModel.shareTag(it) }
                        bottomSheetDialog.dismiss()
                    }, {})
            } else {
                setTextColor(ContextCompat.getColor(context, DesignR.color.blue_gray_400))
                isEnabled = false
            }
        }

        btnSheetLayout.findViewById<View>(R.id.tag_menu_delete)
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Asks TagViewModel to delete the tag. Its confirm and success events then drive a
                // dialog and finishing the screen.
                viewModel.tagName?.let { tagViewModel.deleteTag(it) }
                bottomSheetDialog.dismiss()
            }, {})

        bottomSheetDialog.setContentView(btnSheetLayout)
        bottomSheetDialog.show()
    }

    private fun shareTagOrInstall(tag: String, tagUrl: String) {
        // If NaviShareHelper reports sharing as unavailable, a dialog offers to open the store
        // page for a fixed app package instead; cancelling does nothing.
        if (!NaviShareHelper.isShareAvailable(this)) {
            with(DialogUtil) {
                showConfirmDialog(
                    titleText = getString(AppR.string.msg_alert_install_kakaotalk),
                    descText = getString(AppR.string.msg_install_kakaotalk),
                    btnCancelText = getString(AppR.string.label_cancel),
                    btnConfirmText = getString(R.string.more_blackbox_option_download),
                    onCancelClick = {},
                    onConfirmClick = { AppLauncher.startMarket(this@PlaceTagEditDetailActivity, "com.kakao.talk") }
                )
            }
        } else {
            // Passes both the tag name and the URL from ShareTagUrl to the share helper.
            NaviShareHelper.shareTag(this, tag, tagUrl)
        }
    }
}
