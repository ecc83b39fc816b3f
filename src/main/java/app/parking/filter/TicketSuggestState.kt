package app.parking.filter

/**
 * Data-less states, so a `when` over them stays exhaustive. SuggestProductRequest shows the
 * red-zone product request overlay.
 */
sealed class TicketSuggestState {
    object Hidden : TicketSuggestState()
    object Shown : TicketSuggestState()
    object SuggestProductRequest : TicketSuggestState()
}
