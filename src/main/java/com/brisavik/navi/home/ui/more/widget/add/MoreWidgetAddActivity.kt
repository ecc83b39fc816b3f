/*
 * Runs a screen for choosing items to add to a widget, with a tag list and a destination list
 * stacked in one activity. The view model's currLayout decides which of the two is visible.
 * onCreate inflates the binding, builds both adapters around the shared view model, wires the sort
 * control and the complete button, then observes the view model's LiveData to fill lists, toggle
 * the button, show progress and show dialogs. Data is re-requested on every onResume through
 * viewModel.initialize(). Back from the destination list asks the view model for the tag list
 * instead of closing the screen.
 */
package com.brisavik.navi.home.ui.more.widget.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.ui.tripitems.TripEditAdapter
import app.ui.tripitems.TripItemAdapter
import app.dialog.DialogBuilder
import com.brisavik.navi.home.customview.DestinationSortOrderView
import com.brisavik.navi.home.ui.main.BaseActivity
import app.res2.StringIds
import app.databinding.ActivityMoreWidgetAddBinding
import app.design.ColorRes
import app.design.DrawableResources
import app.db2.DestinationDao
import app.dialog2.createDescOnlyDialog
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import app.toast.showToast
import app.viewmodel.route.WidgetLayout
import app.viewmodel.route.WidgetSettingViewModel

class MoreWidgetAddActivity : BaseActivity() {
    private val viewModel: WidgetSettingViewModel by viewModel()
    private lateinit var binding: ActivityMoreWidgetAddBinding
    private lateinit var widgetTagAdapter: TripEditAdapter
    private lateinit var widgetAddDestinationAdapter: TripItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated unattached and then handed to BaseActivity.addContent. Setting
        // lifecycleOwner lets LiveData used in the layout's binding expressions update while this
        // activity is active.
        binding = DataBindingUtil.inflate<ActivityMoreWidgetAddBinding>(
            LayoutInflater.from(this), LayoutRes.activity_more_widget_add, null, false /* attachToParent */
        ).apply {
            lifecycleOwner = this@MoreWidgetAddActivity
        }
        addContent(binding.root)

