/*
 * Hosts the notification-setting Compose screen and turns the view model's one-shot UI events into
 * toasts and dialogs. onCreate sets the content with the injected view model and a back action
 * that finishes the activity, then starts collecting uiEvent in lifecycleScope. onResume asks the
 * view model to update each time the activity resumes. Agreement-result toasts combine a localized
 * verdict label with the current date, and detail popups show a guide dialog for two agreement
 * codes. A load error shows a toast and closes the screen.
 */
package com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting

import app.lab.NotificationAgreement
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.lifecycleScope
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.NotificationSettingViewModel.UiEvent
import app.res2.StringIds
import app.design.ColorRes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.resources4.StringResourceIds
import org.koin.android.ext.android.inject
import app.design.typography.TDesignTheme
import app.toast.DialogUtil
import app.toast.showToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationSettingActivity : AppCompatActivity() {

    /**
     * Resolved by Koin lazily, so the instance is created on first access inside setContent or
     * collectUiEvents.
     */
    private val viewModel: NotificationSettingViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TDesignTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    NotificationSettingScreen(
                        actionBackPress = { finish() },
                        viewModel = viewModel
                    )
                }
            }
        }
        // Collection is launched in lifecycleScope, so it is cancelled when the activity's
        // lifecycle is destroyed.
        collectUiEvents()
    }

    private fun collectUiEvents() {
        // The three verdict labels are read once, when collection starts, and reused for every
        // later result event.
        val agree = getString(StringIds.label_agree)
        val disAgree = getString(StringIds.label_dis_agree)
        val withdraw = getString(StringIds.label_withdraw)

        viewModel.uiEvent.onEach { event ->
            when (event) {
                // Failing to load leaves nothing usable on screen, so the error toast is followed
                // by closing the activity.
                UiEvent.LoadErrorToast -> {
                    showToast(resources.getString(StringResourceIds.more_myinfo_push_event_update_error))
                    finish()
                }

                is UiEvent.ShowAgreementResultToast -> {
                    // The date is taken when each event arrives, so the toast reflects the day of
                    // that change rather than the day the screen opened.
                    val today = formatToday()
                    // Each known code picks its own message template, which takes the verdict
                    // label and the date as arguments; any other code returns from the onEach
                    // lambda with no toast.
                    val message = when (event.code) {
                        NotificationAgreement.AgreementCode.EVENT_NOTI -> {
                            if (event.isAgreed) {
                                getString(StringResourceIds.more_myinfo_push_marketing_toast, agree, today)
                            } else {
                                getString(StringResourceIds.more_myinfo_push_marketing_toast, disAgree, today)
                            }
                        }

                        NotificationAgreement.AgreementCode.EVENT_USE -> {
                            if (event.isAgreed) {
                                getString(StringResourceIds.more_myinfo_push_event_use_toast, agree, today)
                            } else {
                                getString(StringResourceIds.more_myinfo_push_event_use_toast, disAgree, today)
                            }
                        }

                        // Unlike the other two codes, a refusal here is reported with the withdraw
                        // label instead of the disagree label.
                        NotificationAgreement.AgreementCode.TARGETED_ADVERTISING -> {
                            if (event.isAgreed) {
                                getString(StringResourceIds.more_myinfo_push_target_ad_toast, agree, today)
                            } else {
                                getString(StringResourceIds.more_myinfo_push_target_ad_toast, withdraw, today)
                            }
                        }

                        else -> return@onEach
                    }

                    showToast(message)
                }

                is UiEvent.ShowDetailPopup -> {
                    // Only EVENT_USE and TARGETED_ADVERTISING have guide text; events with any
                    // other code are ignored.
                    when (event.code) {
                        NotificationAgreement.AgreementCode.EVENT_USE -> {
                            // with(DialogUtil) brings showConfirmDialog into scope, and the
                            // explicit activity receiver supplies the context the dialog is shown
                            // on.
                            with(DialogUtil) {
                                this@NotificationSettingActivity.showConfirmDialog(
                                    title = getString(StringResourceIds.more_myinfo_push_event_use),
                                    msg = getString(StringResourceIds.more_myinfo_push_event_use_guide),
                                    textAlign = TextAlign.Start,
                                    msgColor = ColorRes.neutral3,
                                )
                            }
                        }

                        NotificationAgreement.AgreementCode.TARGETED_ADVERTISING -> {
                            with(DialogUtil) {
                                this@NotificationSettingActivity.showConfirmDialog(
                                    title = getString(StringResourceIds.more_myinfo_target_ad),
                                    msg = getString(StringResourceIds.more_myinfo_target_ad_guide),
                                    textAlign = TextAlign.Start,
                                    msgColor = ColorRes.neutral3,
                                )
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so the settings are
        // reloaded whenever the user comes back to the screen.
        viewModel.update()
    }

    private fun formatToday(): String {
        // The pattern yields a four-digit year, then a two-digit month and a two-digit day,
        // separated by dots.
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return simpleDateFormat.format(Date())
    }
}
