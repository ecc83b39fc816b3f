/*
 * Immutable recall entry; recallToDate and isProcessed have defaults, while carId and new must be
 * given but accept null.
 */
package app.lanrenia

data class Recall(
    val id: String,
    val title: String,
    val makerName: String,
    val recallFromDate: String,
    val recallToDate: String? = null,
    val source: String,
    val url: String,
    val isProcessed: Boolean = false,
    val carId: Long?,
    val new: Boolean?
) {
    /**
     * Replaces the generated text, keeping constructor order but labelling it ReCall.
     */
    override fun toString(): String {
        return "ReCall(id=$id, title=$title, makerName=$makerName, recallFromDate=$recallFromDate, recallToDate=$recallToDate, source=$source, url=$url, isProcessed=$isProcessed, carId=$carId, new=$new)"
    }
}
