/*
 * Binds one catalog row in one of two layouts, chosen by whether the item is signed. Signed rows
 * show a switch and a price ceiling, and tapping the row or the switch updates the item's checked
 * flag and reports it through itemCheckListener. Other rows hide the switch, show the more
 * indicator and hand the landing URL to itemClickListener when tapped. Both layouts then share the
 * title and icon setup at the end.
 */
package app.carinsurance.catalog

import adapter.BaseViewHolder
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import app.carinsurance.catalog.MelneNoCatalogViewModel.CatalogItem
import app.confirmdialog.DebounceClickListener
import app.navigation2.ColorResources
import app.resources3.DrawableResources
import app.ui.adapters.visible
import melneno.databinding.MelnenoItemInsuranceCatalogSelectBinding
import com.squareup.picasso.Picasso
import app.util5.toKoreanWonString

class CatalogViewHolder(
    private val binding: MelnenoItemInsuranceCatalogSelectBinding,
    private val itemClickListener: (String?) -> Unit,
    private val itemCheckListener: (MelneNoCatalogViewModel.CatalogItem) -> Unit
) : BaseViewHolder<MelnenoItemInsuranceCatalogSelectBinding, CatalogItem>(binding) {
    override fun onBind(item: CatalogItem) {
        if(item.isSigned) {
            /**
             * Key: signed
             * UI: 스위치, 예상 보험료 설명
             * MV: ON / OFF 값
             */
            itemView.context.apply {
                binding.itemContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        ColorResources.white
                    )
                )
                // The listener is removed before isChecked is set so that this programmatic
                // change, including on a recycled view, does not run onCatalogChecked and report a
                // toggle the user never made; it is attached again below.
                binding.catalogSwitch.setOnCheckedChangeListener(null)
                binding.catalogSwitch.isChecked = item.checked
                binding.catalogSwitch.visible(true)
                binding.catalogMore.visible(false)
                binding.catalogDesc.text =
                    "예상 보험료 ${item.estimatedPrice.toInt()
                        .toKoreanWonString(this@apply)} 이하"

                // A row tap flips the flag and sets the switch, which fires the switch listener
                // attached below, so the change also reaches itemCheckListener through
                // onCatalogChecked.
                binding.itemContainer.setOnClickListener(DebounceClickListener({
                    item.checked = !item.checked
                    binding.catalogSwitch.isChecked = item.checked
                }, 400L))
                binding.catalogSwitch.setOnCheckedChangeListener { compoundButton, b ->
                    onCatalogChecked(
                        item,
                        compoundButton,
                        b
                    )
                }
            }
        } else {
            /**
             * Key: not signed
             * UI: desc - 오른쪽 화살표, 링크
             * MV: 링크 이동
             */
            itemView.context.apply {
                binding.itemContainer.setBackgroundColor(ContextCompat.getColor(this, ColorResources.bg2))
                binding.catalogSwitch.visible(false)
                binding.catalogMore.visible(true)
                binding.itemContainer.setOnClickListener(DebounceClickListener({
                    itemClickListener(item.landingUrl)
                }, 400L))
                binding.catalogDesc.text = item.desc
            }
        }
        binding.catalogTitle.text = item.name
        // An empty URL skips Picasso and shows the default icon, and a failed load falls back to
        // the same drawable.
        if(item.iconUrl.isNotEmpty()) {
            Picasso.get().load(item.iconUrl).error(DrawableResources.ic_56_item_insurance_driver)
                .into(binding.catalogIcon)
        } else {
            /* 아이콘 URL이 없으면 기본 아이콘 */
            binding.catalogIcon.setImageResource(DrawableResources.ic_56_item_insurance_driver)
        }
    }

    private fun onCatalogChecked(
        item: CatalogItem,
        compoundButton: CompoundButton,
        isChecked: Boolean
    ) {
        // The item is changed in place before it is passed on, so the listener receives the new
        // flag.
        item.checked = isChecked
        itemCheckListener(item)
    }
}
