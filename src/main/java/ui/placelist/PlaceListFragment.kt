/*
 * Shows a tag's saved places in a two-column grid and lets the user open, drive to, edit or delete
 * them. bind wires the view models into the layout, builds the adapter, then collects
 * placeViewModel.tagPlaceDataList and pushes a padded copy into the adapter. A long click turns
 * edit mode on, selection changes set the edit type, and the edit button event then deletes the
 * selected items or opens the edit screen for one of them. The adapter is held in a nullable
 * field, so calls made before setupRecyclerView runs are skipped.
 */
package ui.placelist

import app.util4.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.torravan.ApiContainer
import com.brisavik.navi.home.util.toKatec
import app.databinding.PlaceListFragmentBinding
import app.destination.Destination2
import app.home.destinationlist.DestinationListAdapter
import app.drive2.DriveStartViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.livedata.EventObserver
import app.data.api.DestinationRepository
import org.koin.core.component.inject
import app.place2.BasePlaceFragment
import app.place2.MyPlaceViewModel
import app.resources4.LayoutRes

class PlaceListFragment : BasePlaceFragment<PlaceListFragmentBinding>() {

    private val destinationViewModelLazy = inject<DestinationRepository>()
    /**
     * Resolved lazily through Koin and read only inside the adapter's location callback.
     */
    private val locationViewModelLazy = inject<ApiContainer>()

    private var placeListAdapter: DestinationListAdapter? = null

    private val locationViewModel: ApiContainer
        get() = locationViewModelLazy.value

    // The first position is a header that spans the whole row.
    private class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        /**
         * With the two spans set in setupRecyclerView, position 0 takes the full row and the rest
         * share rows in pairs, so positions 1 and 2 form the first row under the header.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 2 else 1
        }
    }

    companion object {
        const val PAGE_ID = "PAGE_PLACE_LIST"
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): PlaceListFragmentBinding {
        val ctx = requireContext()
        AnalyticsLogger.logEvent(ctx, "PlaceListFragment - createBinding")

        return DataBindingUtil.inflate<PlaceListFragmentBinding>(
            inflater, LayoutRes.place_list_fragment, container, false
        ).apply {
            // Binding expressions that observe LiveData update only while this view lifecycle is
            // active.
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun bind(binding: PlaceListFragmentBinding) {
        binding.destinationViewModel = myPlaceListViewModel
        binding.placeViewModel = placeViewModel
        binding.searchBarViewModel = searchBarViewModel
        super.bind(binding)

        // The adapter has to exist before collection starts, or setItems below would be skipped.
        setupRecyclerView(binding)

        placeViewModel.tagPlaceDataList
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                // A null list leaves the grid showing its previous items.
                if (it == null) return@onEach
                if (it.isEmpty()) {
                    // With no places left there is nothing to select, so edit mode is switched
                    // off.
                    placeViewModel.updateEditMode(false)
                }

                val items = it.toMutableList()

                // A placeholder header goes first; an empty item keeps the two-column grid even.
                val dummyTopItem = Destination2().apply {
                    poiName = "dummy_top"
                }
                // Five places become six with the blank item, then seven with the header, which
                // gives one header row and three full rows. Four places stay four and become five.
                if (it.size % 2 != 0) {
                    items.add(Destination2())
                }
                // The header is inserted after padding so that the blank item stays at the end.
                items.add(0, dummyTopItem)

                placeListAdapter?.setItems(items, true)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        placeViewModel.isEditMode.observe(viewLifecycleOwner) {
            onEditModeChanged(binding, it)
        }

        // The Boolean picks delete or edit. Nothing happens while the adapter or its editItems is
        // null.
        placeViewModel.editButtonEvent.observe(viewLifecycleOwner, EventObserver { isDelete ->
            placeListAdapter?.editItems?.let { editItems ->
                if (isDelete) {
                    deleteItems(editItems)
                } else {
                    placeListAdapter?.editItems?.let { showEditScreen(it) }
                }
            }
        })

        // After a reload the grid returns to the header.
        tagViewModel.dataReloadEvent.observe(viewLifecycleOwner, EventObserver {
            binding.placeListRecyclerView.scrollToPosition(0)
        })
    }

    override fun clearEditData() {
        placeListAdapter?.clearEditItems()
    }

    private fun onEditModeChanged(binding: PlaceListFragmentBinding, editMode: Boolean) {
        if (editMode) {
            // Entering edit mode with nothing selected scrolls back to the top.
            if (placeListAdapter?.editItems.isNullOrEmpty()) {
                binding.placeListRecyclerView.scrollToPosition(0)
            }
        }
        placeListAdapter?.isEditMode = editMode
    }

    private fun deleteItems(editItemList: List<String>) {
        binding.containerAd.isEnabled()
        // Deletion is passed on to tagViewModel with the selected identifiers.
        tagViewModel.deleteDestinationInTag(editItemList, null)
    }

    private fun showEditScreen(editItemList: List<String>) {
        // Only the first selected entry is opened, and edit mode ends afterwards.
        if (editItemList.size == 0) {
            return
        }
        myPlaceListViewModel.showDestinationEditScreen(editItemList[0])
        placeViewModel.updateEditMode(false)
    }

    private fun setupRecyclerView(binding: PlaceListFragmentBinding) {
        binding.placeListRecyclerView.apply {
            placeListAdapter = DestinationListAdapter(
                object : DestinationListAdapter.ItemClickListener {
                    override fun onItemClick(index: Int) {
                        // The index is looked up in the view model's current list, so no screen
                        // opens while that list is null.
                        placeViewModel.tagPlaceDataList.value?.get(index)?.apply {
                            myPlaceListViewModel.showDestinationGuidanceScreen(this)
                        }
                    }

                    override fun onItemDoubleClick(index: Int) {
                        placeViewModel.tagPlaceDataList.value?.get(index)?.apply {
                            // A double click skips guidance and starts a drive from the place
                            // screen.
                            destinationRouter.startDriveDirect(
                                this,
                                yugoDisabled = false,
                                startScreen = DriveStartViewModel.StartScreen.PLACE,
                            )
                        }
                    }

                    override fun onItemLongClick(index: Int) {
                        placeViewModel.updateEditMode(true)
                    }

                    override fun onSelectItemChanged(selectSize: Int) {
                        // For example, 0 selected gives NONE, 1 gives SINGLE and 3 gives MULTI.
                        placeViewModel.updateEditType(
                            when {
                                selectSize == 0 -> MyPlaceViewModel.EditType.NONE
                                selectSize > 1 -> MyPlaceViewModel.EditType.MULTI
                                else -> MyPlaceViewModel.EditType.SINGLE
                            }
                        )
                        onCheckedCountChanged(selectSize)
                    }
                },
                placeViewModel,
            ) { options ->
                val location = locationViewModel.locationApi.cachedGpsWgs84
                // The adapter asks for a position through this callback and gets the cached GPS
                // fix, run through toKatec.
                val katec = location.toKatec()
                options.invoke(katec)
            }
            // The two columns here match the spans in GridSpanSizeLookup.
            val layoutManager = GridLayoutManager(requireContext(), 2)
            layoutManager.spanSizeLookup = GridSpanSizeLookup()
            setLayoutManager(layoutManager)
            adapter = placeListAdapter
        }
    }
}
