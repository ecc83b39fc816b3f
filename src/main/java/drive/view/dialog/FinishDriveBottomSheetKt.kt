/*
 * Builds the end-of-drive modal bottom sheet in Compose, plus an optional ad banner that floats
 * above it. FinishDriveBottomSheet reads night mode, low vision, isMelneNoOn, type and the sheet
 * state from FinishBottomStateHolder and passes plain values to FinishDriveBottomSheetContent.
 * That content shows a button that sends FinishApp and a countdown button that sends FinishDrive,
 * either when tapped or when a 5000 ms timer ends. The floating area hosts AdBanner only for the
 * Drive type; the banner wraps a MaterialCardView and asks JalviZoManager to load into it once the
 * view exists and the sheet is heading to Expanded. The countdown is driven by sheet visibility
 * and the host lifecycle together.
 */
package drive.view.dialog

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.google.android.material.card.MaterialCardView
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources
import app.bottomsheet.localDriveScreenSize
import app.bottomsheet.localDriveUIMode
import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction
import app.drive.theme.navi_white
import app.drive.theme.navi_white40
import app.drive.theme.navi_white92
import app.drive.theme2.statusBarHeight
import app.design.typography.body1Regular
import app.design.typography.darkColors
import app.design.typography.gray_n5
import app.design.typography.headlineBold
import app.design.typography.lightColors
import app.design.typography.primary1
import app.jalvizo.JalviZoManager
import app.jalvizo.model.AdBannerItem
import app.jalvizo.model.AdBannerType
import app.cruise.DirectionIngEvent
import app.cruise.DriveGuideLogger
import app.toast.rememberLifecycleEvent
import app.toast.toDp
import app.toast.toTextDp
import app.toast.updateSizeToDp
import app.drive.modal.BottomSheetLandscapeWidth
import app.drive.modal.DriveModalBottomSheetLayout
import app.drive.modal.ModalBottomSheetState
import app.drive.modal.ModalSheetValue
import navi.drive.view.ProgressTimer as ResumableTimerStateHolder
import navi.drive.view.rememberResumableTimerStateHolder
import navi.drive.view.TimerButton

/**
 * Picks dark colors when either isNightMode or isLowVision is true, then lays out the sheet. In
 * portrait the sheet fills the width; otherwise it is BottomSheetLandscapeWidth wide. Its maximum
 * height is the screen height converted with toDp() minus the status bar height. For example, an
 * 800dp screen with a 24dp status bar caps the sheet at 776dp.
 */
@Composable
fun FinishDriveBottomSheet(finishDriveBottomSheetState: FinishBottomStateHolder, driveAction: (ScreenAction.AppFlowAction) -> Unit, driveLogger: DriveGuideLogger) {

    val driveUiMode = localDriveUIMode.current
    val statusBarHeight = statusBarHeight()
    val screenSize = localDriveScreenSize.current

    val height = screenSize.height.toDp() - statusBarHeight
    // Both values are read through rememberUpdatedState so the sheetContent and floatingTopContent
    // lambdas always see the latest mode and action without being recreated. The FinishApp and
    // FinishDrive lambdas call currentDriveAction for this reason.
    val uiMode by rememberUpdatedState(driveUiMode)
    val currentDriveAction by rememberUpdatedState(driveAction)

    val isDarkMode = finishDriveBottomSheetState.isNightMode.value || finishDriveBottomSheetState.isLowVision.value
    val colorScheme = if (isDarkMode) darkColors else lightColors

    MaterialTheme(colors = colorScheme) {
        DriveModalBottomSheetLayout(
            sheetContent = {
                val isDarkMode = isDarkMode
                val isVisible = finishDriveBottomSheetState.bottomSheetState.isVisible
                val isMelneNoOn = finishDriveBottomSheetState.isMelneNoOn.value
                val type = finishDriveBottomSheetState.type.value

                FinishDriveBottomSheetContent(
                    isDarkMode,
                    isVisible,
                    isMelneNoOn,
                    type,
                    { currentDriveAction(ScreenAction.AppFlowAction.FinishApp) },
                    { currentDriveAction(ScreenAction.AppFlowAction.FinishDrive) }
                )
            }, modifier = Modifier,
            sheetModifier = if (uiMode.isPortrait) Modifier.fillMaxWidth()
            else Modifier.width(BottomSheetLandscapeWidth),
            sheetMaxHeight = height,
            sheetState = finishDriveBottomSheetState.bottomSheetState,
            sheetShape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
            floatingTopContent = {
                var showBanner by remember {
                    // showBanner starts true so AdBanner is composed and its card view can be
                    // created; the card itself stays GONE until a load succeeds. An error sets
                    // this to false, which removes AdBanner from composition while this remembered
                    // value lasts.
                    mutableStateOf(true)
                }

                if (finishDriveBottomSheetState.type.value is DriveUIModel.Type2.Drive) {
                    if (showBanner) {
                        // Modifier order matters here. The bottom padding sits outside the fixed
                        // height, and the 20dp side insets sit inside it. In portrait the banner
                        // therefore takes 78dp plus 12dp below it, 90dp in total; in landscape it
                        // takes 56dp plus 5dp.
                        AdBanner(
                            modifier = Modifier
                                .then(
                                    if (uiMode.isPortrait) Modifier.fillMaxWidth()
                                    else Modifier.width(BottomSheetLandscapeWidth)
                                )
                                .padding(bottom = if (uiMode.isPortrait) 12.dp else 5.dp)
                                .height(if (uiMode.isPortrait) 78.dp else 56.dp)
                                .padding(start = 20.dp, end = 20.dp),
                            sheetState = finishDriveBottomSheetState.bottomSheetState,
                            driveLogger = driveLogger,
                            onLoaded = {
                                showBanner = true
                            },
                            onHidden = {
                                showBanner = false
                            },
                            onClick = {
                                driveAction(ScreenAction.AppFlowAction.OnClickBanner)
                            }
                        )
                    }
                }
            }
        )
    }
}

