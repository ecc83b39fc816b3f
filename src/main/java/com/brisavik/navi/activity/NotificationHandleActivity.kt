/*
 * Acts as a relay for notification taps that is never shown to the user. newIntent wraps the
 * target intent under the "next_intent" extra. onCreate then routes on the login state and
 * SchemeUtils.isGuiding(), and closes itself afterwards. Logged-in users get the wrapped intent,
 * or only a toast while guiding. Everyone else is sent to the intro screen.
 */
package com.brisavik.navi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.torravan.ApiContainer
import app.widget.WidgetIntentFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.res2.StringIds
import app.util4.SchemeUtils
import app.toast.showToast

class NotificationHandleActivity : AppCompatActivity(), KoinComponent {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers that hold no Activity context start this relay.
         */
        fun newIntent(context: Context, nextIntent: Intent): Intent =
            Intent(context, NotificationHandleActivity::class.java)
                .putExtra("next_intent", nextIntent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    private val pluginContext: ApiContainer by inject()
    private val introNavigator: WidgetIntentFactory by inject()

    private fun startIntro() {
        startActivity(introNavigator.introIntent(applicationContext, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (pluginContext.userApi.isLogin()) {
            if (SchemeUtils.isGuiding()) {
                showToast(StringIds.navi_t_push_confirm_after_directions)
            } else {
                val intent = intent ?: return
                val extras = intent.extras ?: return
                val nextIntent = extras.get("next_intent") as Intent
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in
                // its task instead of stacking another copy on top.
                startActivity(
                    nextIntent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        } else {
            startIntro()
        }

        // Reached on each branch that does not return early, so after routing the relay does not
        // stay in the back stack.
        finish()
    }
}
