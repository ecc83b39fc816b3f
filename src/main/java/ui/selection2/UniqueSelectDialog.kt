/*
 * Shows a bottom sheet with a title, a selectable list and a confirm button, and returns the
 * chosen positions. show() must store the title, items and callback before the fragment manager
 * shows the fragment, because onViewCreated passes them to setupViews. onCreateDialog adds a show
 * listener that keeps the sheet expanded and undraggable, so it closes only through an outside
 * tap, the back button or confirm. On confirm, the adapter's selected positions go to the callback
 * and the sheet is dismissed. If nothing is selected, the tap does nothing.
 */
package ui.selection2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.confirmdialog.DebounceClickListener
import app.design.StyleIds
import app.resources5.IdRes
import app.resources6.LayoutIds
import app.ui.binding.LayoutElectroUniqueListDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UniqueSelectDialog : BottomSheetDialogFragment() {

    /**
     * These are set only by show() before the view is created. A fragment recreated by the system
     * closes in onViewCreated; one created any other way reaches setupViews with them unset and
     * throws.
     */
    private lateinit var titleText: String
    private lateinit var items: MutableList<SelectableListAdapter.SelectableItem>
    private lateinit var confirmListener: (position: List<Int>) -> Unit

    private lateinit var binding: LayoutElectroUniqueListDialogBinding
    private lateinit var listAdapter: SelectableListAdapter

    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    /**
     * Outside taps cancel the dialog. The sheet behavior is applied only once the dialog is shown,
     * because the sheet container is looked up at that point.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setOnShowListener { finishDialog ->
                applyBottomSheetBehavior(finishDialog)
            }
        }
    }

    /**
     * onShowListener 에서 BottomSheetBehavior 적용
     */
    private fun applyBottomSheetBehavior(finishDialog: DialogInterface) {
        // If the container is not found, the sheet keeps its default behavior.
        val container = (finishDialog as BottomSheetDialog).findViewById<FrameLayout?>(IdRes.design_bottom_sheet)
            ?: return
        BottomSheetBehavior.from(container).apply {
            // Expanded, never collapsed, not hideable and not draggable, so the user cannot swipe
            // the sheet down.
            state = BottomSheetBehavior.STATE_EXPANDED

            skipCollapsed = true
            isHideable = false
            isDraggable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached; the fragment attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.layout_electro_unique_list_dialog,
            null,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated dialog has lost its items and listener, so it closes instead of reading them.
        if (savedInstanceState != null) return dismissAllowingStateLoss()

        setupViews()
    }

    private fun setupViews() {
        binding.tvTitle.text = titleText

        listAdapter = SelectableListAdapter()
        binding.recyclerView.adapter = listAdapter
        // The adapter holds the same item objects as the caller's list, so selection changes show
        // up there too.
        listAdapter.setData(items)

        binding.buttonConfirm.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    val selectedPositions = listAdapter.getSelectedItemsPosition()
                    // An empty selection leaves the sheet open and does not call the listener.
                    if (selectedPositions.isNotEmpty()) {
                        confirmListener(selectedPositions)
                        dismiss()
                    }
                }, 400L
            )
        )
    }

    private fun setupDialogData(
        titleText: String,
        items: MutableList<SelectableListAdapter.SelectableItem>,
        confirmListener: (position: List<Int>) -> Unit
    ) {
        this.titleText = titleText
        this.items = items
        this.confirmListener = confirmListener
    }

    /**
     * Cancelling by an outside tap or the back button also dismisses the fragment.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
    }

    companion object {
        fun show(
            activity: AppCompatActivity,
            titleText: String,
            items: MutableList<SelectableListAdapter.SelectableItem>,
            confirmListener: (position: List<Int>) -> Unit
        ): UniqueSelectDialog {
            return UniqueSelectDialog().apply {
                setupDialogData(titleText, items, confirmListener)
                show(activity.supportFragmentManager, UniqueSelectDialog::class.java.simpleName)
            }
        }
    }
}