/**
 * Hosts the banner as an Android view inside Compose. Loading is tied to the sheet heading toward
 * Expanded; success and error toggle the card's visibility and report back through onLoaded and
 * onHidden.
 */
@Composable
private fun AdBanner(
    modifier: Modifier,
    sheetState: ModalBottomSheetState,
    driveLogger: DriveGuideLogger,
    onLoaded: () -> Unit,
    onHidden: () -> Unit,
    onClick: (AdBannerItem) -> Unit,
) {
    // Stays null until the AndroidView factory runs. It is also a key of the LaunchedEffect below,
    // so filling it restarts that effect.
    val cardView = remember {
        mutableStateOf<MaterialCardView?>(null)
    }

    val currentDriveAction by rememberUpdatedState(onClick)
    // One manager is kept per AdBanner composition, so reloads reuse the same instance.
    val jalviZoManager = remember { JalviZoManager() }
    // The context is cast to AppCompatActivity and then passed as the lifecycleOwner for the load.
    val activity = LocalContext.current as AppCompatActivity

    // The effect reacts to targetValue rather than the settled value, so loading starts while the
    // sheet is still animating open. Any other target, or a null card, does nothing here. On
    // success it logs ShowBanner with the item id, shows the card and calls onLoaded. On error it
    // hides the card and calls onHidden. A click logs ClickBanner and forwards the item through
    // the latest onClick.
    LaunchedEffect(sheetState.targetValue, activity, cardView.value) {
        if (cardView.value != null) {
            if (sheetState.targetValue == ModalSheetValue.Expanded) {
                jalviZoManager.loadJalviZoAndResumeReload(
                    lifecycleOwner = activity,
                    container = cardView.value!!,
                    type = AdBannerType.DRIVE_END_CONFIG,
                    success = {
                        driveLogger.sendClickEvent(
                            DirectionIngEvent.ShowBanner(
                                id = it.id.toString()
                            )
                        )

                        cardView.value?.visibility = View.VISIBLE
                        onLoaded()
                    },
                    error = {
                        cardView.value?.visibility = View.GONE
                        onHidden()
                    },
                    onClick = {
                        driveLogger.sendClickEvent(
                            DirectionIngEvent.ClickBanner(
                                id = it.id.toString()
                            )
                        )

                        currentDriveAction(it)
                    },
                )
            }
        }
    }

    // The factory builds the card once and publishes it into cardView, which triggers the effect
    // above. It also adds a match-parent ConstraintLayout as the card's only child to serve as the
    // content root. It returns the card it has just stored.
    AndroidView(modifier = modifier, factory = { context ->
        MaterialCardView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // A transparent background and zero elevation keep the card from drawing anything of
            // its own around the loaded content.
            setCardBackgroundColor(Color.Transparent.value.toInt())
            cardElevation = 0f
            // The card starts hidden, so nothing shows until the success callback makes it
            // visible.
            visibility = android.view.View.GONE

            cardView.value = this

            cardView.value?.let { adView ->
                ConstraintLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }.also { rootView ->
                    adView.addView(rootView)
                }
            }
        }
        cardView.value!!
    })
}

/**
 * Takes only plain values and callbacks, so it can be laid out without the state holder.
 * onTimerEnd is reached both by the countdown and by tapping the timer button.
 */
