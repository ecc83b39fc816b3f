/*
 * Screen for deleting the account: a consent checkbox enables or disables the withdraw button, and
 * pressing the button calls the leave endpoint behind a progress dialog. On success it signals
 * listeners, clears user properties and finishes with RESULT_OK; on failure it shows a network
 * toast and stays open.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast

import com.kakao.i.TelteVio
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.R
import com.kakao.i.appserver.api

import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class SdkWithdrawActivity : BaseActivity() {

    private var withdrawButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teltevio_sdk_activity_withdraw)
        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }
        // This listener reads withdrawButton, which is assigned a few lines below, but it only
        // runs when the user toggles the box, after onCreate has set the field.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            withdrawButton!!.isClickable = isChecked
            withdrawButton!!.isEnabled = isChecked
            clickStat("탈퇴 안내 동의",if (isChecked) "동의" else "동의철회")
        }
        withdrawButton = findViewById(R.id.button_withdraw)
        withdrawButton!!.setOnClickListener {
            withdraw()
            clickStat("헤이카카오 탈퇴")
        }
        pageViewStat()
    }

    /**
     * The dialog opens on subscribe, and doFinally closes it after either success or error, so
     * after a failure toast the user can press the button again.
     */
    private fun withdraw() {
        api.leave()
                .doOnSubscribe { showProgressDialog() }
                .doFinally { dismissProgressDialog() }
                .subscribeBy(
                        onError = {
                            Toast.makeText(this, R.string.teltevio_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
                            Timber.e(it)
                        },
                        onSuccess = {
                            TelteVioListeningBinder.errorSubject.onNext(11)
                            TelteVio.disposeUserProperties()
                            setResult(RESULT_OK)
                            finish()
                        }
                )
                .bindLifeCycle()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, SdkWithdrawActivity::class.java)
    }

}
