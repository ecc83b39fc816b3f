/*
 * Runs the terms-agreement step of an SDK sign-in and reports the outcome to the caller as an
 * activity result. The SIGN_IN_MODE extra picks the path. Fail and success modes finish at once.
 * The other modes fetch a list of terms, enable the button once the required ones are checked, and
 * then either sign the user up or post the approvals. Alongside this, an access token is obtained
 * and checked for under-age status, and an under-age user is routed through a guardian activity
 * whose token is passed on to submit. Every Rx subscription goes into one CompositeDisposable,
 * which is cleared in onDestroy.
 */
package com.kakao.i.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.Keep
import app.launch.mask
import com.kakao.i.TelteVio
import com.kakao.i.R
import com.kakao.i.app.items.CheckItemEULA
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.SignUpBody
import com.kakao.i.appserver.request.TermApprovals
import com.kakao.i.appserver.response.Terms
import com.kakao.i.databinding.TeltevioSdkActivityEulaBinding
import com.kakao.i.kapi.TelteVioAuthenticator
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

@Keep
class SdkSignInActivity : BaseActivity() {
    @Keep
    companion object {
        @JvmOverloads
        fun newIntent(
            context: Context,
            @SignInMode mode: String,
            accessToken: String? = null,
            refreshToken: String? = null,
            appUserId: Long = 0
        ): Intent = Intent(context, SdkSignInActivity::class.java).apply {
            accessToken?.let { putExtra(ACCESS_TOKEN, it) }
            refreshToken?.let { putExtra(REFRESH_TOKEN, it) }
            // 0 is the "no app user" value that getTelteVioUser and getAppUserId test for, so it is
            // left out of the intent.
            if (appUserId != 0L) {
                putExtra(APP_USER_ID, appUserId)
            }
            putExtra(SIGN_IN_MODE, mode)
        }

        /**
         * This is a getter rather than a stored value because a Timber tag applies only to the
         * next log call, so each use needs a freshly tagged tree.
         */
        val LOG: Timber.Tree
            get() = Timber.tag("SdkSignInActivity")

        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val SIGN_IN_MODE = "SIGN_IN_MODE"
        const val APP_USER_ID = "APP_USER_ID"

        /**
         * onActivityResult matches this code to recognise the result coming back from the guardian
         * activity.
         */
        private const val REQUEST_CODE_GUARDIAN = 779

        /**
         * onCreate cancels for both fail modes and returns RESULT_OK for MODE_SUCCESS. Any other
         * value, including MODE_TERMS_APPROVE and MODE_SIGN_UP, shows the terms screen.
         */
        const val MODE_FAIL = "MODE_FAIL"
        const val MODE_FAIL_UNAUTHORIZED = "MODE_FAIL_UNAUTHORIZED"
        const val MODE_SUCCESS = "MODE_SUCCESS"
        const val MODE_TERMS_APPROVE = "MODE_TERMS_APPROVE"
        const val MODE_SIGN_UP = "MODE_SIGN_UP"
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Because this is lazy, the authenticator is built only when token() takes its non-web-auth
     * branch.
     */
    private val telteVioAuthenticator: TelteVioAuthenticator by lazy {
        TelteVioAuthenticator.with(TelteVio.getKakaoSdkPhase())
    }
    private lateinit var mode: String
    /**
     * The binding is inflated only on the terms-screen path. In fail and success modes onCreate
     * returns before inflating it, so no method that touches views may run in those modes.
     */
    lateinit var binding: TeltevioSdkActivityEulaBinding
    /**
     * This list stays empty until getTerms succeeds, and an empty list keeps the button disabled.
     */
    var termList: List<TermModel> = emptyList()

    @Retention(AnnotationRetention.SOURCE)
    @Keep
    annotation class SignInMode

    /**
     * Pairs a term with mutable check state. The row callbacks and the select-all checkbox write
     * isChecked, and submit reads it.
     */
    inner class TermModel(
        val term: Terms.Term,
        var isChecked: Boolean = false
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * The !! throws if the extra is absent. newIntent always sets it.
         */
        mode = intent.getStringExtra(SIGN_IN_MODE)!!
        Timber.tag("SignInActivity").d("SIGN_IN_MODE : $mode")
        if (mode == MODE_FAIL || mode == MODE_FAIL_UNAUTHORIZED) {
            finishWithResult(Activity.RESULT_CANCELED)
            return
        }
        if (mode == MODE_SUCCESS) {
            finishWithResult(Activity.RESULT_OK)
            return
        }

        binding = TeltevioSdkActivityEulaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showCloseButton()

        TelteVio.getConfig().introTitle {
            binding.titleView.text = it
        }.addTo(compositeDisposable)
        TelteVio.getConfig().introDescription {
            binding.descriptionView.text = it
        }.addTo(compositeDisposable)

        TelteVio.getAppName()
        binding.checkboxAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        binding.checkboxAll.setText(R.string.teltevio_sdk_text_agree_service_clause)
        /**
         * Copies the select-all state onto every term, then redraws the rows and re-evaluates the
         * button.
         */
        binding.checkboxAll.setOnClickListener {
            termList.forEach {
                it.isChecked = binding.checkboxAll.isChecked
            }
            binding.recyclerView.adapter?.notifyDataSetChanged()
            updateButtonEnabled()
        }

        /**
         * Only this mode relabels the button here. checkUnder14 may relabel it again once an
         * under-age result arrives.
         */
        if (mode == MODE_TERMS_APPROVE) {
            binding.button.text = getString(R.string.teltevio_sdk_confirm)
        }

        updateButtonEnabled()

        title = null

        /**
         * Both header values can be null. An error or an empty list clears the user properties and
         * cancels, since there is nothing to agree to.
         */
        api.getTerms(getAuthorization(), getTelteVioUser())
            .map { it.terms }
            .subscribeBy(
                onError = {
                    TelteVio.disposeUserProperties()
                    finishWithResult(Activity.RESULT_CANCELED)
                },
                onSuccess = {
                    if (it.isEmpty()) {
                        TelteVio.disposeUserProperties()
                        finishWithResult(Activity.RESULT_CANCELED)
                    } else {
                        termList = it.map { TermModel(it) }
                        binding.recyclerView.adapter =
                            KKAdapter.newInstance(
                                termList.map { item ->
                                    CheckItemEULA(item) { _, isChecked ->
                                        item.isChecked = isChecked
                                        updateButtonEnabled()

                                        // Keeps select-all in step with the rows. For example,
                                        // unchecking one of three checked terms clears it, and
                                        // rechecking that term sets it again.
                                        binding.checkboxAll.isChecked = termList.all { it.isChecked }
                                    }
                                }
                            )
                        updateButtonEnabled()
                    }
                }
            ).addTo(compositeDisposable)

        /**
         * The button has no click listener until this chain succeeds and checkUnder14's request
         * succeeds. If either fails, only a toast appears and the button does nothing.
         */
        token()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LOG.w(it)
                    showError(it)
                },
                onSuccess = ::checkUnder14
            ).addTo(compositeDisposable)
    }

    /**
     * Sets the button's action: under-age users open the guardian flow with the URL from the
     * response, and everyone else submits directly.
     */
    private fun checkUnder14(accessToken: String) {
        api.checkUnderAge(accessToken)
            .subscribeBy(
                onError = {
                    LOG.w(it)
                    showError(it)
                },
                onSuccess = { result ->
                    if (result.underAge) {
                        binding.button.text = getString(R.string.teltevio_sdk_signup_under_14)
                        binding.button.setOnClickListener {
                            startActivityForResult(
                                SdkUnder14Activity.newIntent(this@SdkSignInActivity, result.guardianUrl),
                                REQUEST_CODE_GUARDIAN
                            )
                        }
                    } else {
                        binding.button.setOnClickListener {
                            submit()
                        }
                    }
                }).addTo(compositeDisposable)
    }

    override fun onDestroy() {
        // Clearing disposes pending requests so their callbacks do not touch the views of a
        // destroyed activity.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK together with a token triggers submit. Otherwise the screen stays open
        // and the button can start the guardian flow again.
        if (requestCode == REQUEST_CODE_GUARDIAN) {
            val guardianToken = data?.getStringExtra("GUARDIAN_TOKEN")
            LOG.d("GUARDIAN : ${guardianToken?.mask()}")
            if (resultCode == Activity.RESULT_OK && guardianToken != null) {
                submit(guardianToken)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The button is disabled with no terms, enabled when no term is required, and otherwise
     * enabled only when every required term is checked. For example, required A checked, required
     * B unchecked and optional C checked gives disabled.
     */
    fun updateButtonEnabled() {
        binding.button.isEnabled = if (termList.isEmpty()) {
            false
        } else {
            val requiredTermList = termList.filter { it.term.required }
            if (requiredTermList.isEmpty()) true else requiredTermList.all { it.isChecked }
        }
    }

    fun submit(guardianToken: String? = null) {
        Timber.d("submit() ${guardianToken?.mask()} $mode")

        // Sign-up sends ids and check flags as parallel arrays in termList order. Other modes send
        // id and flag pairs to setTerms, finish with OK on success, and only show a toast on
        // error.
        if (mode == MODE_SIGN_UP) {
            signUp(
                termList.map { it.term.id }.toIntArray(),
                termList.map { it.isChecked }.toBooleanArray(),
                guardianToken
            )
        } else {
            val termApprovals = TermApprovals()
            termApprovals.approvals = termList.map { TermApprovals.Approval(it.term.id, it.isChecked) }.toTypedArray()
            termApprovals.guardianToken = guardianToken

            api.setTerms(termApprovals, getAuthorization(), getTelteVioUser())
                .subscribeBy(
                    onError = ::showError,
                    onSuccess = {
                        finishWithResult(Activity.RESULT_OK)
                    }
                ).addTo(compositeDisposable)
        }
    }

    /**
     * For the non-web-auth branch, an in-house auth code is requested first. On any error it falls
     * back to requestAuthCode with this activity, and the resulting code is then exchanged for an
     * access token.
     */
    private fun token(): Single<String> =
        if (TelteVio.getConfig().useConnectWebAuth) {
            // Single.fromCallable evaluates getAccessToken() on subscription, so a missing token
            // reaches the subscriber's onError.
            Single.fromCallable { getAccessToken()!! }
        } else {
            telteVioAuthenticator.requestAuthCodeInHouse(applicationContext, getRefreshToken())
                .onErrorResumeNext {
                    LOG.d("token() onErrorResumeNext")
                    telteVioAuthenticator.requestAuthCode(this, getRefreshToken())
                }
                .flatMap {
                    LOG.d("token() flatMap = ${it.mask()}")
                    telteVioAuthenticator.issueAccessToken(applicationContext, it)
                }
        }

    private fun signUp(termIds: IntArray, termApproves: BooleanArray, guardianToken: String?) {
        val signUpBody = SignUpBody()
        // The index pairs each id with its flag. Both arrays come from the same termList, so their
        // lengths match.
        signUpBody.approvedTerms = termIds.mapIndexed { index, id ->
            SignUpBody.ApprovedTerm(id, approval = termApproves[index])
        }
        signUpBody.guardianToken = guardianToken

        token().subscribeOn(Schedulers.io())
            .flatMap {
                // Deferring sets the token on the body at subscription time, just before the
                // sign-up request is built.
                Single.defer {
                    signUpBody.accessToken = it
                    api.signUpSDK(signUpBody)
                }
            }
            .doOnSubscribe {
                showProgressDialog()
            }
            .doFinally {
                // doFinally runs on success, error or disposal, so the dialog never outlives the
                // request.
                dismissProgressDialog()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    showError(it)
                    finish()
                },
                onSuccess = {
                    val wwd = TelteVio.suite.wakeWordDetector
                    TelteVio.getAgent().wakeupDisabled = !wwd.isSupported()

                    addInstanceAndFinish()
                }
            ).addTo(compositeDisposable)
    }

    private fun showError(t: Throwable) {
        Timber.tag("SignInActivity").e(t)
        Toast.makeText(this, R.string.teltevio_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
    }

    /**
     * Registers an instance. On success it stores the new AIID and REG_APP_ID, clears the wake
     * word and finishes with OK, while an error only shows a toast.
     */
    private fun addInstanceAndFinish() {
        api.addInstance(getAuthorization(), getTelteVioUser())
            .subscribeBy(
                onError = ::showError,
                onSuccess = {
                    if (!TelteVio.getAIID().isNullOrEmpty()) {
                        // An existing AIID means earlier user properties are present, so they are
                        // disposed of before the new id replaces it.
                        TelteVio.disposeUserProperties()
                    }
                    TelteVio.getWakeWordDetector().clearWakeWord()
                    TelteVio.setAIID(it.idString)
                    TelteVio.suite.getPreferences().set("REG_APP_ID", it.idNumber)
                    finishWithResult(Activity.RESULT_OK)
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Every path sets the result and finishes. On OK it also enables TelteVio and launches
     * EXTRA_NEXT_INTENT if present. API 33 and later use the typed getter, and older versions use
     * the untyped getter with a safe cast.
     */
    private fun finishWithResult(resultCode: Int) {
        Timber.d("finishWithResult() $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            TelteVio.setEnabled(true)

            val nextIntent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("EXTRA_NEXT_INTENT", Intent::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("EXTRA_NEXT_INTENT") as? Intent
                }
            if (nextIntent != null) {
                LOG.d("finishWithResult : $resultCode, $nextIntent")
                startActivity(nextIntent)
            }
        }
        setResult(resultCode)
        finish()
    }

    /**
     * Unlike getAccessToken this has no stored fallback, so a missing extra sends a null
     * authorization header.
     */
    private fun getAuthorization() = intent.getStringExtra(ACCESS_TOKEN)
        .also { LOG.d("SdkSignInActivity getAuthorization() = ${it?.mask()}") }
        ?.let { "Bearer $it" }

    // Falls back to the stored token when the intent carries none
    private fun getAccessToken() = intent.getStringExtra(ACCESS_TOKEN)
        .also { LOG.d("SdkSignInActivity getAccessToken() = ${it?.mask()}") }
        ?.ifEmpty { null }
        ?: TelteVio.getAccessToken()

    /**
     * Follows the same fallback rule as getAccessToken, using TelteVio's stored refresh token when
     * the extra is missing or empty.
     */
    private fun getRefreshToken() = intent.getStringExtra(REFRESH_TOKEN)
        .also { LOG.d("SdkSignInActivity getRefreshToken() = ${it?.mask()}") }
        ?.ifEmpty { null }
        ?: TelteVio.getRefreshToken()

    /**
     * Builds the user header value. For example, id 42 gives "AU 42", and 0 gives null.
     */
    private fun getTelteVioUser() = intent.getLongExtra(APP_USER_ID, 0)
        .also { LOG.d("SdkSignInActivity getTelteVioUser() = $it") }
        .let { id ->
            if (id != 0L) "AU $id" else null
        }

    /**
     * 0 falls back to the app user id stored in TelteVio.
     */
    private fun getAppUserId() = intent.getLongExtra(APP_USER_ID, 0)
        .also { LOG.d("SdkSignInActivity getAppUserId() = $it") }
        .let { if (it == 0L) TelteVio.getAppUserId() else it }
}
