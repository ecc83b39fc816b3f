/*
 * Shows the terms in a RecyclerView, keeping its own copy of the items and giving each new row
 * holder the shared view model so row taps reach it.
 */
package agreements.dialog

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.payment.PaymentTermContentItem

class TermsAdapter(
  private val viewModel: AgreementViewModel
) : RecyclerView.Adapter<TermViewHolder>() {

  private val items = ArrayList<PaymentTermContentItem>()

  override fun getItemCount(): Int = items.size

  fun setData(newData: List<PaymentTermContentItem>?) {
    // A null list is ignored, and any other list replaces all items and redraws every row.
    if (newData != null) {
      items.clear()
      items.addAll(newData)
      notifyDataSetChanged()
    }
  }

  override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermViewHolder {
    return TermViewHolder.from(parent, viewModel)
  }
}
