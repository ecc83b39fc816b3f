/*
 * Forwards a business-list update from the filter dialog to the state holder and ignores every
 * other update kind.
 */
package electro.filter.view

import electro.filter.FilterStateHolder
import electro.filter.dialog.ElectroMainFilterDialog

internal suspend fun BusinessStateCollector(
    host: FilterStateHolder,
    item: ElectroMainFilterDialog.FilterUpdate,
) {
    if (item is ElectroMainFilterDialog.FilterUpdate.UpdateBusinessList) {
        host.updateBusiness(item.list)
    }
}
