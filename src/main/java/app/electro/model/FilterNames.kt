package app.electro.model

import app.electro.model.SearchFilter.FilterOption

/**
 * The texts and request values built from the options chosen in a filter group.
 */
object FilterNames {
    private const val MY_CAR_CHARGER_TYPES = "mycar_profile"
    private const val MY_CAR_BUSINESS = "mycar_busi"

    /**
     * The chosen charger types as a comma-separated key list. The "my car" option stands for the
     * connectors of the selected car, when it has any.
     */
    fun getSelectedItemsNameForChargerTypes(filter: List<FilterOption>, selectedCar: BrivaVik?): String {
        val keys = filter.getSelectedItems().map { it.key }
        if (keys.contains(MY_CAR_CHARGER_TYPES) && !selectedCar?.connectorList.isNullOrEmpty()) {
            return selectedCar!!.getConnectorListCsv()
        }
        return keys.joinToString(",")
    }

    /**
     * The chosen operators as a comma-separated key list. The "my car" option stands for the
     * operators registered for the selected car, when it has any.
     */
    fun getSelectedItemsNameForBusiness(filter: List<FilterOption>, selectedCar: BrivaVik?): String {
        val keys = filter.getSelectedItems().map { it.key }
        if (keys.contains(MY_CAR_BUSINESS) && !selectedCar?.stationOperatorList.isNullOrEmpty()) {
            return selectedCar!!.getStationOperatorListCsv()
        }
        return keys.joinToString(",")
    }

    /**
     * The first chosen option's name, with the count of the others: "A 외 2개". Empty when none
     * is chosen.
     */
    fun getSelectedItemsNameShort(items: List<FilterOption>): String {
        val selected = items.getSelectedItems()
        return when {
            selected.isEmpty() -> ""
            selected.size == 1 -> selected[0].displayName
            else -> "${selected[0].displayName} 외 ${selected.size - 1}개"
        }
    }
}

fun List<FilterOption>.getSelectedItemsNameForChargerTypes(selectedCar: BrivaVik?): String =
    FilterNames.getSelectedItemsNameForChargerTypes(this, selectedCar)

fun List<FilterOption>.getSelectedItemsNameForBusiness(selectedCar: BrivaVik?): String =
    FilterNames.getSelectedItemsNameForBusiness(this, selectedCar)

fun List<FilterOption>.getSelectedItemsNameShort(): String =
    FilterNames.getSelectedItemsNameShort(this)
