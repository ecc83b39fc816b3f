package ui.vectorres

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * String ids of the drive report cards, road events and place details, named as in the resources.
 */
object StringResources {
    val driving_report_card_cost_after_title = R.string.driving_report_card_cost_after_title
    val driving_report_card_cost_average_name = R.string.driving_report_card_cost_average_name
    val driving_report_card_cost_before_me_text = R.string.driving_report_card_cost_before_me_text
    val driving_report_card_cost_before_title = R.string.driving_report_card_cost_before_title
    val driving_report_card_cost_seven_day_title = R.string.driving_report_card_cost_seven_day_title
    val driving_report_card_man_won = R.string.driving_report_card_man_won
    val driving_report_card_month_name = R.string.driving_report_card_month_name
    val driving_report_card_seven_day_text = R.string.driving_report_card_seven_day_text
    val driving_report_card_won = R.string.driving_report_card_won
    val yugo_endless = R.string.yugo_endless
    val yugo_passed = R.string.yugo_passed
    val yugo_type_accident = R.string.yugo_type_accident
    val yugo_type_construction = R.string.yugo_type_construction
    val yugo_type_control = R.string.yugo_type_control
    val yugo_type_festival = R.string.yugo_type_festival
    val yugo_type_weather = R.string.yugo_type_weather
    val search_btn_dest = R.string.search_btn_dest
    val search_btn_via = R.string.search_btn_via
    val search_parking_charge = R.string.search_parking_charge
    val search_parking_available = R.string.search_parking_available

    /**
     * The string of the given id, read in composition.
     */
    @Composable
    @ReadOnlyComposable
    fun stringResource(id: Int): String = androidx.compose.ui.res.stringResource(id)
}
