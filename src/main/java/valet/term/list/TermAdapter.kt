/*
 * Feeds TermItem rows to a RecyclerView from the adapter's own copied list, and every row holder
 * it creates shares the same view model and tracker.
 */
package valet.term.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisavik.navi.vertical.valet.presentation.ui.register.RegisterViewModel
import terms.TermItem
import velvavo.ValetTracker

internal class TermAdapter(
    private val viewModel: RegisterViewModel,
    private val valetTracker: ValetTracker,
) : RecyclerView.Adapter<TermViewHolder>() {
    private val items = mutableListOf<TermItem>()

    override fun getItemCount(): Int = items.size

    fun setData(newData: List<TermItem>?) {
        // A null list leaves the shown rows unchanged, while any non-null list, even an empty one,
        // replaces them all and redraws every row.
        newData?.let {
            items.clear()
            items.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermViewHolder {
        return TermViewHolder.from(parent, viewModel, valetTracker)
    }
}
