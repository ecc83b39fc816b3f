/*
 * Shows the loading placeholder row by putting the ElectroSearchLoadingScreen composable into the
 * layout's compose view. The placeholder item has no data to bind.
 */
package electro.search.adapter

import adapter.BaseViewHolder
import app.checkpoint.SearchListItem
import app.ui.binding.ComposeLoadingBinding
import electro.main.view.ElectroSearchLoadingScreen

class LoadingViewHolder(
    private val binding: ComposeLoadingBinding
) : BaseViewHolder<ComposeLoadingBinding, SearchListItem.Placeholder>(binding) {

    override fun onBind(item: SearchListItem.Placeholder) {
        binding.composeLoading.setContent {
            ElectroSearchLoadingScreen()
        }
    }
}
