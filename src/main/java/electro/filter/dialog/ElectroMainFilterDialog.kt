/*
 * Shows a search-filter screen built with Compose inside a bottom sheet and hands the chosen
 * filter back through a callback. The companion show() creates the fragment, stores the title,
 * filter, BrivaVik value and listener through setup(), then shows it; onViewCreated sizes the
 * content container and fills it. When the screen asks for the business list, showOrganization
 * relabels the second option, opens a selection dialog and emits the new list on a shared flow
 * passed to the Compose route. Applying a filter calls the listener, logs the filter and
 * dismisses.
 */
package electro.filter.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.electro.search.HomeAnalyticsTracker
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import common.R.style.RoundBottomSheetDialog
import app.ui.binding.LayoutElectroMainFilterDialogBinding
import app.toast.getDisplaySizeWithoutSystemBars
import electro.R.layout
import electro.R.string
import app.electro.model.BrivaVik
import app.electro.model.SearchFilter as EvbeLioSearchFilter
import electro.filter.view.ElectroMainFilterDialogRoute
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ui.selection2.SelectableListAdapter
import ui.selection2.UniqueSelectDialog
import app.util2.DeviceUtils

class ElectroMainFilterDialog : BottomSheetDialogFragment() {
    private lateinit var title: String
    private var brivaVik: BrivaVik? = null
    private lateinit var filterState: EvbeLioSearchFilter
    private lateinit var binding: LayoutElectroMainFilterDialogBinding
    /**
     * With no replay or buffer, emit suspends until current subscribers receive the update; an
     * update emitted while nothing subscribes is dropped.
     */
    private val businessListUpdates = MutableSharedFlow<FilterUpdate>()

    /**
     * These are set only through show() via setup(). An instance recreated by the fragment manager
     * closes in onViewCreated; one created any other way leaves them unset, and reading them throws.
     */
    private lateinit var confirmListener: (EvbeLioSearchFilter) -> Unit

    sealed class FilterUpdate {
        data class UpdateBusinessList(val list: List<EvbeLioSearchFilter.FilterOption>) : FilterUpdate()
    }

    /**
     * The listener runs before the analytics call and the dismissal, so it sees the filter while
     * the fragment is still attached.
     */
    private fun applyFilter(filter: EvbeLioSearchFilter) {
        confirmListener(filter)
        HomeAnalyticsTracker.sendClickFilterState(filter)
        dismiss()
    }

