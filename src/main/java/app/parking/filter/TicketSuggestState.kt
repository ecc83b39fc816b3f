package app.parking.filter

/**
 * Two data-less states, so a `when` over them stays exhaustive.
 */
sealed class TicketSuggestState {
    object Hidden : TicketSuggestState()
    object Shown : TicketSuggestState()
}
