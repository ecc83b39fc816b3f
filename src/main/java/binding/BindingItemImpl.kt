/*
 * Fixed view type and layout for a BindingItem; controller, viewModelId and viewModel start null.
 */
package binding

internal class BindingItemImpl(val type: Int, val layout: Int) : BindingItem() {

    override var controller: ItemController<*, *>? = null

    override var viewModelId: Int? = null

    override var viewModel: BindingViewModel? = null

    override val viewType: Int = type

    override val layoutId: Int = layout

}