@Composable
private fun FinishDriveBottomSheetContent(
    isNightMode: Boolean,
    isVisible: Boolean,
    isMelneNoOn: Boolean,
    type: DriveUIModel.Type2,
    onFinishAppClick: () -> Unit,
    onTimerEnd: () -> Unit,
) {
    val driveUiMode = localDriveUIMode.current
    val isVerticalMode = driveUiMode.isPortrait
    val currentOnTimerEnd by rememberUpdatedState(onTimerEnd)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The ic_48_insurance image appears only when isMelneNoOn is true.
        if (isMelneNoOn) {
            Image(
                painter = painterResource(DrawableIds.ic_48_insurance),
                contentDescription = "보험",
                modifier = Modifier.size(48.dp)
            )
        }

        // This single type check selects the title, the description and the finish button label,
        // each with a Drive variant and a safety variant.
        val isTypeDrive = type is DriveUIModel.Type2.Drive
        Text(
            stringResource(
                if (isTypeDrive) StringResources.finish_drive_bottom_sheet_drive_title
                else StringResources.finish_drive_bottom_sheet_safety_title
            ),
            Modifier.padding(vertical = 8.dp),
            if (isNightMode) navi_white else Color.Black,
            style = headlineBold.updateSizeToDp(),
        )
        // The description line follows the same isMelneNoOn flag as the image above it.
        if (isMelneNoOn) {
            Text(
                stringResource(
                    if (isTypeDrive) StringResources.finish_drive_bottom_sheet_drive_car_ins_drive_desc
                    else StringResources.finish_drive_bottom_sheet_drive_car_ins_safety_desc
                ),
                color = if (isNightMode) navi_white92 else Color.Black,
                style = body1Regular.updateSizeToDp(),
            )
        }

        // The 24dp gap is used in portrait only; landscape drops it to save height.
        Spacer(Modifier.height(if (isVerticalMode) 24.dp else 0.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons have weight 1 with an 8dp gap between them. For example, a 360dp row
            // minus 40dp of side padding and the 8dp gap leaves 156dp per button. This one calls
            // onFinishAppClick directly.
            DriveSettingButton(
                modifier = Modifier
                    .weight(1f)
                    .requiredHeight(52.dp),
                borderColor = Color.Transparent,
                backgroundColor = if (isNightMode) navi_white40 else gray_n5,
                textColor = if (isNightMode) navi_white92 else Color.Black,
                text = StringResources.finish_drive_bottom_sheet_finish_app,
                textSize = 16.toTextDp(),
                onClick = onFinishAppClick
            )

            // resumedStart is true only when the latest lifecycle event targets RESUMED. Before
            // any event arrives, event is null, so the value is false.
            val event by rememberLifecycleEvent()
            val resumedStart = event?.targetState == Lifecycle.State.RESUMED
            val timer: ResumableTimerStateHolder = rememberResumableTimerStateHolder()

            // The auto-finish countdown runs only while the sheet is visible and the screen is resumed.
            LaunchedEffect(key1 = isVisible, key2 = resumedStart) {
                if (isVisible && resumedStart) {
                    // Pause is chosen only while the sheet is still visible but the screen is not
                    // resumed. Stop applies whenever the sheet is hidden, whatever the lifecycle
                    // state. On expiry the timer calls currentOnTimerEnd, so it uses the newest
                    // callback.
                    timer.resume(5000) { currentOnTimerEnd.invoke() }
                } else if (isVisible && !resumedStart) {
                    timer.pause()
                } else {
                    timer.stop()
                }
            }

            // The button shares the same timer holder and the same 5000 ms duration as the effect
            // above, so its progress tracks the countdown that ends the drive. Tapping it sends
            // the same currentOnTimerEnd as the timeout.
            TimerButton(
                modifier = Modifier
                    .weight(1f)
                    .requiredHeight(52.dp)
                    .background(
                        color = primary1,
                        shape = RoundedCornerShape(
                            4.dp
                        )
                    ),
                durationMillis = 5000,
                progressTimer = timer,
                backgroundColor = navi_white.copy(alpha = 0.32f),
                progressColor = navi_white,
                textColor = navi_white,
                content = {
                    Text(
                        text = stringResource(
                            if (isTypeDrive) StringResources.finish_drive_bottom_sheet_finish_drive
                            else StringResources.finish_drive_bottom_sheet_finish_safety
                        ),
                        color = navi_white,
                        style = body1Regular.updateSizeToDp()
                    )
                },
                onClick = {
                    currentOnTimerEnd.invoke()
                }
            )
        }
    }
}
