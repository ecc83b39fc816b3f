/*
 * Presents a bottom sheet with a two-tab pager, holding a map-layer settings page and a tag list
 * page, plus a confirm button that closes it. The companion show() stores the my-place flag and
 * the calling page in fields before showing. That way they are set when onCreate logs the open
 * event and when setupPager builds the adapter. The base dialog inflates the binding first, then
 * onSetupViews wires the pager before the button; updateHeight and the page-change animation both
 * size the pager through that binding. The pager's height depends on orientation and on
 * useCompactFirstPage, and is reapplied on configuration change.
 */
package ui.maplayer

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.analytics3.TiaraTracker
import app.confirmdialog.BaseBottomSheetDialog
import app.confirmdialog.DebounceClickListener
import app.databinding.MapLayerBottomSheetBinding
import app.design.ColorRes
import app.design.StyleIds
import app.maplayer.MapLayerFragment
import app.maplayer.TagListFragment
import app.resources4.StringResourceIds
import app.util2.DeviceUtils
import app.util4.setHeight
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapLayerDialog : BaseBottomSheetDialog(), KoinComponent {
    private lateinit var binding: MapLayerBottomSheetBinding
    /**
     * When true, page 0 gets the 221dp compact height and other pages 360dp (capped in landscape);
     * while false, as it starts, every page follows the 360dp rule.
     */
    private var useCompactFirstPage: Boolean = false
    private val tracker: TiaraTracker by inject()
    override val isCancelAbleBackgroundTouch: Boolean = true
    override val cancelable: Boolean = true
    private var isMyPlaceEnabled: Boolean = true
    /**
     * Logged as the id of the open event and handed to the first page; stays HOME unless show()
     * sets another value.
     */
    private var callPageName: PageName = PageName.HOME

    enum class PageName(val pageName: String) {
        HOME("home"),
        SEARCH("search"),
        ROUTE("route")
    }

    /**
     * Position 0 becomes a MapLayerFragment carrying the dialog's flags and any other position a
     * TagListFragment; the count is fixed at 2, so both pages exist even when isMyPlaceEnabled is
     * false.
     */
    class PageAdapter(
        fragment: Fragment,
        private val isMyPlaceEnabled: Boolean,
        private val callPageName: PageName
    ) : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                MapLayerFragment().apply {
                    setMyPlaceEnabled(isMyPlaceEnabled)
                    setCallPageName(callPageName)
                }
            } else {
                TagListFragment()
            }
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after show() has assigned callPageName; a dialog built by its no-arg constructor
        // without show() would log the HOME default.
        tracker.trackEventMeta(page = "홈_메인", actionName = "홈_메인_지도설정버튼클릭", eventMeta = mapOf("id" to callPageName.pageName))
    }

    companion object {
        /**
         * Fields are assigned on the instance rather than through fragment arguments, and each
         * call shows a new dialog tagged with the class's simple name without looking for an
         * existing one.
         */
        fun show(
            activity: FragmentActivity,
            isMyPlaceEnabled: Boolean = true,
            callPageName: PageName,
        ): MapLayerDialog {
            val mapLayerDialog = MapLayerDialog().apply {
                this.isMyPlaceEnabled = isMyPlaceEnabled
                this.callPageName = callPageName
            }
            mapLayerDialog.show(
                activity.supportFragmentManager,
                MapLayerDialog::class.java.simpleName
            )
            return mapLayerDialog
        }
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        binding = MapLayerBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onSetupViews() {
        setupPager()
        setupConfirmButton()
    }

    override fun getTheme(): Int {
        return StyleIds.RoundBottomSheetDialog
    }

    /**
     * Portrait always uses a fixed height. Landscape caps 360dp at the screen height minus 60dp;
     * for example, screenHeightDp 400 gives a cap of 340dp, so the pager gets 340dp. Returns
     * without change when the fragment has no context.
     */
    private fun updateHeight(configuration: Configuration) {
        val context: Context = context ?: return
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!useCompactFirstPage) {
                binding.vpMapLayer.setHeight(DeviceUtils.dpToPx(context, 360f))
            } else {
                binding.vpMapLayer.apply {
                    if (currentItem == 0) {
                        setHeight(DeviceUtils.dpToPx(context, 221f))
                    } else {
                        setHeight(DeviceUtils.dpToPx(context, 360f))
                    }
                }
            }
        } else {
            // Converted to pixels so it can be compared with the other dpToPx values below.
            val screenHeight = DeviceUtils.dpToPx(context, configuration.screenHeightDp.toFloat())
            if (!useCompactFirstPage) {
                binding.vpMapLayer.apply {
                    val maxHeight = screenHeight - DeviceUtils.dpToPx(context, 60f)
                    val neededHeight = DeviceUtils.dpToPx(context, 360f)
                    if (neededHeight < maxHeight) {
                        setHeight(neededHeight)
                    } else {
                        setHeight(maxHeight)
                    }
                }
            } else {
                binding.vpMapLayer.apply {
                    if (currentItem == 0) {
                        setHeight(DeviceUtils.dpToPx(context, 221f))
                    } else {
                        val maxHeight = screenHeight - DeviceUtils.dpToPx(context, 60f)
                        val neededHeight = DeviceUtils.dpToPx(context, 360f)
                        if (neededHeight < maxHeight) {
                            setHeight(neededHeight)
                        } else {
                            setHeight(maxHeight)
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes the height for the new orientation and screen height so a rotated sheet does not
     * keep the old size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateHeight(newConfig)
    }

    private fun setupConfirmButton() {
        binding.btnMapLayerConfirm.setOnClickListener(DebounceClickListener({
            dismiss()
        }, 400L))
    }

    private fun setupPager() {
        val pageAdapter = PageAdapter(this, isMyPlaceEnabled, callPageName)
        binding.vpMapLayer.adapter = pageAdapter
        // Swiping is off, so pages change only through the tabs.
        binding.vpMapLayer.isUserInputEnabled = false
        binding.vpMapLayer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Pixel sizes are computed once, when the callback is created during setup while the
            // fragment is attached.
            private val compactHeightPx = DeviceUtils.dpToPx(requireContext(), 221f)
            private val expandedHeightPx = DeviceUtils.dpToPx(requireContext(), 360f)
            private val tabHeightPx = DeviceUtils.dpToPx(requireContext(), 60f)
            // The first onPageSelected is consumed without tracking or animating, since
            // updateHeight has already sized the pager for the initial page.
            var firstSelect: Boolean = true
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (!firstSelect) {
                    // Only moves to a page other than 0 are logged as the saved-places click.
                    if (position != 0) {
                        tracker.trackEventMeta(page = "홈_메인", actionName = "홈_메인_지도설정_저장한내장소클릭")
                    }
                } else {
                    firstSelect = false
                    return
                }
                // Without compact mode the height does not depend on the page, so nothing is
                // animated.
                if (!useCompactFirstPage) return
                val context: Context = binding.root.context
                val configuration = context.resources.configuration
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (position == 0) {
                        animateHeight(expandedHeightPx, compactHeightPx)
                    } else {
                        animateHeight(compactHeightPx, expandedHeightPx)
                    }
                } else {
                    // Unlike updateHeight, the landscape target is not capped at 360dp: on a
                    // 600dp-high screen the second page grows to 540dp.
                    val screenHeightPx =
                        DeviceUtils.dpToPx(requireContext(), configuration.screenHeightDp.toFloat())
                    if (position == 0) {
                        animateHeight(screenHeightPx - tabHeightPx, compactHeightPx)
                    } else {
                        animateHeight(compactHeightPx, screenHeightPx - tabHeightPx)
                    }
                }
            }
        })
        // autoRefresh is on and smoothScroll off, so a tab tap jumps to its page without a scroll
        // animation.
        TabLayoutMediator(
            binding.tlMapLayer, binding.vpMapLayer, true, false,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = if (position == 0) {
                    getString(StringResourceIds.map_layer_dialog_tab_map)
                } else {
                    getString(StringResourceIds.map_layer_dialog_tab_myplace)
                }
                // With my place disabled, every tab view, the map tab included, is made
                // unclickable and disabled; with swiping also off, the pager stays on page 0.
                if (!isMyPlaceEnabled) {
                    tab.view.apply {
                        isClickable = false
                        isEnabled = false
                    }
                }
            }
        ).attach()
        if (!isMyPlaceEnabled) {
            // The first color is for unselected tab text, the second for the selected tab.
            binding.tlMapLayer.setTabTextColors(
                requireContext().getColor(ColorRes.neutral5),
                requireContext().getColor(ColorRes.neutral1)
            )
            binding.vpMapLayer.isUserInputEnabled = false
        }
        val configuration = binding.root.context.resources.configuration
        // Sets the starting height after the adapter is attached, when currentItem is still 0.
        updateHeight(configuration)
    }

    /**
     * Interpolates integer heights from currentSize to changeSize over 100 ms and applies each
     * value to the pager; the start value comes from the caller, not from the pager's current
     * height.
     */
    private fun animateHeight(
        currentSize: Int,
        changeSize: Int
    ) {
        val animator = ValueAnimator.ofInt(currentSize, changeSize).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                binding.vpMapLayer.setHeight(value)
            }
            duration = 100
        }
        animator.start()
    }
}
