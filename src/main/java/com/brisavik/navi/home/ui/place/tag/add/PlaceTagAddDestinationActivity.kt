/*
 * Lets the user pick destinations to add to a tag passed in by name. TagAddViewModel holds the tag
 * name, the full destination list, the selection and the sort order, and the RecyclerView adapter
 * mirrors that state through observers. When an add request arrives, the adapter's selected items
 * go to TagViewModel, which saves them. A success event closes the screen, and a failure shows a
 * toast.
 */
package com.brisavik.navi.home.ui.place.tag.add

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisavik.navi.home.customview.DestinationSortOrderView
import com.brisavik.navi.home.ui.main.BaseActivity
import app.databinding.PlaceTagAddDestinationActivityBinding
import app.livedata.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import app.data.api.DestinationRepository
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.place2.TagViewModel
import place.tag.list.TagListAdapter
import app.res.theme.ColorRes
import app.toast.showToast

/**
 * tag에 목적지를 추가하는 화면
 */
class PlaceTagAddDestinationActivity : BaseActivity(), KoinComponent {

    /**
     * Owns the list, selection, sort order and tag name; the adapter is also given this view
     * model.
     */
    private val tagAddViewModel: TagAddViewModel by viewModel()
    /**
     * Used only to save the selection into the tag and to report the result.
     */
    private val destinationViewModel: TagViewModel by viewModel()

    /**
     * Stays null until initViews creates it, so observers access it with ?. and skip their work if
     * it is missing.
     */
    private var tagDestinationAdapter: TagListAdapter? = null

    /**
     * The order matters: the tag name is set before the binding gets the view model, and the
     * adapter exists before observers can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTagName()

        initViews()
        bindObservers()
    }

    private fun loadTagName() {
        // If the "tagName" extra is missing, null is passed on here.
        tagAddViewModel.updateTagName(intent.getStringExtra("tagName"))
    }

    private fun initViews() {
        setActionBarVisible(true)
        updateStatusBarColor(ColorRes.color_transparent)

        setTitleText(getString(StringResourceIds.tag_my_place))

        findViewById<View>(ViewIds2.toolbar_btn_right)?.visibility = View.GONE

        // Inflated with no parent and not attached, because the root is handed to addContent
        // below.
        val binding = DataBindingUtil.inflate<PlaceTagAddDestinationActivityBinding>(
            layoutInflater,
            LayoutRes.place_tag_add_destination_activity, null, false
        ).also {
            it.viewModel = tagAddViewModel
            // Without a lifecycle owner, LiveData-backed binding expressions would not update.
            it.lifecycleOwner = this
            it.placeTagAddFilter.onClickSortOrderListener = object : DestinationSortOrderView.OnClickSortOrderListener {
                override fun onClick(sortOrder: DestinationSortOrderView.SortOrder) {
                    // Maps the view's sort choice to the repository's order; for example, DISTANCE
                    // becomes NEARBY. The when is exhaustive, so adding a SortOrder value forces a
                    // new branch here.
                    val sort = when(sortOrder) {
                        DestinationSortOrderView.SortOrder.RECENTLY_VISIT -> DestinationRepository.DestinationSortOrder.RECENT_VISIT
                        DestinationSortOrderView.SortOrder.NAME -> DestinationRepository.DestinationSortOrder.NAME
                        DestinationSortOrderView.SortOrder.DISTANCE -> DestinationRepository.DestinationSortOrder.NEARBY
                    }
                    tagAddViewModel.updateSortOrder(sort)
                }
            }

            it.tagAddRecyclerView.run {
                layoutManager = LinearLayoutManager(context)
                tagDestinationAdapter = TagListAdapter(tagAddViewModel)
                adapter = tagDestinationAdapter
            }
        }

        addContent(binding.root)
    }

    private fun bindObservers() {
        tagAddViewModel.run {
            // Each emission is the selected list. The adapter is reset to the full list and the
            // selection is then reapplied, and nothing happens while the full list is still null.
            tagDestinationList.observe(this@PlaceTagAddDestinationActivity) { selectedList ->
                tagAddViewModel.totalDestinationList.value?.also { it ->
                    tagDestinationAdapter?.also { adapter ->
                        adapter.setItems(it, false)
                        adapter.updateSelectItems(selectedList)
                    }
                }
            }

            uiEvent.observe(this@PlaceTagAddDestinationActivity, EventObserver {
                if (it == TagAddViewModel.UiEvent.AddRequested) {
                    // The request is dropped silently if the adapter does not exist yet or no tag
                    // name was set.
                    val itemList = tagDestinationAdapter?.selectItems ?: return@EventObserver
                    val tagName = tagAddViewModel.tagName ?: return@EventObserver

                    destinationViewModel.addDestinationInTag(tagName, itemList)
                }
                else if(it == TagAddViewModel.UiEvent.SortOrderUpdated) {
                    // After a sort change the adapter gets the full list again; the selection is
                    // not reapplied in this branch.
                    tagAddViewModel.totalDestinationList.value?.also { it ->
                        tagDestinationAdapter?.setItems(it)
                    }
                }
            })

            // Requests the list only after both observers are attached.
            updateDestinationList()
        }

        destinationViewModel.uiEvent.observe(this, EventObserver {
            if (it == TagViewModel.TagEvent.TagAddSucceeded) {
                finish()
            } else if (it is TagViewModel.TagEvent.ShowTagSaveFailMessage) {
                // A null error message falls back to the generic tag-save failure string.
                val msg = it.errorMsg ?: getString(StringResourceIds.msg_tag_save_fail)
                msg.also { str -> showToast(this, str) }
            }
        })
    }
}
