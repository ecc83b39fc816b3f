/*
 * Renders a settings screen with a back header and a scrollable list of up to three consent
 * switches, all driven by state the view model exposes. NotificationSettingScreen collects that
 * state and passes each agreement, plus two view model methods, to AgreementListContent. The list
 * builds one AgreementItemContent row for each non-null agreement and formats its agreement time
 * through formatAgreementTime. A switch tap never changes local state. It calls back with the
 * negated current value, so the switch only moves once the view model publishes a new state.
 */
package com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.lab.NotificationAgreement
import common.R as CommonR
import compose.extension.singleClickable
import home.R
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.gray100
import app.design.typography.headlineRegular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.primary1
import app.design.typography.primary2
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Composable
fun NotificationSettingScreen(
    actionBackPress: () -> Unit,
    viewModel: NotificationSettingViewModel
) {
    // Collection runs only while the lifecycle is at least STARTED. Each new emission recomposes
    // the header and the list with the latest agreements.
    val uiState = viewModel.notificationSettingState.collectAsStateWithLifecycle().value

    Column(
        modifier = Modifier.background(primary2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderContent(
            onBackClick = actionBackPress,
        )
        // The callbacks are method references on the view model, so list rows never hold the view
        // model itself.
        AgreementListContent(
            eventNoti = uiState.eventNoti,
            eventUse = uiState.eventUse,
            targetAdvertising = uiState.targetAdvertising,
            onUpdateAgreement = viewModel::updateAgreement,
            onShowDetail = viewModel::showDetailPopup,
        )
    }
}

@Composable
@Preview
fun NotificationSettingScreenPreview() {
    // The preview shows only the header with a no-op back action, so it needs no view model
    // instance.
    TDesignTheme {
        HeaderContent(onBackClick = {})
    }
}

@Composable
private fun AgreementItemContent(
    title: String,
    description: String? = null,
    agreeTime: String,
    isAgree: Boolean,
    onSwitchClick: () -> Unit,
    onDetailClick: (() -> Unit)? = null
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weight of 1f gives this text column all the width the 56dp switch leaves, which
        // pushes the switch to the right edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = title,
                color = neutral1,
                style = body1Regular
            )

            // Only the eventNoti row passes a description. The other rows omit it and get no
            // caption line.
            description?.let {
                Text(
                    text = it,
                    color = neutral3,
                    style = caption1Regular
                )
            }

            // A row with a detail callback puts the time and an underlined link on one line.
            // Because Row returns Unit, the elvis branch runs only when onDetailClick is null.
            onDetailClick?.let {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // While the item is agreed, the time shows even when it is empty. Callers add
                    // the "  |  " separator only to a non-empty time, so the link then stands
                    // alone.
                    if (isAgree) {
                        Text(
                            text = agreeTime,
                            color = neutral3,
                            style = caption1Regular
                        )
                    }
                    Text(
                        modifier = Modifier.clickable {
                            it.invoke()
                        },
                        text = stringResource(R.string.more_myinfo_push_more_view),
                        color = neutral3,
                        style = caption1Regular,
                        textDecoration = TextDecoration.Underline
                    )
                }
            } ?: run {
                // Without a detail link, nothing is shown for an empty time, for example when the
                // timestamp was null or unparseable.
                if (agreeTime.isNotEmpty() && isAgree) {
                    Text(
                        text = agreeTime,
                        color = neutral3,
                        style = caption1Regular
                    )
                }
            }
        }

        // With onCheckedChange set to null, the Switch does not toggle itself. Only the clickable
        // modifier reacts, and `checked` always mirrors isAgree from the caller.
        Switch(
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.CenterVertically)
                .clickable { onSwitchClick() },
            checked = isAgree,
            colors = SwitchDefaults.colors(
                checkedThumbColor = primary1,
                checkedTrackColor = primary1,
                uncheckedThumbColor = gray100
            ),
            onCheckedChange = null
        )

    }
}

