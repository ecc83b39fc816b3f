/*
 * Holds the state of the home screen's tab bar as one tab item per page group from TabManager.
 * Each item shows its group's current page and, when the group has two or more pages, a sub-menu.
 * Navigation events come in through onNavigateTo, which selects the matching tab through
 * selectPage or hides the bar, and each selection is saved back to the repository. Every change to
 * the item list goes through updateTabItems, so concurrent coroutines (tooltip loading, badge
 * refresh, selection) can all write it. Badge refresh runs when the repository emits an Empty
 * event and again on each selection, and it only changes the "GROUP_MORE" tab.
 */
package app.tabs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.api.BannerRepository
import app.home2.CurrentTabData as PageTabData
import app.navi.setting.CarIconNeedsUpdate
import app.navi.setting.ErrorCaptureCleaner
import app.navi.setting.EventUpdateNeeded
import app.navi.setting.HasNewThemeBadge
import app.navi.setting.MapUpdateCheck
import app.navi.setting.NotificationTimeCheck
import app.navi.setting.SoundContentUpdateCheck
import app.navi.settings2.AppSettings
import app.route.filter.ResourceProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.navigation.NavDestination
import org.koin.core.component.KoinComponent
import timber.log.Timber

class HomeTabViewModel(
    private val contextManager: ResourceProvider,
    private val mainTabPageRepository: TabManager,
    private val hasNewInVoiceUseCase: SoundContentUpdateCheck,
    private val hasNewInCarIconUseCase: CarIconNeedsUpdate,
    private val hasNewInNoticeUseCase: NotificationTimeCheck,
    private val hasNewInEventUseCase: EventUpdateNeeded,
    private val hasNewInErrorReportUseCase: ErrorCaptureCleaner,
    private val hasNewInDriveTheme: HasNewThemeBadge,
    private val settingRepository: AppSettings,
    private val hasNewInMapUseCase: MapUpdateCheck,
    private val adRepository: BannerRepository,
) : ViewModel(),
    KoinComponent {

    companion object {
        /**
         * Index into mainTabPageList of the tab selected at start: 2 is the third group, so with
         * fewer than three groups no tab starts selected.
         */
        const val START_PAGE_INDEX = 2
    }

    private var lastRoute: String? = null

    /**
     * Kept so a newer navigation can cancel a pending one, including its delayed hide.
     */
    private var navigateJob: Job? = null

    private val tabViewVisibleState = MutableStateFlow(true)
    val tabViewVisible: StateFlow<Boolean> = tabViewVisibleState.asStateFlow()

    val defaultTabViewHeight: Int = contextManager.dpToPx(mainTabHeight.value)
    val mainTabPageList = mainTabPageRepository.createPageGroup()

    /**
     * Built in the same order as mainTabPageList, so index i in the state and in that list always
     * refer to the same group; loadTabTooltips and refreshTabBadge rely on this.
     */
    private val tabItemState = MutableStateFlow(
        mainTabPageList.mapIndexed { index, tabPage ->
            createTabItem(tabPage, loadSavedSubMenuIndex(tabPage.groupId), index == START_PAGE_INDEX)
        }
    )

    val tabItemList = tabItemState.asStateFlow()

    init {
        viewModelScope.launch { loadTabTooltips() }
        // Launched in viewModelScope, so collection stops when the ViewModel is cleared.
        mainTabPageRepository.getTabUpdateFlow().onEach {
            when (it) {
                is TabManager.TabEvent.Empty -> refreshTabBadge()
            }
        }.launchIn(viewModelScope)
    }

    private fun buildSubMenuItems(page: HomePageGroup, savedPageIndex: Int): List<MainTabItem.SubMenu> {
        // A group with zero or one page gets no sub-menu.
        if (page.pageDataList.size < 2) return emptyList()

        // compareBy on a Boolean puts false before true and the sort is stable, so the selected
        // entry moves to the end: pages A, B, C with savedPageIndex 1 give A, C, B.
        return page.pageDataList.mapIndexed { index, data ->
            MainTabItem.SubMenu(
                groupId = page.groupId,
                pageId = data.pageId,
                groupName = page.groupName,
                pageName = data.pageName,
                selectedIconRes = data.selectedIconRes,
                unSelectedIconRes = data.unSelectedIconRes,
                isSelected = index == savedPageIndex,
            )
        }.sortedWith(compareBy { it.isSelected })
    }

    private fun createTabItem(page: HomePageGroup, savedPageIndex: Int, isSelected: Boolean): MainTabItem {
        // savedPageIndex comes from loadSavedSubMenuIndex, which falls back to 0, so it is in
        // range whenever the group has at least one page.
        val pageData = page.pageDataList[savedPageIndex]
        return MainTabItem(
            groupId = page.groupId,
            pageId = pageData.pageId,
            groupName = page.groupName,
            selectedIconRes = pageData.selectedIconRes,
            unSelectedIconRes = pageData.unSelectedIconRes,
            lottieIconRes = pageData.lottieIconRes,
            isSelected = isSelected,
            badge = MainTabItem.Badge.NONE,
            toolTipMsg = null,
            subMenus = buildSubMenuItems(page, savedPageIndex),
            isExpandSubMenu = false,
        )
    }

    // The last group containing the page wins; falls back to the home group
    private fun findGroupIdForPage(pageId: String): String {
        return mainTabPageList.lastOrNull { group ->
            group.pageDataList.any { it.pageId == pageId }
        }?.groupId ?: "GROUP_HOME"
    }

    private fun findPageGroup(groupId: String): HomePageGroup? {
        return mainTabPageList.firstOrNull { it.groupId == groupId }
    }

    private fun findSubMenuPageIndex(groupId: String, pageId: String): Int {
        // An unknown group or a page no longer in the group both resolve to index 0, the group's
        // first page.
        val pageGroup = findPageGroup(groupId) ?: return 0
        val index = pageGroup.pageDataList.indexOfFirst { it.pageId == pageId }
        return if (index < 0) 0 else index
    }

    private fun loadSavedSubMenuIndex(requestGroupId: String): Int {
        val subMenuPageId = mainTabPageRepository.loadSavedTabSubMenuPageId(requestGroupId) ?: return 0
        return findSubMenuPageIndex(requestGroupId, subMenuPageId)
    }

    fun containsPage(name: String) = mainTabPageList.any { it.pageDataList.any { data -> data.pageId == name } }

    fun selectPage(newPageId: String) {
        val newGroupId = findGroupIdForPage(newPageId)
        updateTabItems { _, tab ->
            if (newGroupId == tab.groupId) {
                // Looked up by group id, while the group id itself came from the last group that
                // contains the page.
                val page = mainTabPageList.first { it.groupId == newGroupId }
                val subMenuIndex = page.pageDataList.indexOfFirst { it.pageId == newPageId }

                val clearedTab = when {
                    // The car-owner page clears the badge unless it is IN_USE; any other selection
                    // of a tab with a sub-menu marks it SUB_MENU.
                    newPageId == "PAGE_CAR_OWNER" && tab.badge != MainTabItem.Badge.IN_USE -> tab.copy(badge = MainTabItem.Badge.NONE)
                    else -> tab.copy(badge = if (tab.hasSubMenu) MainTabItem.Badge.SUB_MENU else tab.badge)
                }
                // Launches an asynchronous refresh that later overwrites only the More tab's badge
                // through its own updateTabItems call.
                refreshTabBadge()

                copyTabItemWithPage(clearedTab, page, subMenuIndex, isSelected = true, tooltip = null)
            } else {
                // Deselected tabs with a sub-menu drop their badge to NONE; other tabs keep
                // theirs.
                tab.copy(isSelected = false, badge = if (tab.hasSubMenu) MainTabItem.Badge.NONE else tab.badge)
            }
        }
        // Both writes use the resolved group id, so the next start restores this page as that
        // group's sub-menu choice.
        mainTabPageRepository.saveNoShowTooltipMsg(newGroupId)
        mainTabPageRepository.saveSubMenuPageId(PageTabData(newGroupId, newPageId))
    }

    fun copyTabItemWithPage(oldTabItem: MainTabItem, page: HomePageGroup, savedPageIndex: Int, isSelected: Boolean, tooltip: String?): MainTabItem {
        val pageData = page.pageDataList[savedPageIndex]
        return oldTabItem.copy(
            groupId = page.groupId,
            pageId = pageData.pageId,
            groupName = page.groupName,
            selectedIconRes = pageData.selectedIconRes,
            unSelectedIconRes = pageData.unSelectedIconRes,
            isSelected = isSelected,
            toolTipMsg = tooltip,
            subMenus = buildSubMenuItems(page, savedPageIndex),
        )
    }

    // Retries until the new list replaces the one it was built from
    fun updateTabItems(block: (index: Int, item: MainTabItem) -> MainTabItem) {
        // The block can run once per attempt, so anything it does besides returning a tab happens
        // again on each retry.
        while (true) {
            val prevState = tabItemState.value
            val updated = prevState.mapIndexed(block)
            if (tabItemState.compareAndSet(prevState, updated)) {
                break
            }
        }
    }

    private suspend fun loadTabTooltips() {
        // Fetched one group at a time in list order, so tooltips[i] matches the tab at index i.
        val tooltips = mainTabPageList.map { mainTabPageRepository.getTabTooltipMsg(it.groupId) }
        updateTabItems { i, tab -> tab.copy(toolTipMsg = tooltips[i]) }
    }

    val lastDestinationRoute: String?
        get() = lastRoute

    fun getSavedPageId(groupId: String): String {
        // A stored page id wins; otherwise the group's first page, or "PAGE_NAVI_HOME" when no
        // group has this id.
        val fallback = mainTabPageList.firstOrNull { it.groupId == groupId }?.let { it.pageDataList[0].pageId } ?: "PAGE_NAVI_HOME"
        return mainTabPageRepository.loadSavedTabSubMenuPageId(groupId) ?: fallback
    }

    /**
     * Returns -1 when no tab is selected, so selectedTabItem needs exactly that case not to
     * happen.
     */
    val selectedGroupIndex: Int
        get() = tabItemState.value.indexOfFirst { it.isSelected }

    val selectedTabItem: MainTabItem
        get() = tabItemState.value[selectedGroupIndex]

    /**
     * A hidden bar reports zero height so layouts can reserve no space for it.
     */
    val tabViewHeight: Int
        get() = if (tabViewVisible.value) defaultTabViewHeight else 0

    fun hideTabSubMenu() {
        updateTabItems { _, tab -> tab.copy(isExpandSubMenu = false) }
    }

    fun onNavigateTo(dest: NavDestination) {
        // Only the latest destination is processed; an earlier one still waiting in its delay
        // never changes visibility.
        navigateJob?.cancel()
        navigateJob = viewModelScope.launch {
            // A destination without a route leaves both lastRoute and the bar untouched.
            dest.route?.let { route ->
                lastRoute = route
                val isTabItem = containsPage(route)
                if (isTabItem) {
                    selectPage(newPageId = route)
                } else {
                    // Hiding waits 300 ms, so a quick move back to a tab route within that time
                    // cancels the hide and the bar never disappears.
                    delay(300)
                }
                setTabViewVisible(isTabItem)
            }
        }
    }

    fun refreshTabBadge(): Job = viewModelScope.launch {
        try {
            // A failed banner request counts as no notice instead of aborting the badge update.
            val notice = runCatching {
                val banners = adRepository.getMoreInUseNoticeBanner()
                banners?.bannerList?.isNotEmpty() == true
            }.getOrDefault(false)

            // Evaluated with short-circuit OR, so the checks after the first true one are not
            // called.
            val hasNew = (
                hasNewInVoiceUseCase() ||
                    hasNewInCarIconUseCase() ||
                    hasNewInNoticeUseCase() ||
                    hasNewInEventUseCase() ||
                    hasNewInErrorReportUseCase() ||
                    settingRepository.telteVioNewBadge ||
                    hasNewInMapUseCase() ||
                    hasNewInDriveTheme()
                )

            updateTabItems { i, tab ->
                if (mainTabPageList[i].groupId == "GROUP_MORE") {
                    // Notice is checked first, so IN_USE takes precedence over DOT: a notice
                    // banner plus new content gives IN_USE.
                    when {
                        notice -> tab.copy(badge = MainTabItem.Badge.IN_USE)
                        hasNew -> tab.copy(badge = MainTabItem.Badge.DOT)
                        else -> tab.copy(badge = MainTabItem.Badge.NONE)
                    }
                } else {
                    tab
                }
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            ex.printStackTrace()
            Timber.e(ex)
        }
    }

    fun setTabViewVisible(isVisible: Boolean) {
        tabViewVisibleState.value = isVisible
    }

    fun showSubMenu() {
        // Expands only the selected tab, and only if it has a sub-menu; every other tab is
        // collapsed in the same pass.
        updateTabItems { _, tab -> tab.copy(isExpandSubMenu = tab.isSelected && tab.hasSubMenu) }
    }
}
