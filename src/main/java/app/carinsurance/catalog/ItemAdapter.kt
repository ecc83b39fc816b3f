/*
 * Supplies catalog rows to a list: setData passes the items to the base adapter's setItems, and
 * each new view holder gets a freshly inflated row binding plus both callbacks, one taking the
 * whole item and one a nullable string.
 */
package app.carinsurance.catalog

import adapter.BaseItemAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import app.carinsurance.catalog.MelneNoCatalogViewModel.CatalogItem
import melneno.databinding.MelnenoItemInsuranceCatalogSelectBinding

class ItemAdapter(
    private val itemCheckListener: (CatalogItem) -> Unit,
    private val itemClickListener: (String?) -> Unit
) :
    BaseItemAdapter() {

    fun setData(newData: List<CatalogItem>) {
        setItems(newData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        // Passes false so the row is not attached to parent here; the click callback goes before
        // the check callback, the reverse of the constructor order.
        return CatalogViewHolder(
            MelnenoItemInsuranceCatalogSelectBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            itemClickListener,
            itemCheckListener
        )
    }
}
