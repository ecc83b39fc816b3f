/*
 * Renders the payment method management screen from a view model's collected state: a scaffold
 * with a back-arrow app bar, whose body switches among the provider list, a retry section and a
 * loading section by scene. Dialogs taken from the state's dialog field are drawn after the
 * scaffold. One-shot side effects in the state's action field run inside a LaunchedEffect and are
 * then cleared by setting the action back to None. Several flows go through one
 * StartActivityForResult launcher whose result handler calls initialize, so the state reloads when
 * they return. MainSection keeps which provider is expanded in a remembered map, and the provider
 * rows read it.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope

import app.zenvilin.RenbezaAppBarDefaults
import appinfo.BuildInfo
import com.kakao.t.library.core.compose.LifecycleEventEffect
import renbeza.dialog.RenbezaBottomSheetDialog
import renbeza.dialog.RenbezaCommonDialogLayout as DecacornCommonDialogLayout
import renbeza.button.RenbezaButtons
import app.error3.getDefaultMessage
import com.airbnb.mvrx.compose.collectAsState
import app.identity2.IntentFactory
import app.identity2.PinResult
import navigation.PinSetContract
import app.identity2.ScreenExitAction
import payment3.PaymentProviders
import app.resources2.DrawableIds
import app.resources2.StringIds
import scaffold.RenbezaScaffold
import paymentmethod.section.LoadingSection
import unnamed.RenbezaTheme
import paymentmethod.section.RetrySection
import com.kakao.i.extension.toast

/**
 * Entry composable for the screen. initialProviderType only decides which provider starts expanded
 * in MainSection. buildInfo is passed, with the shared launcher and context, to the TPoint unlink
 * action.
 */
