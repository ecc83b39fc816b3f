/*
 * Shows a payment outcome in a common bottom-sheet dialog, with PaymentResultType supplying the
 * image type and string resource ids for each outcome.
 */
package app.payment.result

import androidx.appcompat.app.AppCompatActivity
import app.navigation2.NaviVerticalStringIds
import app.resources3.MelneNoStrings
import app.result.ui.CommonBottomSheetDialog

object PaymentResultPresenter {
    fun show(activity: AppCompatActivity, type: PaymentResultType) {
        // Each resource id is resolved with activity.getString; a null descText, as in Success,
        // yields a null message instead of a lookup.
        CommonBottomSheetDialog.show(
            activity = activity,
            imageType = type.imageType,
            titleText = activity.getString(type.titleText),
            messageText = type.descText?.let { activity.getString(it) },
            positiveText = activity.getString(type.positiveText),
            positiveAction = {
            }
        )
    }

    /**
     * Text fields are Android string resource ids rather than text; both outcomes share the same
     * confirm label for the positive button.
     */
    enum class PaymentResultType(
        val imageType: CommonBottomSheetDialog.ImageType,
        val titleText: Int,
        val descText: Int?,
        val positiveText: Int,
    ) {
        Success(
            imageType = CommonBottomSheetDialog.ImageType.SUCCESS_GRAY,
            titleText = MelneNoStrings.car_ins_payment_result_success_title,
            descText = null,
            positiveText = NaviVerticalStringIds.navi_vertical_confirm,
        ),
        Fail(
            imageType = CommonBottomSheetDialog.ImageType.FAIL,
            titleText = MelneNoStrings.car_ins_payment_result_fail_title,
            descText = MelneNoStrings.car_ins_payment_result_fail_desc,
            positiveText = NaviVerticalStringIds.navi_vertical_confirm,
        ),
    }
}
