/*
 * Draws one TermItem through a data-binding layout and handles two taps on it: tapping the row
 * passes the item to the view model, and tapping the detail text opens the item's landing URL in a
 * web view titled with its title. Both listeners are set once, at construction, and read whichever
 * item bind stored last, so a recycled holder acts on its current row.
 */
package valet.term.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppHolder
import app.confirmdialog.DebounceClickListener
import app.valet2.TermsContentBinding
import com.brisavik.navi.vertical.valet.presentation.ui.register.RegisterViewModel
import terms.TermItem
import velvavo.ValetTracker

internal class TermViewHolder(
    private val binding: TermsContentBinding,
    private val viewModel: RegisterViewModel,
    private val valetTracker: ValetTracker,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * This stays null until the first bind, so any tap before then does nothing.
     */
    private var term: TermItem? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.root.setOnClickListener(
            DebounceClickListener(
                {
                    term?.let {
                        viewModel.clickTerm(item = it)
                    }
                },
                400L,
            ),
        )

        binding.tvDetail.setOnClickListener(
            DebounceClickListener(
                {
                    // A term with no landingUrl opens nothing, because the elvis return leaves the
                    // let block.
                    term?.let { term ->
                        AppHolder.delegate.screen.showCarOwnerWebView(
                            itemView.context,
                            url = term.landingUrl ?: return@let,
                            title = term.title,
                        )
                    }
                },
                400L,
            ),
        )
    }

    fun bind(item: TermItem) {
        term = item
        binding.item = item
        // This applies the new item to the views right away instead of waiting for the next frame.
        binding.executePendingBindings()
    }

    companion object {
        fun from(
            parent: ViewGroup,
            viewModel: RegisterViewModel,
            valetTracker: ValetTracker,
        ): TermViewHolder {
            return TermViewHolder(
                TermsContentBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                ),
                viewModel,
                valetTracker,
            )
        }
    }
}