@Composable
fun PaymentMethodManageScreen(
    paymentMethodManageViewModel: PaymentMethodViewModel,
    onBackClick: () -> Unit,
    onDeletePhoneClick: () -> Unit,
    onDeletePaypalClick: () -> Unit,
    onTPointNoticeBannerClick: () -> Unit,
    showKakaoTalkInstallGuide: () -> Unit,
    buildInfo: BuildInfo,
    initialProviderType: PaymentProviders.PaymentType?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The state is read through value on each composition, so a change to scene, dialog or action
    // recomposes the whole screen.
    val paymentManageUiState = paymentMethodManageViewModel.collectAsState().value
    // Only PinResult.Success produces feedback, a toast. Every other result is ignored.
    val pinSettingLauncher =
        rememberLauncherForActivityResult(PinSetContract()) { pinResult ->
            when (pinResult) {
                is PinResult.Success -> {
                    toast(context, StringIds.pin_setting_success_msg)
                }
                else -> {
                }
            }
        }
    // Uses the same contract as the PIN setting launcher, but its result is discarded.
    val pinPassCheckLauncher =
        rememberLauncherForActivityResult(PinSetContract()) {}
    // Shared by the intent, URL and phone side effects and handed to the TPoint unlink action. Any
    // result, whether OK or cancelled, calls initialize, so the providers reload after the
    // launched screen closes.
    val registerGlobalCardLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            paymentMethodManageViewModel.initialize()
        }

    PaymentMethodManageTiara.PageTiara()

    RenbezaScaffold(
        modifier = modifier,
        containerColor = RenbezaTheme.colors.bg,
        topBar = {
            TopAppBarSection(
                onBackClick = onBackClick,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(RenbezaAppBarDefaults.appBarHeight)
                        .padding(horizontal = 16.dp),
            )
        },
        content = {
            when (val scene = paymentManageUiState.scene) {
                is PaymentScreenState.Main -> {
                    // Remembered inside the Main branch, so the count starts again at 0 whenever
                    // the scene leaves Main and comes back. The first ON_RESUME only raises it
                    // from 0 to 1, because the state was just loaded. Later resumes, at 1, 2 and
                    // so on, call refresh with the current scene before counting up.
                    var resumeCount by remember { mutableIntStateOf(0) }
                    // Reloads the providers when the screen comes back to the foreground
                    LifecycleEventEffect { event ->
                        if (event == Lifecycle.Event.ON_RESUME) {
                            if (resumeCount > 0) {
                                paymentMethodManageViewModel.refresh(scene)
                            }
                            resumeCount++
                        }
                    }
                    // Card registration, card deletion, phone registration and global-card
                    // deletion use action functions built from the view model. Global card,
                    // PayPal, provider linking and TPoint linking call the view model directly.
                    // Phone and PayPal deletion and the TPoint banner go back to the caller.
                    MainSection(
                        paymentScreenState = scene,
                        selectedType = initialProviderType,
                        onPinSettingClick = { pinSettingLauncher.launch(Unit) },
                        onPinPassCheckClick = { pinPassCheckLauncher.launch(Unit) },
                        onRegisterCardClick = KakaoPayCardRegisterAction(paymentMethodManageViewModel),
                        onDeleteCardClick = KakaoPayCardDeleteAction(paymentMethodManageViewModel),
                        onTPointNoticeBannerClick = onTPointNoticeBannerClick,
                        onRegisterPhoneClick = RegisterPhoneAction(paymentMethodManageViewModel),
                        onDeletePaypalClick = onDeletePaypalClick,
                        onDeleteGlobalCardClick = SetDialogFromPayment(paymentMethodManageViewModel),
                        onDeletePhoneClick = onDeletePhoneClick,
                        onRegisterGlobalCardClick = { paymentMethodManageViewModel.registerGlobalCard() },
                        onRegisterPaypalClick = { paymentMethodManageViewModel.registerPaypal() },
                        onLinkProviderClick = { provider -> paymentMethodManageViewModel.linkProvider(provider) },
                        onLinkTPointClick = { paymentMethodManageViewModel.linkTPoint() },
                        onUnlinkTPointClick = TPointDisconnectAction(registerGlobalCardLauncher, context, buildInfo),
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                is PaymentScreenState.Retry -> {
                    // Retry calls initialize, the same reload the shared launcher performs.
                    RetrySection(
                        { paymentMethodManageViewModel.initialize() },
                        Modifier.fillMaxSize(),
                    )
                }
                else -> {
                    // Any scene other than Main or Retry shows the loading section.
                    LoadingSection(Modifier.fillMaxSize())
                }
            }
        },
    )

    // Drawn after the scaffold, so a sheet shows on top of whichever scene is active.
    // PaymentWarning.None and any type not matched below draw nothing. Dismissing any sheet sets
    // the dialog to None.
    when (val dialog = paymentManageUiState.dialog) {
        is PaymentWarning.DeleteGlobalCard -> {
            PaymentMethodManageTiara.onDeleteGlobalCardDialog()
            RenbezaBottomSheetDialog({ paymentMethodManageViewModel.setDialog(PaymentWarning.None) }) {
                // Delete hands the DeleteGlobalCard warning itself to deleteGlobalCard and does
                // not clear the dialog here. Cancel and dismissal set it to None.
                DecacornCommonDialogLayout(
                    header = {
                        Image(
                            painter = painterResource(DrawableIds.ic_48_warning),
                            contentDescription = null,
                        )
                    },
                    title = stringResource(StringIds.home_global_card_delete_title),
                    message = stringResource(StringIds.home_global_card_delete_message),
                    positiveButton = {
                        DialogButton(onClick = { paymentMethodManageViewModel.deleteGlobalCard(dialog) }) {
                            Text(text = stringResource(StringIds.common_delete))
                        }
                    },
                    negativeButton = {
                        DialogButton(onClick = { paymentMethodManageViewModel.setDialog(PaymentWarning.None) }) {
                            Text(text = stringResource(StringIds.common_cancel))
                        }
                    },
                )
            }
        }
        is PaymentWarning.Warning -> {
            // Content here is already a string, unlike WarningByResource, which resolves its message from
            // a resource id.
            RenbezaBottomSheetDialog({ paymentMethodManageViewModel.setDialog(PaymentWarning.None) }) {
                // A single confirm button that only closes the sheet. The title comes from a
                // resource id, and the message is shown exactly as carried in content.
                DecacornCommonDialogLayout(
                    header = {
                        Image(
                            painter = painterResource(DrawableIds.ic_48_warning),
                            contentDescription = null,
                        )
                    },
                    title = stringResource(dialog.titleId),
                    message = dialog.content,
                    positiveButton = {
                        DialogButton(onClick = { paymentMethodManageViewModel.setDialog(PaymentWarning.None) }) {
                            Text(text = stringResource(StringIds.common_confirm))
                        }
                    },
                )
            }
        }
        is PaymentWarning.WarningByResource -> {
            RenbezaBottomSheetDialog({ paymentMethodManageViewModel.setDialog(PaymentWarning.None) }) {
                // Both the title and the message are resolved from resource ids. Confirm only
                // closes the sheet.
                DecacornCommonDialogLayout(
                    header = {
                        Image(
                            painter = painterResource(DrawableIds.ic_48_warning),
                            contentDescription = null,
                        )
                    },
                    title = stringResource(dialog.titleId),
                    message = stringResource(dialog.contentId),
                    positiveButton = {
                        DialogButton(onClick = { paymentMethodManageViewModel.setDialog(PaymentWarning.None) }) {
                            Text(text = stringResource(StringIds.common_confirm))
                        }
                    },
                )
            }
        }
        else -> {
        }
    }

    // Keyed on the action, so the effect restarts whenever it changes. Because the action is reset
    // to None after handling, the key passes through None between two equal actions. For example,
    // the same Toast emitted twice still shows twice. The restart with None falls into else, and
    // setting None again leaves the key unchanged.
    LaunchedEffect(paymentManageUiState.action) {
        when (val action = paymentManageUiState.action) {
            is PaymentSideEffect.Toast -> {
                // messageId is shown through the toast helper without a stringResource lookup
                // here.
                toast(context, action.messageId)
            }
            is PaymentSideEffect.LaunchIntent -> {
                // Uses the shared launcher, so returning from this intent reloads the providers.
                registerGlobalCardLauncher.launch(action.intent)
            }
            is PaymentSideEffect.Fail -> {
                // The throwable is turned into a user-facing text by getDefaultMessage before the
                // toast.
                toast(context, action.throwable.getDefaultMessage(context, true))
            }
            is PaymentSideEffect.KakaoTalkInstallGuide -> {
                showKakaoTalkInstallGuide()
            }
            is PaymentSideEffect.LaunchUrl -> {
                // Logs the global-card registration, then opens the URL in a webview built with
                // ScreenExitAction.GONE. Its result reloads through the shared launcher.
                PaymentMethodManageTiara.onRegisterGlobalCardClick()
                registerGlobalCardLauncher.launch(
                    IntentFactory.userawareWebview(
                        context,
                        exitAction = ScreenExitAction.GONE,
                        url = action.url,
                    ),
                )
            }
            is PaymentSideEffect.RegisterPhone -> {
                // The phone flow opened from a URL uses the shared launcher, so it reloads on any
                // result.
                registerGlobalCardLauncher.launch(IntentFactory.phoneRegister(context, action.url))
            }
            else -> {
            }
        }
        // Runs after every branch, including else, so each action is handled once per emission.
        paymentMethodManageViewModel.setAction(PaymentSideEffect.None)
    }
}

/**
 * Lays out the list in this order: the PIN lock guide, one row per provider, then the passcode
 * setup link. The expansion map is owned here and passed to every provider row, together with the
 * toggle that changes it.
 */
@Composable
private fun MainSection(
    paymentScreenState: PaymentScreenState.Main,
    selectedType: PaymentProviders.PaymentType?,
    onPinSettingClick: () -> Unit,
    onPinPassCheckClick: () -> Unit,
    onRegisterCardClick: () -> Unit,
    onDeleteCardClick: () -> Unit,
    onTPointNoticeBannerClick: () -> Unit,
    onRegisterPhoneClick: () -> Unit,
    onDeletePaypalClick: () -> Unit,
    onDeleteGlobalCardClick: (PaymentProviders.PaymentMethod) -> Unit,
    onDeletePhoneClick: () -> Unit,
    onRegisterGlobalCardClick: () -> Unit,
    onRegisterPaypalClick: () -> Unit,
    onLinkProviderClick: (PaymentProviders.Provider) -> Unit,
    onLinkTPointClick: () -> Unit,
    onUnlinkTPointClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // false marks the expanded provider; at most one is expanded at a time
    val providerStatus =
        remember {
            // Remembered without keys, so it is built once from the providers of the first Main
            // state. A later refresh with a different provider list does not rebuild it.
            mutableStateMapOf<PaymentProviders.PaymentType, Boolean>().apply {
                for (provider in paymentScreenState.paymentProviders) {
                    // With selectedType set, only the provider of that type gets false (expanded)
                    // and all others get true. For example, selectedType TPOINT expands only the
                    // TPOINT row. Without selectedType, only a TPOINT provider whose status is not
                    // LINKED starts expanded. A LINKED TPOINT leaves every row collapsed.
                    val activated =
                        selectedType?.let {
                            if (provider.type == selectedType) {
                                false
                            }
                            else {
                                true
                            }
                        } ?: run {
                            val unknownTpointNotLinked =
                                provider.type == PaymentProviders.PaymentType.TPOINT &&
                                    provider.status != PaymentProviders.Provider.ProviderStatus.LINKED
                            if (unknownTpointNotLinked) {
                                false
                            }
                            else {
                                true
                            }
                        }
                    // The map is keyed by type, so a later provider of the same type overwrites
                    // the earlier one's value.
                    put(provider.type, activated)
                }
            }
        }
    // Toggles the tapped type and collapses every other type, keeping at most one row expanded.
    // Example: from {A: false, B: true}, tapping B gives {A: true, B: false}. Tapping B again
    // gives {A: true, B: true}, with none expanded. Only types already in the map are touched.
    val onProviderExpansionChanged =
        remember {
            { providerType: PaymentProviders.PaymentType ->
                providerStatus.entries.forEach { entry ->
                    if (entry.key == providerType) {
                        providerStatus[entry.key] = !entry.value
                    }
                    else {
                        providerStatus[entry.key] = true
                    }
                }
            }
        }
    // Items are centred horizontally.
    LazyColumn(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The PIN lock guide comes first, before the provider rows.
        item { PinLockGuideContent(paymentScreenState, onPinPassCheckClick)(this) }
        // The items are given no key, so each row is identified by its position in
        // paymentProviders.
        items(paymentScreenState.paymentProviders) { provider ->
            ProviderListContent(
                provider = provider,
                providerStatus = providerStatus,
                paymentScreenState = paymentScreenState,
                onRegisterCardClick = onRegisterCardClick,
                onDeleteCardClick = onDeleteCardClick,
                onTPointNoticeBannerClick = onTPointNoticeBannerClick,
                onRegisterGlobalCardClick = onRegisterGlobalCardClick,
                onRegisterPaypalClick = onRegisterPaypalClick,
                onDeleteGlobalCardClick = onDeleteGlobalCardClick,
                onDeletePhoneClick = onDeletePhoneClick,
                onLinkTPointClick = onLinkTPointClick,
                onUnlinkTPointClick = onUnlinkTPointClick,
                onRegisterPhoneClick = onRegisterPhoneClick,
                onDeletePaypalClick = onDeletePaypalClick,
                onProviderExpansionChanged = onProviderExpansionChanged,
                onLinkProviderClick = onLinkProviderClick,
            )
        }
        // The passcode setup link closes the list.
        item {
            // The returned content is invoked with this item's LazyItemScope as its receiver, like
            // the PIN guide item above.
            PasscodeSetupItemContent(onPinSettingClick)(this)
        }
    }
}

/**
 * A row with the back icon, a 32dp gap and the screen title, vertically centred.
 */
@Composable
private fun TopAppBarSection(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon is the only clickable part of the bar. It shows a ripple from its own
        // remembered interaction source and calls onBackClick.
        Image(
            painter = painterResource(DrawableIds.ic_24_back_black),
            contentDescription = null,
            modifier =
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = { onBackClick() },
                ),
        )
        Spacer(modifier = Modifier.width(32.dp))
        Text(
            text = stringResource(StringIds.home_payment_method),
            color = RenbezaTheme.colors.neutral1,
            style = RenbezaTheme.typography.title2,
        )
    }
}

