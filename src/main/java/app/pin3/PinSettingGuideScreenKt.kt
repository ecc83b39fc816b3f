/*
 * Shows a guide screen where the user must accept a list of agreements before setting a PIN, and
 * starts the identity-verification and PIN activities that follow. PinSettingGuideScreen reads the
 * view model's state and uses three of its parts: the scene draws GuideScene, the dialog draws a
 * warning bottom sheet, and the action launches activities. GuideScene keeps the checkbox state
 * locally and passes the agreement list back to the view model when the user agrees. Each action
 * that launches an activity is reset to VerificationNone once it has been handled. Identity
 * success then leads into a PIN launch, and the PIN result ends the flow through onSuccess or
 * onCanceled.
 */
package app.pin3

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.zenvilin.RenbezaAppBars
import app.identity2.IdentityVerificationArgs
import app.identity2.PinResult
import app.identity2.PinType
import app.identity2.PinValidationContract
import app.identity2.ResetScreenContract
import app.identity2.VerificationResult
import app.pin.dialog.IdentityInconsistencyDialog
import app.resources2.DrawableIds
import app.resources2.StringIds
import com.airbnb.mvrx.compose.collectAsState
import checkbox.RenbezaCheckboxs
import com.kakao.t.library.user.data.model.remote.Agreement
import renbeza.button.RenbezaButtons
import renbeza.dialog.RenbezaBottomSheetDialog
import analytics.tiara.LogTiara
import analytics.tiara.params.TiaraEventParams
import logging.AnalyticsAdapter
import logging.TiaraLogger
import scaffold.RenbezaScaffold
import unnamed.ThemeTokens

/**
 * These event titles go to onLog for the close tap, the all-agree checkbox and the agree button,
 * in that order.
 */
private const val SYSTEM_TIARA_BACK = "결제_비밀번호설정안내_닫기"
private const val TIARA_ALL_AGREEMENT = "결제_비밀번호설정안내_전체동의"
private const val SYSTEM_TIARA_AGREE = "결제_비밀번호설정안내_동의"

/**
 * Hosts both launchers so that results can start the next step. An identity result can lead to a
 * PIN launch, and a PIN result ends the flow. The view model owns the scene, dialog and action,
 * and this screen only reads them or writes them back through setDialog and setAction.
 */
@Composable
internal fun PinSettingGuideScreen(
    pinSettingGuideViewModel: PinValidationViewModel,
    onCanceled: () -> Unit,
    onSuccess: () -> Unit,
    onFail: (Throwable) -> Unit,
    analyticsAdapter: AnalyticsAdapter
) {
    // Reading value subscribes this composable to the view model's state, so every state change
    // recomposes the screen and re-checks the scene, dialog and action branches below.
    val viewState = pinSettingGuideViewModel.collectAsState().value

    // Only PinResult.Success is routed to onSuccess; every other PIN result, whatever its kind,
    // ends the flow through onCanceled.
    val pinLauncher = rememberLauncherForActivityResult(PinValidationContract()) {
        if (it == PinResult.Success) {
            onSuccess()
        } else {
            onCanceled.invoke()
        }
    }

    // On identity success, the returned hashId is passed into a PinValidationAgreementNeeded PIN
    // launch, so the two verifications run back to back. On inconsistency, the warning goes into
    // the view model as dialog state instead of a direct callback. Any other result is ignored and
    // the screen stays as it is.
    val identityLauncher = rememberLauncherForActivityResult(ResetScreenContract()) {
        when (it) {
            is VerificationResult.Success -> {
                pinLauncher.launch(PinType.PinValidationAgreementNeeded(it.hashId))
            }
            is VerificationResult.Inconsistency -> {
                pinSettingGuideViewModel.setDialog(DialogState.IdentityWarningDialog(it.message))
            }
            else -> Unit
        }
    }

    (viewState.scene as? GuideState.GuideScene)?.let { scene ->
        LogTiara(
            analyticsAdapter,
            TiaraEventParams("\uacb0\uc81c_\ube44\ubc00\ubc88\ud638\uc124\uc815\uc548\ub0b4")
        )
        // The guide is drawn only while the scene is a GuideScene, and other scene values draw
        // nothing here. Agreed lists go to fetchAgree, and log titles go through TiaraLogger using
        // the same adapter.
        GuideScene(
            scene = scene,
            onAgreementsFetched = { pinSettingGuideViewModel.fetchAgree(it) },
            onCanceled = onCanceled,
            onLog = { TiaraLogger.logTiara(analyticsAdapter, it) }
        )
    }

    (viewState.dialog as? DialogState.IdentityWarningDialog)?.let { dialog ->
        RenbezaBottomSheetDialog(
            onDismissRequest = onCanceled
        ) {
            // Both dismissing the sheet and confirming the dialog end the flow through onCanceled.
            IdentityInconsistencyDialog(onConfirm = onCanceled, message = dialog.message)
        }
    }
    
    // This effect is keyed on the action object, so it runs again only when the action changes.
    // Resetting to VerificationNone after a launch means a later action of the same kind is a new
    // key and fires again. A Fail action goes to onFail and is left in place.
    LaunchedEffect(viewState.action) {
        when(viewState.action) {
            is VerificationState.ShowIdentityVerificationActivity -> {
                identityLauncher.launch(
                    IdentityVerificationArgs(viewState.action.identityType, "identity")
                )
                pinSettingGuideViewModel.setAction(VerificationState.VerificationNone)
            }
            is VerificationState.Fail -> onFail(viewState.action.throwable)
            is VerificationState.ShowPinActivity -> {
                pinLauncher.launch(viewState.action.pinType)
                pinSettingGuideViewModel.setAction(VerificationState.VerificationNone)
            }
            else -> Unit
        }
    }
}

