/*
 * A stateless singleton ranking state that always reports one item.
 */
package app.carinsurance

object SingleItemState : RankingState() {
    override fun getItemCount(isPortrait: Boolean) = 1
}
