/*
 * Shows a list of text options in a bottom sheet and reports the tapped index to the caller. The
 * companion show() creates the fragment, copies title, icon, items, selected index and both
 * callbacks into plain fields through applyArguments, then adds it to the activity's fragment
 * manager. Once onCreateView has inflated the binding, onViewCreated builds an OptionAdapter from
 * those fields. A tap calls itemClickListener with the position and then dismisses the sheet, and
 * the dialog's dismiss listener calls onDismiss.
 */
package app.result.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.design.StyleIds
import app.navigation2.VerticalCommonLayoutIds
import app.resources5.IdRes
import app.ui.adapters.visible
import app.ui.binding3.VerticalBottomSheetListDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ListBottomSheet : BottomSheetDialogFragment() {
    private var titleText: String? = null
    private var iconRes: Int? = null
    /**
     * Set only by applyArguments. An instance the system recreates never gets it, which
     * populateList checks before touching it.
     */
    private lateinit var items: List<String>
    private var selectedPosition: Int? = null
    private lateinit var listAdapter: OptionAdapter
    private lateinit var itemClickListener: (Int) -> Unit
    private lateinit var onDismiss: () -> Unit

    private lateinit var binding: VerticalBottomSheetListDialogBinding

    private fun applyArguments(
        titleText: String?,
        items: List<String>,
        selectedPosition: Int?,
        @DrawableRes iconRes: Int?,
        itemClickListener: (Int) -> Unit,
        onDismiss: () -> Unit
    ) {
        this.titleText = titleText
        this.items = items
        this.iconRes = iconRes
        this.selectedPosition = selectedPosition
        this.itemClickListener = itemClickListener
        this.onDismiss = onDismiss
    }

    private fun populateList() {
        // Nothing to show when the sheet was restored without its arguments
        if (!::items.isInitialized) return dismissAllowingStateLoss()

        if (titleText == null) {
            binding.tvTitle.visible(false)
        } else {
            binding.tvTitle.text = titleText
            binding.tvTitle.visible(true)
        }

        if (iconRes != null) {
            binding.icon.setImageResource(iconRes!!)
            binding.icon.visible(true)
        }

        // Example: selectedPosition 2 marks the third row, while null becomes -1, which no
        // position equals, so no row is marked. A tap forwards the position before dismiss() is
        // called.
        listAdapter = OptionAdapter(selectedPosition ?: -1) {
            itemClickListener.invoke(it)
            dismiss()
        }
        binding.recyclerView.adapter = listAdapter
        listAdapter.setData(items)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A back press or outside touch also dismisses the fragment itself.
        dismiss()
    }

    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)

            // The sheet container is looked up only once the dialog is shown. If it is missing,
            // neither the expanded behavior nor the onDismiss listener is installed.
            setOnShowListener { dlg ->
                dlg as BottomSheetDialog
                val bottomSheet: FrameLayout? =
                    dlg.findViewById(IdRes.design_bottom_sheet)
                bottomSheet?.let {
                    // Opens fully expanded with collapsing and swipe-to-hide turned off, so
                    // dragging cannot collapse or hide the sheet.
                    BottomSheetBehavior.from(it).apply {
                        this.state = BottomSheetBehavior.STATE_EXPANDED
                        this.skipCollapsed = true
                        this.isHideable = false
                    }

                    // Runs the caller's onDismiss when this dialog closes, after an item tap as
                    // well as after a cancel.
                    dlg.setOnDismissListener { dismissDialog ->
                        onDismiss()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The returned root becomes the dialog's content, and binding
        // is set before onViewCreated uses it.
        binding = DataBindingUtil.inflate(
            inflater,
            VerticalCommonLayoutIds.vertical_bottom_sheet_list_dialog,
            null,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateList()
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            titleText: String? = null,
            items: List<String>,
            selectedPosition: Int? = null,
            @DrawableRes iconRes: Int? = null,
            onDismiss: () -> Unit = {},
            itemClickListener: (Int) -> Unit,
        ): ListBottomSheet {
            // The fields are filled before show() so they are in place when the views are created.
            // The class name serves as the fragment tag.
            val dialog = ListBottomSheet().apply {
                applyArguments(titleText, items, selectedPosition, iconRes, itemClickListener, onDismiss)
            }

            dialog.show(
                activity.supportFragmentManager,
                ListBottomSheet::class.java.simpleName
            )

            return dialog
        }
    }
    }
