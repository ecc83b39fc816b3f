/*
 * Holds the tabs shown on a POI screen together with the tooltip visibility, and answers which
 * position a given tab type sits at.
 */
package app.poi.tabs

import kotlin.math.max

data class PoiTabList(
    val tabs: List<Tab>,
    val tooltipState: TooltipState,
) {
    /**
     * This is always 1, whatever the number of tabs.
     */
    val itemCount: Int = 1

    /**
     * Built once from tabs when the object is created; each type maps to its first position, or -1
     * from indexOfFirst when absent, which getTabIndex clamps to 0.
     */
    private val tabIndexMap: Map<String, Int> = mapOf(
        Tab.FirstTab::class.java.simpleName to tabs.indexOfFirst { it is Tab.FirstTab },
        Tab.SecondTab::class.java.simpleName to tabs.indexOfFirst { it is Tab.SecondTab },
        Tab.ThirdTab::class.java.simpleName to tabs.indexOfFirst { it is Tab.ThirdTab },
        Tab.FourthTab::class.java.simpleName to tabs.indexOfFirst { it is Tab.FourthTab }
    )

    // Unknown or absent tab types fall back to index 0
    fun getTabIndex(clazz: Class<out Tab>): Int = max(tabIndexMap[clazz.simpleName] ?: 0, 0)

    sealed class TooltipState {
        object Visible : TooltipState()

        object Hidden : TooltipState()
    }

    companion object {
        /**
         * Sample data with four tabs and the tooltip hidden.
         */
        val mockData: PoiTabList = PoiTabList(
            tabs = listOf(
                Tab.FirstTab("이용권", true, true),
                Tab.SecondTab("주차정보", true, false),
                Tab.ThirdTab("전기차충전", true, false),
                Tab.FourthTab("발레정보", true, false),
            ),
            tooltipState = TooltipState.Hidden
        )
    }

    /**
     * Only tabs and tooltipState are printed.
     */
    override fun toString(): String = "CompositePoiTabList(tabs=$tabs, tooltipState=$tooltipState)"
}
