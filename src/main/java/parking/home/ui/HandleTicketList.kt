/*
 * Maps the fetched ticket list to the local list's expand state, and for a non-empty list stores
 * its size and first token on the view model.
 */
package parking.home.ui

import app.parking.filter.ExpandState
import parking3.GarriVexBills

class HandleTicketList(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun invoke(ticketList: List<GarriVexBills>) {
        val expandState =
            if (ticketList.isEmpty()) {
                ExpandState.Hidden
            } else {
                // With 3 bills, seasonBillsPage becomes 3 and the state is Expanded(3); an empty
                // list leaves both fields unchanged.
                viewModel.seasonBillsPage = ticketList.size
                viewModel.garriVexBillId = ticketList.getOrNull(0)?.token
                ExpandState.Expanded(ticketList.size)
            }
        viewModel.setLocalListExpandState(expandState)
    }
}
