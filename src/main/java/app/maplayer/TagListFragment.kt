/*
 * Shows the place-tag list on the map layer panel, with one inflated row per tag and the row for
 * the current tag highlighted. Every emission of the tag list flow rebuilds all rows from the view
 * model's current value. A row is highlighted only when its name matches the current tag and the
 * PLACE marker layer is visible. A second collector clears or restores that highlight when layer
 * visibility changes. The scroll to the highlighted row happens only on the first render after the
 * view is created.
 */
package app.maplayer

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics3.TiaraTracker
import app.confirmdialog.DebounceClickListener
import app.databinding.ItemMapLayerMyplaceTagBinding
import app.databinding.MapLayerMyplaceTagFragmentBinding
import app.map.marker5.LayerType
import app.map.place.MapViewModel
import app.navigation.ScreenNavigator
import app.place2.MyPlaceViewModel
import app.place2.TagViewModel
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

/**
 * Values matched against tag.type in renderTags to pick the row label; any other value leaves the
 * inflated label text unchanged.
 */
private const val DESTINATION_TAG_TYPE_DEFAULT = 0
private const val DESTINATION_TAG_TYPE_ALL = 1
private const val DESTINATION_TAG_TYPE_NONE = 2

class TagListFragment : Fragment(), KoinComponent {
    private val currentTagViewModel: MyPlaceViewModel by activityViewModel()
    private val tagListViewModel: TagViewModel by activityViewModel()
    private val mapViewModel: MapViewModel by activityViewModel()
    private val tagSelector: ScreenNavigator by inject()
    private val analytics: TiaraTracker by inject()
    /**
     * Set in onCreateView and cleared after the first rendered emission, so auto-scroll runs once
     * per view and not on later list updates.
     */
    private var needsRefresh = false

    internal lateinit var binding: MapLayerMyplaceTagFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MapLayerMyplaceTagFragmentBinding.inflate(inflater)
        needsRefresh = true
        setupObservers(inflater)
        return binding.root
    }

    private fun setupObservers(inflater: LayoutInflater) {

        binding.vgTagAddBtn.setOnClickListener(DebounceClickListener({
            analytics.trackEventMeta("홈_메인", "홈_메인_지도설정_태그추가")
            tagSelector.moveTagEditScreen(requireContext())
        }, 400L))

        // flowWithLifecycle collects only while the view lifecycle is at least STARTED; renderTags
        // reads tagList.value rather than the emitted list.
        tagListViewModel.tagList.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            renderTags(inflater, needsRefresh)
            needsRefresh = false
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewLifecycleOwner.lifecycleScope.launch {
            // A missing PLACE key counts as hidden, and distinctUntilChanged limits the work to
            // real changes in visibility.
            mapViewModel.mapUiState
                .map { it.mapInfoSetting.visibleMarkerLayers[LayerType.PLACE.key] ?: false }
                .distinctUntilChanged()
                .collect { visible ->
                    if (!visible) {
                        (0 until binding.llTagList.childCount).forEach { idx ->
                            setTagSelected(binding.llTagList.getChildAt(idx), false)
                        }
                    } else {
                        (0 until binding.llTagList.childCount).forEach { idx ->
                            if (currentTagViewModel.currentTag.value?.tagName == tagListViewModel.tagList.value?.get(idx)?.tagName) {
                                // Child index idx is matched with list index idx, which relies on
                                // renderTags adding rows in list order; non-matching rows are left
                                // as they are.
                                setTagSelected(binding.llTagList.getChildAt(idx), true)
                            }
                        }
                    }
                }
        }
    }


    private fun renderTags(inflater: LayoutInflater, isCurrentTagScroll: Boolean) {
        // Old rows are removed before new ones are inflated, so repeated emissions replace the
        // list rather than appending to it.
        binding.llTagList.removeAllViews()

        var currentTagView: View? = null

        tagListViewModel.tagList.value?.forEach { tag ->
            val itemLayoutBinding = ItemMapLayerMyplaceTagBinding.inflate(inflater)
            val tagWithCount = "<b>${tag.destinationCount}<b>"
            when (tag.type) {
                DESTINATION_TAG_TYPE_DEFAULT -> {
                    itemLayoutBinding.tvTagName.text = Html.fromHtml("${tag.tagName} $tagWithCount")
                }
                DESTINATION_TAG_TYPE_ALL -> {
                    // The ALL and NONE rows show a localized label in place of tag.tagName,
                    // followed by the same count markup.
                    itemLayoutBinding.tvTagName.text = Html.fromHtml(context?.getString(StringResourceIds.tag_my_all_place) + " " + tagWithCount)
                }
                DESTINATION_TAG_TYPE_NONE -> {
                    itemLayoutBinding.tvTagName.text = Html.fromHtml(context?.getString(StringIds.label_tag_noTag) + " " + tagWithCount)
                }
            }

            val mapVisible = mapViewModel.isMarkerLayerVisible(LayerType.PLACE.key)
            // If several rows share the current tag's name, each of them is highlighted, and the
            // last one becomes the scroll target.
            if (currentTagViewModel.currentTag.value?.tagName == tag.tagName && mapVisible) {
                setTagSelected(itemLayoutBinding.root, true)
                currentTagView = itemLayoutBinding.root
            } else {
                setTagSelected(itemLayoutBinding.root, false)
            }

            // Turns the place markers on and stores this tag as current, then clears every row and
            // highlights only this one.
            itemLayoutBinding.root.setOnClickListener(DebounceClickListener({
                if (tag.type == DESTINATION_TAG_TYPE_DEFAULT) {
                    analytics.trackEventMeta("홈_메인", "홈_메인_지도설정_태그선택")
                }
                mapViewModel.updateMyPlaceMarkerVisible(true, true)
                currentTagViewModel.updateCurrentTag(tag)

                (0 until binding.llTagList.childCount)
                    .forEach { idx ->
                        setTagSelected(binding.llTagList.getChildAt(idx), false)
                    }
                setTagSelected(itemLayoutBinding.root, true)
            }, 400L))
            binding.llTagList.addView(itemLayoutBinding.root)
        }

        if (isCurrentTagScroll) {
            currentTagView?.let { currentTagView ->
                binding.root.post {
                    scrollToTag(binding, currentTagView)
                }
            }
        }

    }

    /**
     * getLocationOnScreen fills [x, y], and only the y value is returned.
     */
    private fun getScreenY(view: View): Int {
        val point = IntArray(2)
        view.getLocationOnScreen(point)

        return point[1]
    }


    private fun scrollToTag(binding: MapLayerMyplaceTagFragmentBinding, currentTagView: View) {
        binding.nsScroll.scrollTo(currentTagView)
    }

    // Scrolls so that the given child sits at the top of the visible area.
    private fun NestedScrollView.scrollTo(child: View) {
        // Example: the scroll view is at screen y 200, scrollY is 0 and the child is at screen y
        // 500, so abs(200 - 500) = 300 and the scroll moves to 300.
        scrollTo(0, abs(getScreenY(this) - (scrollY + getScreenY(child))))
    }

    /**
     * The parts are found by id within whichever row root is passed in, so the same helper serves
     * the collectors, click handlers and first render.
     */
    private fun setTagSelected(itemLayout: View, isSelected: Boolean) {
        itemLayout.findViewById<TextView>(ViewIds2.tv_tag_name).isSelected = isSelected
        itemLayout.findViewById<View>(ViewIds2.btn_tag_selected).visibility = if (isSelected) View.VISIBLE else View.GONE
    }
}
