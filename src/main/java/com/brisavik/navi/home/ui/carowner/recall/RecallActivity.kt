/*
 * Shows the recall screen in Compose inside TDesignTheme and sends a page-view event each time the
 * activity resumes. The view model comes from Koin, and the screen's onFinish callback closes the
 * activity.
 */
package com.brisavik.navi.home.ui.carowner.recall

import app.analytics4.UsageEventSender
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.design.typography.TDesignTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.recall.RecallScreen
import app.recall.RecallViewModel

class RecallActivity : ComponentActivity(), KoinComponent {
    /**
     * The Koin viewModel delegate ties this to the activity, so it survives configuration changes.
     */
    private val viewModel: RecallViewModel by viewModel()
    private val analytics: UsageEventSender by inject()

    companion object {
        // The intent carries no extras, so the screen gets all its data from the view model.
        fun newIntent(context: Context): Intent {
            return Intent(context, RecallActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            TDesignTheme {
                RecallScreen(
                    recallViewModel = viewModel,
                    onFinish = ::finish
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sending the event in onResume also counts returns from other screens, not only the first
        // creation.
        analytics.sendPageView(UsageEventSender.PageType.RECALL_DETAIL)
    }
}
