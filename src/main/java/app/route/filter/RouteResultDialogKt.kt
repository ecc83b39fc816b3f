/*
 * Extension functions that show confirm dialogs through DialogUtil with Compose content. The
 * start-time dialog gets an EstimatedTimeViewModel from the composition's ViewModelStoreOwner and
 * watches its state to show or hide a loading indicator. It also opens a date-time picker whose
 * confirmed value triggers a new estimate request. The goal-change popup lists the old and new
 * destination labels and sends its two buttons to callbacks carried by the event. The Fragment
 * versions hand off to the host activity through requireActivity, which throws
 * IllegalStateException if the fragment is not attached.
 */
package app.route.filter

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics3.TiaraTracker
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.home.starttime.ChangeStartTimeScreen
import app.home.starttime.EstimatedTimeViewModel
import app.resources4.StringResourceIds
import app.res2.StringIds
import app.route.events.ShowChangedSchemeGoalPopup
import app.route2.NppPoi
import app.route2.RouteOption
import app.toast.DialogUtil
import app.util2.takeNotBlank

/**
 * The view model is resolved inside the content lambda, from whatever LocalViewModelStoreOwner
 * provides there, so its lifetime follows that owner. With key null there is one instance per
 * owner. With factory null it is built by the owner's default factory and extras, or
 * CreationExtras.Empty when the owner has no default factory.
 */