        setTitleText(getString(StringResourceIds.more_widget_add_title))
        // Both adapters are lateinit and are used inside the observers, so setupLists must run
        // before observeViewModel registers them.
        setupLists()
        bindClickListeners()
        observeViewModel()
    }

    private fun bindClickListeners() {
        binding.layoutMoreWidgetAddDestination.moreWidgetAddSortOption.onClickSortOrderListener = object : DestinationSortOrderView.OnClickSortOrderListener {
            override fun onClick(sortOrder: DestinationSortOrderView.SortOrder) {
                // Maps the sort control's enum onto the DAO sort type, with DISTANCE becoming
                // NEARBY and RECENTLY_VISIT becoming RECENT_VISIT. The when is exhaustive over the
                // three SortOrder values, so adding a value to that enum forces an update here.
                val sortType = when(sortOrder) {
                    DestinationSortOrderView.SortOrder.NAME -> DestinationDao.SortType.NAME
                    DestinationSortOrderView.SortOrder.DISTANCE -> DestinationDao.SortType.NEARBY
                    DestinationSortOrderView.SortOrder.RECENTLY_VISIT -> DestinationDao.SortType.RECENT_VISIT
                }
                viewModel.updateDestinationsBySortOrder(sortType)
            }
        }

        binding.layoutMoreWidgetAddDestination.btMoreWidgetAdd.setOnClickListener {
            viewModel.clickBtSelectComplete()
            // The activity closes right after notifying the view model, without waiting for any
            // result from it.
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.widgetTagItems.observe(this) { list ->
            widgetTagAdapter.setData(list)
        }

        viewModel.widgetDestinationItems.observe(this) { list ->
            widgetAddDestinationAdapter.setData(list)
        }

        viewModel.btSelectCompleteEnabled.observe(this) { enabled ->
            val color = if(enabled) ContextCompat.getColor(this, ColorRes.cool) else ContextCompat.getColor(this, ColorRes.blue_gray_400)
            binding.layoutMoreWidgetAddDestination.btMoreWidgetAddText.setTextColor(color)
            binding.layoutMoreWidgetAddDestination.btMoreWidgetAdd.isEnabled = enabled
        }

        viewModel.currLayout.observe(this) { layout ->
            when(layout) {
                WidgetLayout.LAYOUT_DESTINATIONS -> {
                    showDestinationLayout()
                }

                WidgetLayout.LAYOUT_TAGS -> {
                    showTagLayout()
                }

                else -> {}
            }
        }

        viewModel.isProgressing.observe(this) {
            // A null value falls to the else branch, so the progress dialog stays as it was.
            when (it) {
                true -> {
                    showProgressDialog()
                }

                false -> {
                    hideProgressDialog()
                }

                else -> {}
            }
        }

        viewModel.onShowPopupAlert.observe(this, EventObserver {
            showCountInfoDialog()
        })

        viewModel.toast.observe(this, EventObserver {
            showToast(this, it)
        })

        viewModel.showNoTagItemPopup.observe(this, EventObserver {
            showEmptyTagPopup()
        })
    }

    private fun setupLists() {
        setupTagList()
        setupDestinationList()
        setupSortOption()
    }

    private fun setupDestinationList() {
        // Both adapters receive the view model itself rather than a callback, so item interactions
        // reach the view model directly.
        widgetAddDestinationAdapter = TripItemAdapter(viewModel)
        binding.layoutMoreWidgetAddDestination.rvMoreWidgetDestinations.adapter = widgetAddDestinationAdapter
    }

    private fun setupSortOption() {
        with(binding.layoutMoreWidgetAddDestination.moreWidgetAddSortOption) {
            // Starts on name order, matching no other default set here, and greys out the
            // recently-visited option.
            sortOrder = DestinationSortOrderView.SortOrder.NAME
            disableRecentlyVisitView()
        }
    }

    private fun setupTagList() {
        widgetTagAdapter = TripEditAdapter(viewModel)
        binding.layoutMoreWidgetAddTag.rvMoreWidgetTags.adapter = widgetTagAdapter
    }

    private fun showDestinationLayout() {
        // Exactly one of the two sub-layouts is visible after either show method; GONE also
        // removes the hidden one from layout measurement.
        binding.layoutMoreWidgetAddTag.root.visibility = View.GONE
        binding.layoutMoreWidgetAddDestination.root.visibility = View.VISIBLE
    }

    private fun showTagLayout() {
        binding.layoutMoreWidgetAddTag.root.visibility = View.VISIBLE
        binding.layoutMoreWidgetAddDestination.root.visibility = View.GONE
    }

    private fun showEmptyTagPopup() {
        createDescOnlyDialog(
            descText = getString(StringResourceIds.more_widget_setting_empty_tag_item),
            dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
            confirmBtnText = getString(StringIds.label_confirm)
        ).show()
    }

    private fun showCountInfoDialog() {
        with(DialogUtil) {
            showConfirmDialog(
                msg = getString(StringResourceIds.more_widget_setting_count_info),
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = getString(StringIds.label_confirm),
                positiveListener = { }
            )
        }
    }

    private fun initialize() {
        viewModel.initialize()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning from another screen re-triggers the view
        // model's initial load, not only the first start.
        initialize()
    }

    override fun onBackPressed() {
        // When currLayout is null or any other value, the back press is swallowed and nothing
        // happens.
        when(viewModel.currLayout.value) {
            WidgetLayout.LAYOUT_TAGS -> {
                super.onBackPressed()
            }

            // From the destination list, back returns to the tag list
            WidgetLayout.LAYOUT_DESTINATIONS -> {
                viewModel.getTagList()
            }

            else -> {}
        }
    }
}
