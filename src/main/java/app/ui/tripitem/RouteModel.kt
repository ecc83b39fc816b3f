/*
 * Builds the route row: a start and goal string wrapped in a RouteViewModel, using the ROUTE
 * layout.
 */
package app.ui.tripitem

import binding.BindingItem
import binding.BindingViewModel
import binding.ItemController
import app.resources4.ViewIds

/**
 * Error Report Item RouteModel
 */
class RouteModel (
        start: String,
        goal: String
        ) : BindingItem() {

    /**
     * No controller is supplied, unlike ItemModel.
     */
    override var controller: ItemController<*, *>? = null
    override val viewType: Int = ViewMoreType.ROUTE.viewType
    override val layoutId: Int = ViewMoreType.ROUTE.layoutId
    override var viewModelId: Int? = ViewIds.viewModel
    /**
     * The start and goal strings are fixed when the view model is built.
     */
    override var viewModel: BindingViewModel? = RouteViewModel(start, goal)
}
