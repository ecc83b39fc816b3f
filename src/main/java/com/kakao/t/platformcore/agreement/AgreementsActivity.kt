/*
 * Shows a list of agreement items that the view model fetches, lets the user check single items or
 * all of them, and submits the agreement. onCreate builds the views, then subscribes to view-model
 * state, then starts the fetch. The fetched list flows into the adapter, and the checked-state
 * flags drive the submit button and the agree-all box. A successful submit ends in
 * finishWithResult. The launch arguments come from the intent extras, and the screen name, the
 * later button, the result extras and the back behaviour all branch on agreementType.
 */
package com.kakao.t.platformcore.agreement

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import agreement2.AgreementsState
import agreement2.AgreementsViewModel
import agreements.AgreementsAdapter
import appinfo.BuildInfo
import base.ui.BaseActivity
import base.ui.WebViewActivity
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.viewModel
import app.ui.binding4.ActivityHomeAgreementsBinding
import app.koin2.KoinAware
import dialog.systemAlertDialog
import app.error3.getDefaultMessage
import app.util5.startActivitiesCompat
import app.resources.provider.toast
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import logging.AnalyticsAdapter
import logging.LoggingScreen
import logging.ScreenType
import logging.logTiara
import com.kakao.t.library.navigationcore.RequestAgreement
import org.koin.android.ext.android.inject
import app.resources2.StringIds
import timber.log.Timber

/**
 * 약관동의 화면
 */
