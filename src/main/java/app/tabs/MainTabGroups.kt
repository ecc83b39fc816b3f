/*
 * Builds the model for the main bottom tabs: an ordered list of five page groups. Each group gets
 * a localized name from the context and one or two pages. Each page has an id, on and off icon
 * resources, and the fragment class it shows. The companion holds two fixed sets of page ids. One
 * holds every tab page id except PAGE_NAVI_HOME. The other adds that id and three NavScreen
 * routes. The strings in these sets must match the pageId values built below, or lookups against
 * the sets miss.
 */
package app.tabs

import android.content.Context
import app.drive4.NorleLixFragment
import app.home.navigation.NavScreen
import app.home.ui.HomeFragment
import app.more.MoreFragment
import app.resources4.AnimRes
import app.tabs.HomePageData.PageType
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import carowner.ui.CarOwnerFragment
import com.brisavik.navi.home.ui.place.beehive.PlaceBeehiveFragment
import ui.placelist.PlaceListFragment

/**
 * The context is used only for getString, and only while createPageGroupList runs, so group and
 * page names follow the context's current configuration at each call.
 */
class MainTabGroups(
    private val context: Context,
) {

    companion object {

        /**
         * Each constant is the groupId of exactly one group built in createPageGroupList.
         */
        const val GROUP_ID_DRIVE_REPORT = "GROUP_DRIVE_REPORT"
        const val GROUP_ID_PLACE = "GROUP_PLACE"
        const val GROUP_ID_HOME = "GROUP_HOME"
        const val GROUP_ID_CAR_OWNER = "GROUP_CAR_OWNER"
        const val GROUP_ID_MORE = "GROUP_MORE"

        /**
         * 하단 탭 없어져야할때IDs
         */
        private val mapInvisiblePages: HashSet<String> = hashSetOf(
            "PAGE_PLACE_BEEHIVE",
            "PAGE_PLACE_LIST",
            "PAGE_CAR_OWNER",
            "PAGE_MORE",
            "PAGE_DRIVE_REPORT"
        )

        /**
         * This is a superset of mapInvisiblePages plus PAGE_NAVI_HOME and the keyword search,
         * category search and route NavScreen routes.
         */
        private val naviMainPages: HashSet<String> = hashSetOf(
            "PAGE_NAVI_HOME",
            NavScreen.SearchByKeyword.route,
            NavScreen.SearchByCategory.route,
            NavScreen.Route.route,
            "PAGE_PLACE_BEEHIVE",
            "PAGE_PLACE_LIST",
            "PAGE_CAR_OWNER",
            "PAGE_MORE",
            "PAGE_DRIVE_REPORT"
        )

        /**
         * Returns the shared mutable instance, not a copy, so a caller that adds or removes ids
         * changes the set for every later caller.
         */
        fun getMapInvisiblePageSet(): HashSet<String> {
            return mapInvisiblePages
        }

        fun getNaviMainPageSet(): HashSet<String> {
            return naviMainPages
        }
    }

    /**
     * Builds a new list on each call, with groups in insertion order: drive report, place, home,
     * car owner, more. Home lands at index 2, the middle of five.
     */
    fun createPageGroupList(): List<HomePageGroup> {

        val pageGroups: MutableList<HomePageGroup> = mutableListOf()

        // Each run block scopes its own groupId and model, so the same names can be reused in
        // every block.
        run {
            val groupId = GROUP_ID_DRIVE_REPORT
            // pageName is omitted here, so this page takes whatever default HomePageData gives it,
            // like the other single-page groups.
            val model = HomePageGroup(
                groupId = groupId,
                groupName = context.getString(StringResourceIds.tab_drive_report),
                pageDataList = listOf(
                    HomePageData(
                        pageId = "PAGE_DRIVE_REPORT",
                        selectedIconRes = DrawableIds.ic_24_tab_drive_report_on,
                        unSelectedIconRes = DrawableIds.ic_24_tab_drive_report_off,
                        page = PageType.FragmentPage(NorleLixFragment::class),
                    )
                ),
            )

            pageGroups.add(model)
        }

        run {
            val groupId = GROUP_ID_PLACE
            // This is the only group with two pages, and the only one whose pages set pageName, so
            // the two places entries can be named separately.
            val model = HomePageGroup(
                groupId = groupId,
                groupName = context.getString(StringResourceIds.tab_place),
                pageDataList = listOf(
                    HomePageData(
                        pageId = "PAGE_PLACE_BEEHIVE",
                        pageName = context.getString(StringResourceIds.tab_place_beehive),
                        selectedIconRes = DrawableIds.ic_24_tab_myplace_on,
                        unSelectedIconRes = DrawableIds.ic_24_tab_myplace_off,
                        page = PageType.FragmentPage(PlaceBeehiveFragment::class),
                    ),
                    HomePageData(
                        pageId = "PAGE_PLACE_LIST",
                        pageName = context.getString(StringResourceIds.tab_place_list),
                        selectedIconRes = DrawableIds.ic_24_tab_myplace_list_on,
                        unSelectedIconRes = DrawableIds.ic_24_tab_myplace_list_off,
                        page = PageType.FragmentPage(PlaceListFragment::class),
                    ),
                ),
            )

            pageGroups.add(model)
        }

        // Only the home page sets a lottieIconRes.
        run {
            // PAGE_NAVI_HOME is in naviMainPages but not in mapInvisiblePages, unlike every other
            // page built here.
            val groupId = GROUP_ID_HOME
            val model = HomePageGroup(
                groupId = groupId,
                groupName = context.getString(StringResourceIds.tab_home),
                pageDataList = listOf(
                    HomePageData(
                        pageId = "PAGE_NAVI_HOME",
                        lottieIconRes = AnimRes.motion_home_tab,
                        selectedIconRes = DrawableIds.ic_24_tab_home_on,
                        unSelectedIconRes = DrawableIds.ic_24_tab_home_off,
                        page = PageType.FragmentPage(HomeFragment::class),
                    ),
                ),
            )

            pageGroups.add(model)
        }

        run {
            val groupId = GROUP_ID_CAR_OWNER
            val model = HomePageGroup(
                groupId = groupId,
                groupName = context.getString(StringResourceIds.tab_carowner),
                pageDataList = listOf(
                    HomePageData(
                        pageId = "PAGE_CAR_OWNER",
                        selectedIconRes = DrawableIds.ic_24_tab_mycar_on,
                        unSelectedIconRes = DrawableIds.ic_24_tab_mycar_off,
                        page = PageType.FragmentPage(CarOwnerFragment::class),
                    ),
                ),
            )

            pageGroups.add(model)
        }

        run {
            val groupId = GROUP_ID_MORE
            val model = HomePageGroup(
                groupId = groupId,
                groupName = context.getString(StringResourceIds.tab_more),
                pageDataList = listOf(
                    HomePageData(
                        pageId = "PAGE_MORE",
                        selectedIconRes = DrawableIds.ic_24_tab_more_on,
                        unSelectedIconRes = DrawableIds.ic_24_tab_more_off,
                        page = PageType.FragmentPage(MoreFragment::class),
                    ),
                ),
            )

            pageGroups.add(model)
        }

        return pageGroups
    }
}
