package electro.main.view

import search.ui.SearchFilterSlot

/**
 * A single shared no-op object, so every composition passes the same instance.
 */
internal object EmptyFilterCallback : (SearchFilterSlot) -> Unit {
    override fun invoke(selectedSlot: SearchFilterSlot) {
        // Slot clicks are ignored on this screen.
    }
}