internal class AgreementsActivity :
    BaseActivity(),
    MavericksView,
    LoggingScreen,
    KoinAware {

    /**
     * This reads args on every access, so it throws if the launching intent carries no arguments.
     */
    override val screenName: String
        get() = if (isPrivacyAgreement()) "오퍼월_약관동의" else "약관동의"

    override val supportingScreenTypes: Set<ScreenType>
        get() = setOf(ScreenType.TIARA)

    /**
     * The binding is inflated on first access, which setContentView in onCreate triggers.
     */
    private val binding by lazy {
        ActivityHomeAgreementsBinding.inflate(layoutInflater)
    }

    private val agreementStore by inject<BuildInfo>()
    /**
     * Checking an item forwards it to the view model. Opening the detail starts WebViewActivity
     * with a title extra and the item's url as data. Items whose url is null do nothing.
     */
    private val adapter by lazy {
        AgreementsAdapter(
            checkAgreement = { item ->
                viewModel.checkAgreement(item)
            },
            openAgreementDetail = { item ->
                item.url?.let { link ->
                    val context: Context = this
                    val uri = Uri.parse(link)
                    val bundle = bundleOf("title" to context.getString(StringIds.home_agreement_detail))
                    val flags = if (context is Application) Intent.FLAG_ACTIVITY_NEW_TASK else 0
                    val intent = Intent(context, WebViewActivity::class.java)
                    if (flags != 0) {
                        intent.flags = flags
                    }
                    intent.putExtras(bundle)
                    intent.data = uri
                    context.startActivity(intent)
                }
            }
        )
    }

    /**
     * The delegate reads the intent extras on every access instead of caching them.
     */
    private val args: RequestAgreement.AgreementsArgs by AgreementsActivityArgsDelegate()

    private val logger: AnalyticsAdapter by inject()

    private val viewModel: AgreementsViewModel by viewModel()

    private fun initialize() {
        viewModel.fetchAgreements()
    }

    private fun setupViews() {
        binding.apply {
            later.apply {
                // The later button is shown only when extraAgreement is true.
                visibility = if (args.extraAgreement) View.VISIBLE else View.GONE
                setOnClickListener {
                    onLaterClick(it)
                }
            }
            list.apply {
                adapter = this@AgreementsActivity.adapter
                // This disables item change animations when toggled items are resubmitted to the
                // adapter.
                itemAnimator = null
            }
            submit.setOnClickListener {
                onSubmitClick(it)
            }
            agreeAll.setOnClickListener {
                onAgreeAllClick(binding, it)
            }
        }
    }

    // 나중에하기
    private fun onLaterClick(view: View) {
        if (isPrivacyAgreement()) {
            logger.logTiara("${screenName}_나중에하기")
        }
        // This goes through the callback registered in onCreate, so "later" also sets
        // RESULT_CANCELED and finishes the same way as back.
        onBackPressed()
    }

    // 동의하기
    private fun onSubmitClick(view: View) {
        viewModel.processAgree()
    }

    // 전체 동의
    private fun onAgreeAllClick(binding: ActivityHomeAgreementsBinding, view: View) {
        // The click has already toggled the box, so true checks every item and false unchecks
        // every item. Only checking is logged.
        binding.agreeAll.isChecked.let {
            viewModel.checkAllAgreements(it)
            if (it) {
                logger.logTiara("모두약관동의")
            }
        }
    }

    // 오퍼월(AD_PRIVACY) 화면에서 요청된 약관인지 여부
    private fun isPrivacyAgreement(): Boolean {
        // Only a Screen type named "AD_PRIVACY" counts. Product, Sdk and any other type give
        // false.
        return when (val type = args.agreementType) {
            is RequestAgreement.AgreementsArgs.AgreementType.Screen -> type.screenName == "AD_PRIVACY"
            else -> false
        }
    }

    private fun finishWithResult() {
        if (isPrivacyAgreement()) {
            logger.logTiara("${screenName}_완료")
        }

        // When next intents exist they are started and no result is set. Otherwise a RESULT_OK
        // intent is returned to the caller.
        val intents = args.nextIntents?.toTypedArray()
        if (intents != null) {
            startActivitiesCompat(intents)
        } else {
            Intent().also { intent ->
                when (val type = args.agreementType) {
                    is RequestAgreement.AgreementsArgs.AgreementType.Product -> {
                        // For a Product type, verticalName goes back to the caller under
                        // "product_code".
                        intent.putExtra("product_code", type.verticalName)
                    }
                    else -> Unit
                }
                setResult(Activity.RESULT_OK, intent)
            }
        }
        // finish runs in both branches, and the overridden finish drops the close animation.
        finish()
    }

    private fun observeState() = with(viewModel) {
        // Subscriptions keyed with uniqueOnly skip values already delivered under that key, so a
        // past failure or success is not replayed after the activity is recreated, and the
        // activity does not finish twice.
        onAsync(
            asyncProp = AgreementsState::agreements,
            deliveryMode = uniqueOnly("agreements"),
            onFail = { error ->
                Timber.e(error)
                showErrorDialog()
            },
            onSuccess = { list -> adapter.submitList(list) },
        )
        // Submit is enabled only while every required item is checked.
        onEach(AgreementsState::areRequiredAllItemsChecked) {
            binding.submit.isEnabled = it
        }
        onEach(AgreementsState::areAllItemsChecked) {
            // Setting isChecked in code does not fire the click listener, so this does not call
            // checkAllAgreements again.
            binding.agreeAll.isChecked = it
        }
        onAsync(
            asyncProp = AgreementsState::isSuccessAgreements,
            deliveryMode = uniqueOnly("isSuccessAgreements"),
            onFail = { error ->
                Timber.e(error)
                toast(error.getDefaultMessage(this@AgreementsActivity, false))
            },
            onSuccess = {
                onAgreeProcess()
                finishWithResult()
            },
        )
    }

    // 에러
    private fun showErrorDialog() {
        // The dialog cannot be dismissed by the user. Confirm refetches the list, and cancel takes
        // the back path.
        systemAlertDialog {
            message(StringIds.base_error_common)
            positiveButton {
                text(StringIds.base_confirm)
                onClick {
                    it.dismiss()
                    viewModel.fetchAgreements()
                }
            }
            negativeButton {
                text(StringIds.base_cancel)
                onClick {
                    it.dismiss()
                    onBackPressed()
                }
            }
            cancelable(false)
        }.show()
    }

    /**
     * Nothing is rendered here; the view updates through the onEach and onAsync subscriptions.
     */
    override fun invalidate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing zero animations before super suppresses the opening transition; finish does the
        // same for closing.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        // The subscriptions are registered before the first fetch is started.
        observeState()
        initialize()
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    setResult(Activity.RESULT_CANCELED)
                    // Back always reports RESULT_CANCELED. It finishes only this activity unless
                    // the type is Sdk and agreementStore.isSdk is false, in which case
                    // finishAffinity also closes the activities below it in the task.
                    if (args.agreementType !is RequestAgreement.AgreementsArgs.AgreementType.Sdk || agreementStore.isSdk) {
                        finish()
                    } else {
                        finishAffinity()
                    }
                }
            }
        )
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The delegate sets the extras' class loader so the parcelable args can be unmarshalled. A
     * missing intent or missing extras throws "There are no intent!", an absent key throws its own
     * IllegalArgumentException, and a value of another type fails at the cast.
     */
    private class AgreementsActivityArgsDelegate : ReadOnlyProperty<AppCompatActivity, RequestAgreement.AgreementsArgs> {
        override fun getValue(
            thisRef: AppCompatActivity,
            property: KProperty<*>
        ): RequestAgreement.AgreementsArgs {
            return thisRef.intent?.extras?.apply {
                classLoader = RequestAgreement.AgreementsArgs::class.java.classLoader
            }?.let {
                (it.get("mavericks:arg")
                    ?: throw IllegalArgumentException("MvRx arguments not found at key _root_ide_package_.com.airbnb.mvrx.Mavericks.KEY_ARG!")) as RequestAgreement.AgreementsArgs
            } ?: throw IllegalArgumentException("There are no intent!")
        }
    }
}
