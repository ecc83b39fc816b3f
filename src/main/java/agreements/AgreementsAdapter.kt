package agreements

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import agreement2.AgreementDescriptionItem
import agreement2.AgreementItem
import agreement2.AgreementItemVo
import agreement2.AgreementDividerItem
import app.ui.binding4.ItemHomeAgreementBinding
import app.ui.binding4.ItemHomeAgreementDescriptionBinding
import app.ui.binding4.ItemHomeAgreementDividerBinding

/**
 * The rows of the agreements screen: each agreement with its check box and detail link, the
 * divider between groups and the closing description.
 */
internal class AgreementsAdapter(
    private val checkAgreement: (AgreementItemVo) -> Unit,
    private val openAgreementDetail: (AgreementItemVo) -> Unit,
) : ListAdapter<AgreementItem, RecyclerView.ViewHolder>(DIFF) {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is AgreementItemVo -> TYPE_AGREEMENT
        is AgreementDividerItem -> TYPE_DIVIDER
        is AgreementDescriptionItem -> TYPE_DESCRIPTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_AGREEMENT -> AgreementViewHolder(ItemHomeAgreementBinding.inflate(inflater, parent, false))
            TYPE_DIVIDER -> DividerViewHolder(ItemHomeAgreementDividerBinding.inflate(inflater, parent, false))
            else -> DescriptionViewHolder(ItemHomeAgreementDescriptionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AgreementItemVo -> (holder as AgreementViewHolder).bind(item)
            is AgreementDescriptionItem -> (holder as DescriptionViewHolder).bind(item)
            is AgreementDividerItem -> Unit
        }
    }

    private inner class AgreementViewHolder(
        private val binding: ItemHomeAgreementBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AgreementItemVo) {
            binding.checkbox.text = item.title
            binding.checkbox.isChecked = item.isChecked
            // The list item itself is handed on, since the view model matches it by identity.
            binding.checkbox.setOnClickListener { checkAgreement(item) }
            binding.detail.visibility = if (item.url.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.detail.setOnClickListener { openAgreementDetail(item) }
        }
    }

    private class DividerViewHolder(binding: ItemHomeAgreementDividerBinding) : RecyclerView.ViewHolder(binding.root)

    private class DescriptionViewHolder(
        private val binding: ItemHomeAgreementDescriptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AgreementDescriptionItem) {
            binding.tvMessage.text = item.message
        }
    }

    companion object {
        private const val TYPE_AGREEMENT = 0
        private const val TYPE_DIVIDER = 1
        private const val TYPE_DESCRIPTION = 2

        private val DIFF = object : DiffUtil.ItemCallback<AgreementItem>() {
            override fun areItemsTheSame(oldItem: AgreementItem, newItem: AgreementItem): Boolean =
                if (oldItem is AgreementItemVo && newItem is AgreementItemVo) oldItem.code == newItem.code
                else oldItem::class == newItem::class

            override fun areContentsTheSame(oldItem: AgreementItem, newItem: AgreementItem): Boolean =
                if (oldItem is AgreementDividerItem && newItem is AgreementDividerItem) true else oldItem == newItem
        }
    }
}
