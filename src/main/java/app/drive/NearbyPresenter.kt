/*
 * Reads the car fuel type through an injected use case and writes a list of category names into
 * the shared category template data.
 */
package app.drive

import app.autodrive.FuelTypeUseCase
import app.guide.model.CarFuelType
import app.template.PoiSearchAroundCategoryTemplateData

class NearbyPresenter(
        val templateData: PoiSearchAroundCategoryTemplateData,
        private val getFuelTypeUseCase: FuelTypeUseCase
) : BaseViewModel() {

    fun getFuelType() : CarFuelType = getFuelTypeUseCase()
    fun setCategoryList(list: List<String>) {templateData.categoryList = list}
}
