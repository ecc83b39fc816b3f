/*
 * Models an advice as either a state carrying a destination item type or a single empty state,
 * with companion factories that return the base Advice type.
 */
package advice

import app.poi.model.AdviceDestination

sealed class Advice {
    abstract val adviceType: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType

    data class Data(override val adviceType: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType): Advice()
    /**
     * Empty has no type of its own, so reading adviceType on it always yields UNKNOWN.
     */
    data object Empty: Advice(){
        override val adviceType: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType
            get() = AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.UNKNOWN
    }

    /** The tooltip's names for the same two states: Typed is Data, Hidden is Empty. */
    companion object {
        val Hidden: Advice get() = Empty
        fun Typed(adviceType: AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType): Advice = Data(adviceType)
    }
}
