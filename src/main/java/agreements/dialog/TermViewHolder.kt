/*
 * Binds one agreement term row and turns its taps into view-model calls or an opened web page.
 * Listeners are set once per holder and read the item stored by the last bind, so a recycled
 * holder acts on whatever it shows now.
 */
package agreements.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppHolder
import app.confirmdialog.DebounceClickListener
import app.payment.PaymentTermContentItem
import app.ui.binding.LayoutElectroTermsContentBinding

class TermViewHolder(
  private val binding: LayoutElectroTermsContentBinding,
  private val viewModel: AgreementViewModel
) : RecyclerView.ViewHolder(binding.root) {

  private var selectedItem: PaymentTermContentItem? = null

  init {
    setupClickListeners()
  }

  private fun setupClickListeners() {
    // Wrapped in DebounceClickListener with 400L. Before any bind, selectedItem is null and the
    // tap does nothing.
    binding.root.setOnClickListener(DebounceClickListener({
      selectedItem?.let { term ->
        viewModel.clickTerm(term)
      }
    }, 400L))

    // A term with no landing URL returns from the let block, so no page opens.
    binding.tvDetail.setOnClickListener(DebounceClickListener({
      selectedItem?.let { term ->
        AppHolder.delegate.screen.showCarOwnerWebView(
          itemView.context,
          url = term.landingUrl ?: return@let,
          title = term.title
        )
      }
    }, 400L))
  }

  fun bind(item: PaymentTermContentItem) {
    selectedItem = item
    binding.item = item
    binding.executePendingBindings()
  }

  companion object {
    fun from(parent: ViewGroup, viewModel: AgreementViewModel): TermViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val binding = LayoutElectroTermsContentBinding.inflate(inflater, parent, false)
      return TermViewHolder(binding, viewModel)
    }
  }
}