/**
 * One provider row, drawn by PaymentMethodItemContent: the section of the provider's type, then an
 * 8dp gap. The map's value is the section's expanded flag as the sections read it.
 */
@Composable
private fun LazyItemScope.ProviderListContent(
    provider: PaymentProviders.Provider,
    providerStatus: Map<PaymentProviders.PaymentType, Boolean>,
    paymentScreenState: PaymentScreenState.Main,
    onRegisterCardClick: () -> Unit,
    onDeleteCardClick: () -> Unit,
    onTPointNoticeBannerClick: () -> Unit,
    onRegisterGlobalCardClick: () -> Unit,
    onRegisterPaypalClick: () -> Unit,
    onDeleteGlobalCardClick: (PaymentProviders.PaymentMethod) -> Unit,
    onDeletePhoneClick: () -> Unit,
    onLinkTPointClick: () -> Unit,
    onUnlinkTPointClick: () -> Unit,
    onRegisterPhoneClick: () -> Unit,
    onDeletePaypalClick: () -> Unit,
    onProviderExpansionChanged: (PaymentProviders.PaymentType) -> Unit,
    onLinkProviderClick: (PaymentProviders.Provider) -> Unit,
) = PaymentMethodItemContent(
    listOf(provider), providerStatus, paymentScreenState,
    onUnlinkTPointClick, onLinkTPointClick, onTPointNoticeBannerClick,
    onDeleteCardClick, onRegisterCardClick,
    onRegisterPhoneClick, onDeletePhoneClick,
    onRegisterGlobalCardClick, onDeleteGlobalCardClick,
    onRegisterPaypalClick, onDeletePaypalClick,
    onProviderExpansionChanged, onLinkProviderClick,
)(this, 0)

/**
 * A dialog button: the buttons of a row share its width.
 */
@Composable
private fun RowScope.DialogButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) =
    RenbezaButtons.PrimaryH52(onClick = onClick, modifier = Modifier.weight(1f), content = content)
