/*
 * Shows a modal bottom sheet that lists string setting items as a multi-select list and reports
 * the chosen positions through a callback. show inflates the layout, seeds a SelectableAdapter
 * from checkedItems, and flips the flag of each tapped position in the adapter's selection map.
 * Confirm collects the positions whose flag is true, passes them to result, then dismisses; close
 * only dismisses. The optional dismiss callback runs on every dismissal, so after confirm it runs
 * after result.
 */
package app.ui.selection

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.design.StyleIds
import app.more.SettingItemData
import app.res.theme.IdRes
import app.res.theme.LayoutRes
import app.resources5.IdRes as ResourcesIdRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brisavik.navi.base.view.NaviTextView

object MultiChoiceBottomSheet {
    /**
     * 다중 선택 BottomSheet
     */
    fun show(
        context: Context,
        title: String? = null,
        items: List<SettingItemData<String>>?,
        checkedItems: List<Int> = listOf(),
        uncheckItem: Boolean? = false,
        dismiss: (() -> Unit)? = null,
        result: (List<Int>) -> Unit) {

        // The sheet's look comes from the StyleIds.RoundBottomSheetDialog theme passed here, not
        // from the layout.
        val dialog = BottomSheetDialog(context, StyleIds.RoundBottomSheetDialog)
        val dialogView = LayoutInflater.from(context).inflate(
            LayoutRes.bottomsheet_base_white_multi_r16, null, false)

        val titleView = dialogView.findViewById<NaviTextView>(IdRes.title)
        val groupView = dialogView.findViewById<RecyclerView>(IdRes.bottomsheet_group)
        val closeBtn = dialogView.findViewById<NaviTextView>(IdRes.close_btn)
        val confirmBtn = dialogView.findViewById<NaviTextView>(IdRes.confirm_btn)

        // 아이템
        val adapter = SelectableAdapter(
            context,
            items ?: listOf(), checkedItems, uncheckItem)

        // The view argument is unused; it exists only so the click lambda can forward its view.
        fun close(view: View) {
            dialog.dismiss()
        }

        // 선택 컨펌
        fun confirm(view: View) {
            // 선택된 아이템을 필터링합니다.
            val selectedItems = adapter.getSelectedList()
                .filter { it.value }
                .map { it.key }

            // 필터링된 아이템을 결과 콜백으로 전달합니다.
            result(selectedItems)

            dialog.dismiss()
        }

        // 닫기 콜백
        fun onDismissCallback(dialog: DialogInterface) {
            dismiss?.invoke()
        }

        // A null or empty title hides the title view entirely with GONE, so it takes no space.
        if (!title.isNullOrEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = title
        } else {
            titleView.visibility = View.GONE
        }

        closeBtn.setOnClickListener { close(it) }
        confirmBtn.setOnClickListener { confirm(it) }

        // When items is null, the list gets no layout manager or adapter, so it shows nothing.
        if (items != null) {
            groupView.layoutManager = LinearLayoutManager(context)
            adapter.setOnItemClickLitener(object : SelectableAdapter.OnItemClickListener{
                override fun onItemClick(view: View, position: Int) {
                    // 선택, 해제
                    if (adapter.isSelected().get(position) != null
                        && adapter.isSelected().get(position) == true) {
                        adapter.isSelected().put(position, false)
                    } else {
                        adapter.isSelected().put(position, true)
                    }

                    // The whole list is rebound so every row redraws its check state from the map.
                    adapter.notifyDataSetChanged()
                }

            })

            groupView.adapter = adapter
            groupView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        }

        dialog.setContentView(dialogView)

        // The dismiss listener is registered only when a callback is given, so no listener is
        // attached otherwise.
        dismiss?.let {
            dialog.setOnDismissListener{ onDismissCallback(it) }
        }

        // 전체 확장
        dialog.setOnShowListener {
            setupBottomSheet(it)
        }

        dialog.show()

    }

    /**
     * If the design_bottom_sheet container is not found, nothing happens and the default peek
     * behaviour stays. With skipCollapsed and isHideable both set, dragging down hides the sheet
     * instead of stopping at the collapsed height.
     */
    private fun setupBottomSheet(it: DialogInterface) {
        val dialog = it as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(ResourcesIdRes.design_bottom_sheet)
        bottomSheet?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isHideable = true
        }
    }
}
