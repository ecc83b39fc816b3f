/*
 * Immutable UI state for one bottom tab: its identity, icons, selection, badge, tooltip and sub
 * menus.
 */
package app.tabs

/**
 * hasSubMenu is declared in the body, so equals, hashCode and toString ignore it. copy still
 * recomputes it from the new subMenus.
 */
data class MainTabItem(
    val groupId: String,
    val pageId: String,              // 실제 선택된 페이지 ID
    val groupName: String,
    val selectedIconRes: Int,
    val unSelectedIconRes: Int,
    val lottieIconRes: Int? = null,

    val isSelected: Boolean,
    val badge: Badge,
    val toolTipMsg: String?,
    val subMenus: List<SubMenu>,     // 길이 2 이상이면 "서브메뉴 보유"
    val isExpandSubMenu: Boolean,    // subMenus를 펼칠지 여부
) {
    /**
     * 서브메뉴가 2개 이상인지 여부
     */
    val hasSubMenu: Boolean = subMenus.size > 1

    enum class Badge {
        NONE, DOT, IN_USE, SUB_MENU,
    }

    /**
     * One entry per page, with its own isSelected, separate from the parent tab's isSelected.
     */
    data class SubMenu(
        val groupId: String,
        val pageId: String,
        val groupName: String,
        val pageName: String?,
        val selectedIconRes: Int,
        val unSelectedIconRes: Int,
        val isSelected: Boolean,
    )
}
