/*
 * Holds one menu entry's visibility, setting status and new flag; MenuId enumerates the menus.
 */
package app.more2

data class MoreMenuItemState(
		val visible: Boolean = true,
		val state: MoreMenuStatus = MoreMenuStatus.NONE, // 메뉴 설정 값
		val isNew: Boolean = false
) {

	enum class MenuId {
		CAR_SETTING,

		NAVI_SETTING,

		WIDGET_SETTING,

		TELTEVIO_SETTING,

		LABORATORY,

		BIZ_NAVI,

		SERVICE_HISTORY,

		PAYMENT_MANAGE,

		IDENTIFICATION_MANAGE,

		SEASON_TICKET_MANAGE,

		COUPON_BOX,

		MY_INSURANCE,

		NOTICE,

		EVENT,

		SUPPORT,

		TERMS,

		DEV,
	}

	enum class MoreMenuStatus {
		ON, OFF, NONE
	}


	companion object {

		/**
		 * Shared all-defaults instance: visible, status NONE, not new.
		 */
		val default = MoreMenuItemState()
	}


}
