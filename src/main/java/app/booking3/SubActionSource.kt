package app.booking3

/**
 * The cards under the booking detail card, drawn in list order.
 */
data class SubActionSource(val subActions: List<SubAction>) {

    sealed class SubAction {
        data class Default(
            val iconRes: Int,
            val title: String,
            val infoAction: (() -> Unit)? = null,
            val clickAction: (() -> Unit)? = null,
            val enable: Boolean = true,
            val actionDesc: String? = null,
            val disableDesc: String? = null,
        ) : SubAction()

        data class ParkingDiscount(
            val iconRes: Int,
            val title: String,
            val infoAction: (() -> Unit)? = null,
            val clickAction: (() -> Unit)? = null,
            val positiveButtonAction: (() -> Unit)? = null,
            val enable: Boolean = true,
            val isToggled: Boolean = false,
            val isAutoDiscountSupported: Boolean,
            val isIdRegistered: Boolean,
        ) : SubAction()

        data class ElectroRecharge(
            val iconRes: Int,
            val title: String,
            val content: String,
            val enable: Boolean,
            val clickAction: () -> Unit,
            val actionDesc: String,
        ) : SubAction()

        data class ElectroReview(
            val title: String,
            val contents: List<String>,
            val clickAction: () -> Unit,
        ) : SubAction()

        data class ElectroReviewSimple(
            val iconRes: Int,
            val title: String,
            val clickAction: () -> Unit,
            val enable: Boolean,
        ) : SubAction()

        data class ElectroReviewSimpleWithDrawable(
            val iconRes: Int,
            val title: String,
            val clickAction: () -> Unit,
            val enable: Boolean,
            val inlineDrawableRes: Int?,
        ) : SubAction()

        data class ValetDropOff(
            val title: String,
            val images: List<String>,
        ) : SubAction()
    }
}
