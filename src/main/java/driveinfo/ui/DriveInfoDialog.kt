/*
 * Builds a comma-separated summary of car type, fuel type and hipass state from a
 * DriveInfoDiffResult and shows it in a confirm dialog. show first calls createDestText, which
 * turns each part into a localized label through the two private extension functions and drops any
 * part that comes out empty. The dialog's positive and dismiss callbacks are passed through to the
 * caller. Its info button opens the car info settings screen through the injected navigator.
 */
package driveinfo.ui

import android.app.Activity
import android.content.Context
import app.carservice.vertical.CarOwnerCarInfo
import app.res.theme.StringRes
import app.design.ColorRes
import app.design.DrawableResources
import app.toast.DialogUtil
import app.res2.StringIds as I18nStringResources
import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.resources4.StringResourceIds
import app.data.DriveInfoDiffResult

internal object DriveInfoDialog : KoinComponent {
    /**
     * Koin's inject() is lazy, so the navigator is resolved on first use, when the info button is
     * pressed, not when the object is created.
     */
    private val navigator: ScreenNavigator by inject()

    private fun openCarInfoSettings(context: Activity) {
        navigator.moveSettingCarInfoScreen(context)
    }

    /**
     * A null car type returns an empty string, which createDestText then filters out. truckRouteOn
     * only changes the label for TYPE_1 and TYPE_2. Because this when is an expression over the
     * enum plus null, adding a CarType constant breaks compilation until a branch is added here.
     */
    private fun CarOwnerCarInfo.CarType?.carTypeLabel(context: Context, truckRouteOn: Boolean): String {
        return when (this) {
            null -> ""
            CarOwnerCarInfo.CarType.TYPE_1 -> context.getString(
                if (truckRouteOn) {
                    StringResourceIds.more_cartype_1_truck_title
                } else {
                    StringResourceIds.more_cartype_1_title
                }
            )

            CarOwnerCarInfo.CarType.TYPE_2 -> context.getString(
                if (truckRouteOn) {
                    StringResourceIds.more_cartype_2_truck_title
                } else {
                    StringResourceIds.more_cartype_2_title
                }
            )

            CarOwnerCarInfo.CarType.TYPE_3 -> context.getString(StringResourceIds.more_cartype_3_title)
            CarOwnerCarInfo.CarType.TYPE_4 -> context.getString(StringResourceIds.more_cartype_4_title)
            CarOwnerCarInfo.CarType.TYPE_5 -> context.getString(StringResourceIds.more_cartype_5_title)
            CarOwnerCarInfo.CarType.TYPE_6 -> context.getString(StringResourceIds.more_cartype_6_title)
            CarOwnerCarInfo.CarType.MOTORCYCLE -> context.getString(StringResourceIds.more_cartype_bike_title)
        }
    }

    /**
     * Like carTypeLabel, null maps to an empty string so the fuel part drops out of the summary,
     * and each enum constant needs its own branch.
     */
    private fun CarOwnerCarInfo.FuelType?.fuelLabel(context: Context): String {
        return when (this) {
            null -> ""
            CarOwnerCarInfo.FuelType.GASOLINE -> context.getString(I18nStringResources.label_more_myinfo_oil_gasoline)
            CarOwnerCarInfo.FuelType.DIESEL -> context.getString(I18nStringResources.label_more_myinfo_oil_diesel)
            CarOwnerCarInfo.FuelType.LPG -> context.getString(I18nStringResources.label_more_myinfo_oil_lpg)
            CarOwnerCarInfo.FuelType.ELECTRONIC -> context.getString(I18nStringResources.label_more_myinfo_oil_electronic)
            CarOwnerCarInfo.FuelType.PREMIUM_GASOLINE -> context.getString(I18nStringResources.label_more_myinfo_oil_premium)
        }
    }

    /**
     * A null truckRouteOn counts as false. A hipass of null or false both give the "off" text, so
     * the hipass part is always present. For example, carType null, fuel DIESEL and hipass null
     * give the diesel label, then ", ", then the hipass-off label.
     */
    fun createDestText(context: Context, diffResult: DriveInfoDiffResult): String {
        val texts = mutableListOf(
            diffResult.carType.carTypeLabel(context, diffResult.truckRouteOn ?: false),
            diffResult.fuel.fuelLabel(context),
            if (diffResult.hipass == true) {
                context.getString(StringResourceIds.more_hipass_on)
            } else {
                context.getString(StringResourceIds.more_hipass_off)
            },
        ).filter { it.isNotEmpty() }
        var destText = ""
        // The separator goes before every entry except the first, so there is no leading or
        // trailing comma. Three entries give "a, b, c", one gives "a", and none leave the empty
        // string.
        texts.forEachIndexed { index, text ->
            if (index != 0) {
                destText += ", "
            }
            destText += text
        }
        return destText
    }

    fun show(
        context: Activity,
        titleString: String,
        diffResult: DriveInfoDiffResult,
        onConfirm: () -> Unit = {},
        onDismiss: () -> Unit = {},
        isMoveSettingCarInfoScreen: Boolean = true,
        isShowInfoBtn: Boolean = true,
        isCancelable: Boolean = true,
    ) {
        // The message is built up front, so the dialog gets a finished string.
        val destText = createDestText(context, diffResult)
        with(DialogUtil) {
            // showConfirmDialog is an extension declared inside DialogUtil, which is why the call
            // sits in with(DialogUtil).
            context.showConfirmDialog(
                title = titleString,
                msg = destText,
                msgColor = ColorRes.primary1,
                cancelable = isCancelable,
                iconRes = DrawableResources.navi_ic_48_info,
                okBtnString = context.getString(StringResourceIds.drive_info_change_cancel_btn),
                cancelBtnString = context.getString(StringRes.one_btn_dialog_confirm),
                // The info button only leads to the car info settings when both flags are on
                negativeListener = if (isShowInfoBtn && isMoveSettingCarInfoScreen) {
                    { _: Boolean ->
                        openCarInfoSettings(context)
                    }
                } else {
                    null
                },
                positiveListener = {
                    onConfirm()
                },
                onDismissListener = {
                    onDismiss()
                },
            )
        }
    }
}