fun Activity.showChangeStartTimeDialog(
    startPoi: NppPoi,
    endPoi: NppPoi,
    viaList: List<NppPoi>?,
    routeOption: RouteOption,
    tiara: TiaraTracker
) {
    // Brings DialogUtil's members into scope so calls such as showConfirmDialog and
    // showDateTimePickerDialog can be made on the activity receiver.
    with(DialogUtil) {
        // The dialog cannot be dismissed by cancel gestures, and its positive listener adds no
        // behaviour. Inside, a picker confirmation with a null value is ignored. A non-null value
        // is first stored as the selection and then used to request an estimate with the same POIs
        // and option. The click is tracked each time the picker opens, before the user confirms or
        // closes it.
        showConfirmDialog(
            title = resources.getString(StringResourceIds.route_result_time_change),
            content = {
                val owner = LocalViewModelStoreOwner.current
                checkNotNull(owner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
                val defaultViewModelCreationExtras =
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                val estimateVm:EstimatedTimeViewModel = viewModel(
                        modelClass = EstimatedTimeViewModel::class.java,
                        viewModelStoreOwner = owner,
                        key = null,
                        factory = null,
                        extras = defaultViewModelCreationExtras
                )

                // Shows the loading indicator while the estimate request is running
                LaunchedEffect(Unit) {
                    // LaunchedEffect keyed on Unit starts this collection once, when the content
                    // enters composition, and does not restart it on recomposition. The collection
                    // is cancelled when the content leaves composition.
                    estimateVm.state.collect {
                        // Only Loading and Finished change the indicator, and the states are
                        // compared by equality. Any other Status2 value leaves the indicator as it
                        // was.
                        if (it == EstimatedTimeViewModel.UiState.Status2.Loading) {
                            this@showChangeStartTimeDialog.showLoading()
                        } else if (it == EstimatedTimeViewModel.UiState.Status2.Finished) {
                            // Dismissal goes through DialogUtil with the activity passed
                            // explicitly, the counterpart of the showLoading call above.
                            DialogUtil.dismissLoading(this@showChangeStartTimeDialog)
                        }
                    }
                }
                ChangeStartTimeScreen(
                    startPoi = startPoi,
                    endPoi = endPoi,
                    guideList = viaList,
                    routeOption = routeOption,
                    viewModel = estimateVm,
                    changeTimeClickListener = {
                        this@showChangeStartTimeDialog.showDateTimePickerDialog(
                            "",
                            period = 365,
                            intervalOfMinute = 10,
                            selectedZonedDateTime = estimateVm.selectedDateTime,
                            cancelable = true,
                            cancelBtnString = resources.getString(StringIds.label_close),
                            okBtnString = resources.getString(StringIds.label_confirm),
                            negativeListener = { },
                            positiveListener = {
                                it ?: return@showDateTimePickerDialog
                                estimateVm.updateSelectedZonedDateTime(it)
                                estimateVm.requestEstimatedTime(
                                    startPoi = startPoi,
                                    endPoi = endPoi,
                                    viaNppPoiList = viaList,
                                    routeOption = routeOption,
                                    startDateTime = it
                                )
                            }
                        )
                        tiara.trackClickEvent(
                            layer1 = "route_result_map",
                            layer2 = "시간변경_클릭",
                            layer3 = "top_area",
                            type = "f_driving_info",
                            name = "time_change",
                            eventCode = "시간변경_클릭"
                        )
                    }
                )
            },
            cancelable = false,
            cancelBtnString = resources.getString(StringIds.label_close),
            positiveListener = { },
        )
    }
}

/**
 * The title is a literal string rather than a resource. The negative button triggers
 * data.onClickGoalRollback and the positive one triggers data.onClickStartDrive. With cancelable
 * false, the popup is not meant to be closed without choosing one of these.
 */
fun Fragment.showChangedSchemeGoalPopup(
    data: ShowChangedSchemeGoalPopup
) {
    with(DialogUtil) {
        requireActivity().showConfirmDialog(
            title = "고객이 최초 호출한 도착지와 다른 지점으로 길안내를 시작할까요?",
            content = {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 20.dp,
                            top = 12.dp,
                        ),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = DesignColorPalette.bg,
                    border = BorderStroke(
                        1.dp,
                        DesignColorPalette.neutral6
                    ),
                    elevation = 0.dp,
                ) {
                    // Stacks the old-goal and new-goal rows with 8dp between them, left-aligned
                    // inside the card's 16dp padding.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                16.dp
                            ),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Old-goal row, limited to one line and ellipsized when the label is too
                        // long.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        color = DesignColorPalette.neutral3,
                                    )
                                ) {
                                    // Only this prefix, padded with three spaces, gets the
                                    // neutral3 colour. The label appended after it uses the Text's
                                    // body1Regular style.
                                    append("기존   ")
                                }
                                // Picks the first of location name, newAddress and oldAddress for
                                // which takeNotBlank returns non-null, otherwise a literal
                                // placeholder. For example, if the name is rejected, newAddress is
                                // null and oldAddress is accepted, the row shows the oldAddress
                                // value.
                                append(
                                    data.oldGoal.location.name.takeNotBlank()
                                        ?: data.oldGoal.newAddress?.takeNotBlank()
                                        ?: data.oldGoal.oldAddress?.takeNotBlank()
                                        ?: "주소 정보 없음"
                                )
                            },
                            modifier = Modifier.fillMaxWidth(),
                            style = body1Regular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // New-goal row, built the same way as the old-goal row so the two lines
                        // line up.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        color = DesignColorPalette.neutral3,
                                    )
                                ) {
                                    // Same three-space padded, neutral3-coloured prefix as the
                                    // old-goal label.
                                    append("변경   ")
                                }
                                // Same fallback chain as the old-goal row, applied to
                                // data.newGoal. Keep the two chains in sync so both rows choose
                                // labels by the same rule.
                                append(
                                    data.newGoal.location.name.takeNotBlank()
                                        ?: data.newGoal.newAddress?.takeNotBlank()
                                        ?: data.newGoal.oldAddress?.takeNotBlank()
                                        ?: "주소 정보 없음"
                                )
                            },
                            modifier = Modifier.fillMaxWidth(),
                            style = body1Regular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            },
            cancelable = false,
            cancelBtnString = getString(StringResourceIds.route_Result_rollback_goal),
            okBtnString = getString(StringResourceIds.route_result_start_drive),
            negativeListener = { data.onClickGoalRollback() },
            positiveListener = { data.onClickStartDrive() },
        )
    }
}

/**
 * Delegates to the Activity version with the same arguments. The dialog therefore belongs to the
 * host activity, and requireActivity throws if the fragment is detached.
 */
fun Fragment.showChangeStartTimeDialog(
    startPoi: NppPoi,
    endPoi: NppPoi,
    viaList: List<NppPoi>?,
    routeOption: RouteOption,
    tiara: TiaraTracker
) = requireActivity().showChangeStartTimeDialog(
    startPoi = startPoi,
    endPoi = endPoi,
    viaList = viaList,
    routeOption = routeOption,
    tiara = tiara
)