    private fun initViews() {

        val windowSize = requireActivity().windowManager.getDisplaySizeWithoutSystemBars()

        // The content is the visible display height minus 75dp and minus 112dp; at a density of 2,
        // where these are 150px and 224px, a 2000px display gives 1626px.
        val filterHeight = ((windowSize.height - DeviceUtils.dpToPx(requireContext(), 75F)) - DeviceUtils.dpToPx(requireContext(), 112F))

        // The params are assigned back rather than only mutated, so the view is given the new
        // size.
        binding.containerFilterDialogContent.layoutParams =
            binding.containerFilterDialogContent.layoutParams.apply {
                height = filterHeight // 필터 높이 설정
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

        // The route starts from filterState and reports back through the three callbacks, while
        // business-list changes reach it through businessListUpdates.
        binding.containerFilterDialogContent.setContent {
            ElectroMainFilterDialogRoute(
                uiEvent = businessListUpdates,
                filterInitState = filterState,
                showBusinessList = { filter ->
                    showOrganization(filter)
                },
                applyFilter = { filter ->
                    applyFilter(filter)
                },
                closeDialog = {
                    dismiss()
                }
            )
        }
    }

    /**
     * Must run before the view is created, because initViews reads filterState.
     */
    private fun setup(
        titleText: String,
        filter: EvbeLioSearchFilter,
        brivaVik: BrivaVik?,
        confirmListener: (EvbeLioSearchFilter) -> Unit
    ) {
        this.title = titleText
        this.brivaVik = brivaVik
        this.confirmListener = confirmListener
        this.filterState = filter
    }

    private fun showOrganization(filter: EvbeLioSearchFilter.FilterGroup) {

        // A local copy lets the null check on the mutable property smart-cast, so
        // getStationOperatorString can be called on it below.
        val brivaVik = brivaVik

        // Expects at least two items and throws if there are fewer. The title is rebuilt from
        // displayName each time, so reopening the list does not stack suffixes.
        filter.items[1].run {
            // True when brivaVik is null, its list is null or the list is empty; all three show
            // the "none" text.
            if (brivaVik?.stationOperatorList.isNullOrEmpty()) {
                val store = getString(string.electro_map_filter_coupler_popup_my_car_station_operator_none)
                filter.items[1].title =
                    "$displayName **$store**"
            }else {
                if (brivaVik?.stationOperatorList != null) {
                    val selectedKeys = brivaVik.getStationOperatorString(filter.items)
                    filter.items[1].title = "$displayName **$selectedKeys**"
                }
            }
        }

        // Items keyed "all" and "mycar_busi" are marked unique; "mycar_busi" also gets a bottom
        // line and is dimmed when there are no station operators.
        val list = filter.items.map {
            SelectableListAdapter.SelectableItem(
                name = it.title,
                selected = it.selected,
                isUnique = it.key == "all" || it.key == "mycar_busi",
                isNeedDimmed = if (it.key == "mycar_busi") brivaVik?.stationOperatorList.isNullOrEmpty() else false,
                isNeedBottomLine = it.key == "mycar_busi",
            )
        }

        // The callback's result holds selected positions in the shown list. They are applied by
        // index to filterState.business.items, so both lists must share one order; every item not
        // in result ends up unselected.
        UniqueSelectDialog.show(
            activity = requireActivity() as AppCompatActivity,
            titleText = getString(string.electro_map_filter_business_popup_title),
            items = list.toMutableList()
        ) { result ->
            lifecycleScope.launch {
                val updatedBusinessList = filterState.business.items.mapIndexed { index, businessItem ->
                    businessItem.copy(selected = result.contains(index))
                }
                businessListUpdates.emit(FilterUpdate.UpdateBusinessList(updatedBusinessList))
            }
        }
    }

    override fun getTheme(): Int {
        return RoundBottomSheetDialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Cancelling by back press or outside touch also dismisses the fragment.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Outside touches cancel, which leads to onCancel.
        dialog.setCanceledOnTouchOutside(true)

        // The sheet's view can only be found once the dialog is shown.
        dialog.setOnShowListener { di -> configureBottomSheet(di) }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layout.layout_electro_main_filter_dialog, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated dialog has lost its filter and listener, so it closes instead of reading them.
        if (savedInstanceState != null) return dismissAllowingStateLoss()

        initViews()
    }

    private fun configureBottomSheet(di: DialogInterface) {
        val dialog = di as BottomSheetDialog

        // retrieve bottom sheet
        dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.also { layout ->
            val behavior = BottomSheetBehavior.from(layout)

            // Together these keep the sheet fully open and fixed: it cannot collapse, hide or be
            // dragged, and closes only through dismiss or cancel.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isHideable = false
            behavior.isDraggable = false
        }
    }

    companion object {
        fun show(
            activity: AppCompatActivity, titleText: String, filter: EvbeLioSearchFilter, brivaVik: BrivaVik?,
            confirmListener: (EvbeLioSearchFilter) -> Unit
        ): ElectroMainFilterDialog {
            // setup runs before show, so the fields are set before onViewCreated reads them.
            return ElectroMainFilterDialog().apply {
                setup(titleText, filter, brivaVik, confirmListener)
            }.also {
                it.show(activity.supportFragmentManager, ElectroMainFilterDialog::class.java.simpleName)
            }
        }
    }
}