@Composable
fun AgreementListContent(
    eventNoti: NotificationAgreement?,
    eventUse: NotificationAgreement?,
    targetAdvertising: NotificationAgreement?,
    onUpdateAgreement: (code: NotificationAgreement.AgreementCode, isAgree: Boolean) -> Unit,
    onShowDetail: (NotificationAgreement.AgreementCode) -> Unit
) {
    // Remembering the scroll state keeps the scroll position across the recompositions caused by
    // each state update.
    val scrollState = rememberScrollState()

    // Padding is applied before verticalScroll, so the 20dp inset stays fixed around the scrolling
    // content.
    Column(
        modifier = Modifier
            .padding(20.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
            text = stringResource(R.string.more_myinfo_push_discript),
            color = neutral3,
            style = body2Regular
        )

        // Each agreement renders only when non-null, always in this fixed order. A missing one
        // leaves no placeholder row.
        eventNoti?.let { currentEventNoti ->
            val agreeTime = formatAgreementTime(
                dateStr = currentEventNoti.agreementTime,
                prefixString = stringResource(CommonR.string.label_agree)
            )
            val title = stringResource(R.string.more_myinfo_push_marketing)
            val description = stringResource(R.string.more_myinfo_push_marketing_guide)

            // The switch callback sends the opposite of the isAgree captured at this composition.
            // For example, if isAgree is true, the tap sends EVENT_NOTI with false.
            AgreementItemContent(
                title = title,
                description = description,
                agreeTime = agreeTime,
                isAgree = currentEventNoti.isAgree,
                onSwitchClick = {
                    onUpdateAgreement(
                        NotificationAgreement.AgreementCode.EVENT_NOTI,
                        !currentEventNoti.isAgree
                    )
                },
                onDetailClick = null
            )
        }

        // This row carries no description but does carry a detail link that opens the EVENT_USE
        // popup through onShowDetail.
        eventUse?.let { currentEventUse ->
            val agreeTime = formatAgreementTime(
                dateStr = currentEventUse.agreementTime,
                prefixString = stringResource(CommonR.string.label_agree)
            )
            val title = stringResource(R.string.more_myinfo_push_event_use)
            // The separator keeps the time apart from the link that follows it on the same line.
            // For example, "24.03.05 14:30 <label>" becomes "24.03.05 14:30 <label>  |  " and is
            // then followed by the link text.
            val time = if (agreeTime.isNotEmpty()) "$agreeTime  |  " else agreeTime

            AgreementItemContent(
                title = title,
                agreeTime = time,
                isAgree = currentEventUse.isAgree,
                onSwitchClick = {
                    onUpdateAgreement(
                        NotificationAgreement.AgreementCode.EVENT_USE,
                        !currentEventUse.isAgree
                    )
                },
                onDetailClick = { onShowDetail(NotificationAgreement.AgreementCode.EVENT_USE) }
            )
        }

        // This row works the same way as eventUse, but sends TARGETED_ADVERTISING for both the
        // toggle and the detail popup.
        targetAdvertising?.let { currentTargetAdvertising ->
            val agreeTime = formatAgreementTime(
                dateStr = currentTargetAdvertising.agreementTime,
                prefixString = stringResource(CommonR.string.label_agree)
            )
            val title = stringResource(R.string.more_myinfo_target_ad)
            val time = if (agreeTime.isNotEmpty()) "$agreeTime  |  " else agreeTime

            AgreementItemContent(
                title = title,
                agreeTime = time,
                isAgree = currentTargetAdvertising.isAgree,
                onSwitchClick = {
                    onUpdateAgreement(
                        NotificationAgreement.AgreementCode.TARGETED_ADVERTISING,
                        !currentTargetAdvertising.isAgree
                    )
                },
                onDetailClick = { onShowDetail(NotificationAgreement.AgreementCode.TARGETED_ADVERTISING) }
            )
        }
    }
}


@Composable
fun HeaderContent(
    onBackClick: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The back image fills a 56dp touch area while ContentScale.Inside keeps the icon at its
        // own size, centred.
        Image(
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.CenterVertically)
                .singleClickable {
                    onBackClick?.invoke()
                },
            contentScale = ContentScale.Inside,
            painter = painterResource(R.drawable.ic_24_back_black),
            contentDescription = "back button",
        )
        // The title takes all the width left after the back image. Its end padding keeps it clear
        // of the screen edge.
        Text(
            modifier = Modifier
                .padding(start = 16.dp, end = 20.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            text = stringResource(R.string.more_myinfo_push_title),
            style = headlineRegular,
            color = neutral1
        )
    }
}

// Converts a UTC timestamp into local "yy.MM.dd HH:mm" followed by the given label.
private fun formatAgreementTime(dateStr: String?, prefixString: String): String {
    // A null timestamp yields an empty string, and every caller checks that empty string before
    // showing the time.
    dateStr ?: return ""

    return try {
        // The literal '.SSS' and the X pattern letter require milliseconds and an ISO 8601 zone
        // such as Z or +09:00. A string like "2024-03-05T05:30:00Z" fails here and falls to the
        // catch.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.KOREA)
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        // When the string carries a zone designator, that offset determines the parsed instant.
        val date = inputFormat.parse(dateStr)

        // The output formatter uses the device's default time zone. So "2024-03-05T05:30:00.000Z"
        // on a device at UTC+9 becomes "24.03.05 14:30", followed by the label. Both formatters
        // are created per call, so no instance is shared between calls.
        val outputFormat = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault())
        val formattedDate = outputFormat.format(date)

        "$formattedDate $prefixString"
    } catch (e: Exception) {
        ""  // 파싱 실패 시 빈 문자열 반환
    }
}