/**
 * Per-item checked flags and the all-checked flag are remembered locally, so they survive
 * recomposition but are not stored in the view model. The agree button sends scene.agreementList,
 * not the flags, and it can be pressed only when every flag is true.
 */
@Composable
private fun GuideScene(
    modifier: Modifier = Modifier,
    scene: GuideState.GuideScene = GuideState.GuideScene(),
    enabled: Boolean = false,
    onAgreementsFetched: (List<Agreement>?) -> Unit = {},
    onCanceled: () -> Unit = {},
    onLog: (tiaraTitle: String) -> Unit = { _ -> },
) {
    val context = LocalContext.current
    val agreementsCheckedList = remember { mutableStateListOf<Boolean>() }
    var isAllChecked by remember { mutableStateOf(false) }

    // When the agreement list arrives, one false flag is added per agreement, so the indexes of
    // checkedList match agreementList. For example, three agreements give [false, false, false].
    LaunchedEffect(scene.agreementList) {
        scene.agreementList?.let { agreementsCheckedList.addAll(it.map { _ -> false }) }
    }

    RenbezaScaffold(
        modifier = modifier,
        topBar = {
            RenbezaAppBars.Flat(
                navigationIcon = {
                    Box(
                        modifier = Modifier
                            .clickable {
                                // The close tap is logged before onCanceled runs, so the event is
                                // recorded even if cancelling closes this screen.
                                onLog(SYSTEM_TIARA_BACK)
                                onCanceled()
                            }
                            .heightIn(min = 24.dp)
                            .widthIn(51.dp, 75.dp)
                    )
                },
            )
        },
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 20.dp,
                        end = 20.dp,
                        bottom = 16.dp,
                    ),
            ) {
                TopContents(modifier = Modifier.weight(1f))

                Spacer(modifier = Modifier.height(32.dp))

                // The section appears only after the effect above has filled the flags. This check
                // stops AgreementsSection from reading checkedList[idx] while it is still empty on
                // the first frame. When one item is toggled, isAllChecked is recalculated from
                // every flag. For example, [true, true, false] with index 2 checked becomes all
                // true and sets the all box, and unchecking any item clears it.
                if (scene.agreementList?.isNotEmpty() == true && agreementsCheckedList.isNotEmpty()) {
                    AgreementsSection(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = ThemeTokens.colors.neutral6,
                                shape = RoundedCornerShape(4.dp),
                            )
                            .padding(
                                top = 16.dp,
                                bottom = 12.dp,
                                start = 16.dp,
                                end = 16.dp,
                            ),
                        onAgreementClick = { url ->
                            if (url.isNotEmpty()) {
                                // An empty URL opens nothing. Any other URL is parsed and sent as
                                // a generic ACTION_VIEW intent from the current context.
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        },
                        onAllCheckedChange = {
                            onLog(TIARA_ALL_AGREEMENT)
                            agreementsCheckedList.apply {
                                // A list of the same length is built with every entry set to the
                                // new value, and then it replaces the contents. For example,
                                // [true, false, true] with false becomes [false, false, false].
                                // Clearing and adding back keeps the same state list instance that
                                // AgreementsSection reads.
                                val checkedValues = map { _ -> it }
                                clear()
                                addAll(checkedValues)
                            }
                            isAllChecked = it
                        },
                        onItemCheckedChange = { pos, item ->
                            agreementsCheckedList.apply {
                                set(pos, item)
                            }
                            isAllChecked = agreementsCheckedList.all { it }
                        },
                        agreementList = scene.agreementList,
                        isAllChecked = isAllChecked,
                        checkedList = agreementsCheckedList
                    )
                }
            }

            // The event is logged first, and then the list is handed over. Because the button is
            // enabled only when every flag is true, a press means every agreement shown was
            // checked.
            RenbezaButtons.PrimaryH52(
                onClick = {
                    onLog(SYSTEM_TIARA_AGREE)
                    onAgreementsFetched(scene.agreementList)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        top = 8.dp,
                        end = 20.dp,
                        bottom = 20.dp,
                    ),
                // Enabled once agreements are loaded and every one of them is checked
                enabled = if (scene.agreementList != null) agreementsCheckedList.all { it } else false,
                content = { Text(text = stringResource(id = StringIds.base_agree)) },
            )
        }
    }
}

