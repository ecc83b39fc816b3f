package app.navigation2

/**
 * The vertical string ids that the parking terms list reads, taken from [NaviVerticalStringIds].
 */
object NaviVerticalStringResources {
    val navi_vertical_parking_season_ticket_purchase_agreement_all: Int
        get() = NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_agreement_all
    val navi_vertical_parking_season_ticket_purchase_agreement_show: Int
        get() = NaviVerticalStringIds.navi_vertical_parking_season_ticket_purchase_agreement_show
}