/**
 * Draws the static header: a title and two rows, each an icon with text. It takes no state and
 * changes only with its modifier and resources.
 */
@Composable
private fun TopContents(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(id = StringIds.pin_setting_guide_set),
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.title1B,
        )

        Spacer(modifier = Modifier.height(32.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, so a null contentDescription keeps it out of accessibility;
            // the text beside it carries the meaning.
            Image(painter = painterResource(id = DrawableIds.img_24_point_on), contentDescription = null)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(id = StringIds.pin_setting_guide_guide_description_1),
                color = ThemeTokens.colors.neutral2,
                style = ThemeTokens.typography.body1
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(id = DrawableIds.img_24_card_gray), contentDescription = null)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(id = StringIds.pin_setting_guide_guide_description_2),
                color = ThemeTokens.colors.neutral2,
                style = ThemeTokens.typography.body1
            )
        }
    }
}

/**
 * Holds no state of its own: checks are drawn from the parameters and changes are reported upward.
 * checkedList must have at least as many entries as agreementList, because each row reads
 * checkedList[idx] and a shorter list throws an IndexOutOfBoundsException.
 */
@Composable
private fun AgreementsSection(
    modifier: Modifier = Modifier,
    onAgreementClick: (url: String) -> Unit = {},
    onAllCheckedChange: (Boolean) -> Unit = {},
    onItemCheckedChange: (position: Int, checked: Boolean) -> Unit = { _, _ -> },
    agreementList: List<Agreement> = listOf(),
    isAllChecked: Boolean = false,
    checkedList: List<Boolean> = listOf()
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The new value is passed up, and GuideScene then sets every item flag to that value.
        RenbezaCheckboxs.Blue(
            checked = isAllChecked,
            onCheckedChange = { onAllCheckedChange(it) },
            contentPadding = PaddingValues(
                end = 8.dp,
            ),
            content = {
                Text(text = stringResource(id = StringIds.base_all_agreement))
            }
        )

        Spacer(modifier = Modifier.height(16.dp))

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = ThemeTokens.colors.neutral6,
            thickness = 1.dp
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Rows follow the list order, and idx is both the flag read and the position reported
        // back, so agreementList and checkedList must keep the same order.
        agreementList.forEachIndexed { idx, it ->
            RenbezaCheckboxs.WithoutBox(
                checked = checkedList[idx],
                onCheckedChange = { onItemCheckedChange(idx, it) },
                modifier = Modifier.padding(
                    vertical = 4.dp,
                ),
                horizontalAlignment = Alignment.Top,
                contentPadding = PaddingValues(
                    end = 8.dp,
                ),
                content = {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Text(
                            text = it.title,
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    end = 8.dp,
                                ),
                            color = ThemeTokens.colors.neutral2,
                            style = ThemeTokens.typography.body2
                        )

                        // A null url is passed as an empty string, which GuideScene's handler
                        // treats as nothing to open. Only this label opens the link.
                        Text(
                            text = stringResource(id = StringIds.base_show),
                            modifier = Modifier.clickable { onAgreementClick(it.url ?: "") },
                            color = ThemeTokens.colors.neutral3,
                            style = ThemeTokens.typography.body2
                        )
                    }
                }
            )
        }
    }
}
