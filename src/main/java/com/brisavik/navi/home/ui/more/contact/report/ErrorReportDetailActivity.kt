/*
 * Runs the screen where a user finishes an error report: attached images in a peeking pager, a
 * report type and an optional path detail picked from bottom sheets, free text, and a send button.
 * Each picker's result goes to the view model through setErrorReport, and the view model's
 * errorReport LiveData writes the labels and hint back into the binding. sendReport's outcome
 * comes back as events that open a success or failure dialog. onCreate must inflate the binding
 * before initialize, because every later step reads it. The keyboard-hide subscription is live
 * only between onResume and onPause.
 */
package com.brisavik.navi.home.ui.more.contact.report

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.marketing.BottomSheetChoice
import com.brisavik.navi.home.ui.main.BaseActivity
import com.brisavik.navi.renewal.ui.activity.report.MoreErrorReportFullActivity
import app.res2.StringIds
import app.databinding.MoreErrorReportDetailActivityBinding
import app.toast.DialogUtil
import io.reactivex.disposables.CompositeDisposable
import app.util.UnitConsumer
import app.keyboard.SoftInputMonitor
import org.koin.android.ext.android.inject
import app.report2.ErrorReportItem
import app.navigation.ScreenNavigator
import errorreport3.ErrorReportPagerAdapter
import app.resources4.ArrayRes
import app.resources4.StringResourceIds
import rx.addTo
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import app.res.theme.SizeDimens
import app.util4.getEmogiFilter
import app.util4.lastEventTime
import app.util4.subscribeEx
import java.util.concurrent.TimeUnit

class ErrorReportDetailActivity : BaseActivity() {
    companion object {

    }

    /**
     * Assigned in onCreate just before initialize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : MoreErrorReportDetailActivityBinding
    private val reportViewModel: ErrorReportViewModel by inject()
    private val serviceLazy: ScreenNavigator by inject()
    /**
     * Its activity(this) stream emits keyboard events whose visible and shouldHide flags decide,
     * in subscribeKeyboardHide, whether to close the keyboard.
     */
    private val lifecycleProvider = SoftInputMonitor()
    private val disposables = CompositeDisposable()

    // pager width
    private val imageWidth: Int by lazy {
        resources.getDimension(SizeDimens.size_160).toInt()
    }

    val viewModel: ErrorReportViewModel get() = reportViewModel

    /**
     * -1 means nothing picked yet; both indexes are also passed to BottomSheetChoice as the
     * current selection.
     */
    private var selectedTypeIndex = -1
    private var selectedDetailIndex = -1

    private fun onLoadingChanged(content: Boolean) {
        if (content == true) showProgressDialog() else hideProgressDialog()
    }

    private fun onDisallowInterceptChanged(content: Boolean) {
        // While true, the content field's parent is told not to take over touch events from it.
        binding.errorReportDetailContent.parent.requestDisallowInterceptTouchEvent(content)
    }

    /**
     * Dismissing the dialog goes back to ErrorReportActivity with FLAG_ACTIVITY_CLEAR_TOP, so
     * activities above it in the task are removed if it is already there; the second button opens
     * a support page through ACTION_VIEW.
     */
    private fun showSendSuccessDialog(content: Unit) {
        val title = getString(StringResourceIds.more_error_report_detail_dialog_done_title)
        val message = getString(StringResourceIds.more_error_report_detail_dialog_done_message)
        val confirm = getString(StringIds.label_confirm)
        val cancel = getString(StringResourceIds.more_error_report_detail_dialog_plus_friend_add)

        with(DialogUtil) {
            showConfirmDialog(
                okBtnString = confirm,
                cancelBtnString = cancel,
                title = title,
                msg = message,
                positiveListener = {
                },
                onDismissListener = {
                    val intent = Intent(applicationContext, ErrorReportActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                },
                negativeListener = {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://channel.example/support"))
                    startActivity(intent)
                }
            )
        }
    }

    /**
     * Confirming a failed send closes this screen.
     */
    private fun showSendFailDialog(content: Unit) {
        with(DialogUtil) {
            showConfirmDialog(
                okBtnString = getString(StringIds.label_confirm),
                title = getString(StringResourceIds.more_error_report_detail_dialog_fail_title),
                msg = getString(StringResourceIds.more_error_report_detail_dialog_fail_message),
                positiveListener = {
                    finish()
                }
            )
        }
    }

    /**
     * True only when the first report type is chosen and a path detail has also been chosen; a
     * detail index left over after switching to another type does not count.
     */
    fun isDetailTypeSelected(): Boolean {
        return selectedTypeIndex == 0 &&
                selectedDetailIndex != -1
    }

    private fun setupPager() {
        binding.errorReportDetailPager.let {
            // selectedItems is read fresh from the launch intent on each access.
            it.adapter = ErrorReportPagerAdapter(supportFragmentManager, selectedItems)
            it.setPeekWidth(it.resources.getDimension(SizeDimens.size_25).toInt())
            it.clipToPadding = false
            updatePagerPadding(imageWidth)
        }
    }

    private fun subscribeKeyboardHide() {
        lifecycleProvider.activity(this)
            .subscribeEx(next = { event ->
                if(event.visible && event.shouldHide) {
                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.errorReportDetailContent.windowToken,0)
                }
            })
            .addTo(disposables)
    }

    /**
     * Worked example: a 1080 px wide screen, i = 400 and size_40 = 100 px gives 540 - 200 + 100 =
     * 440, halved to 220 px of padding on each side; integer division drops odd halves.
     */
    private fun updatePagerPadding(i: Int) {
        // padding = ((screen_width/2)-(imageView_width/2)+size_40)/2
        var padding: Int = (resources.displayMetrics.widthPixels/2) -
                (i/2) +
                ((resources.getDimension(SizeDimens.size_40)).toInt())
        padding /= 2
        binding.errorReportDetailPager.setPadding(padding,0,padding,0)
    }

    private fun initialize() {
        // edittext
        binding.errorReportDetailContent.filters = arrayOf(getEmogiFilter())
        // Focus is cleared here and given to the root below, so the screen opens without the field
        // focused or the keyboard up.
        binding.errorReportDetailContent.clearFocus()
        hideKeyboard(binding.errorReportDetailContent)

        setupPager()
        // root require focus
        binding.errorReportRoot.requestFocus()

        // text view region
        RxView.clicks(binding.errorReportDetailType)
            .map(UnitConsumer)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                // lastEventTime is shared by all three buttons, so after an accepted click at t =
                // 1000, a click on any of them at 1400 fails the 500 ms check and is dropped,
                // while one at 1600 passes; a value below 0 means no click has been accepted yet.
                System.currentTimeMillis()
            }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The four arrays are indexed by the same positions: a type index selects its
                // hint, and a detail index selects its detail hint.
                val errorReportType = resources.getStringArray(ArrayRes.error_report_type)
                val errorReportDetailType = resources.getStringArray(ArrayRes.error_report_detail_type)
                val errorReportTypeHint = resources.getStringArray(ArrayRes.error_report_hint)
                val errorReportPathDetailHint = resources.getStringArray(ArrayRes.error_report_detail_hint)
                // Picking type 0 shows the detail row; for type 2 the detail is null and the hint
                // is errorReportTypeHint[2]. For type 0 with a detail already chosen, that detail
                // and its own hint are sent instead.
                BottomSheetChoice.show(
                    this@ErrorReportDetailActivity,
                    errorReportType,
                    selectedTypeIndex,
                    result = {
                        selectedTypeIndex = it
                        viewModel.updateErrorDetailTypeVisibility(
                            it == 0
                        )
                        viewModel.setErrorReport(errorReportType[it],
                            if(isDetailTypeSelected()) errorReportDetailType[selectedDetailIndex] else null,
                            if(isDetailTypeSelected()) errorReportPathDetailHint[selectedDetailIndex] else errorReportTypeHint[it])
                    })
            },{})
        RxView.clicks(binding.errorReportPathDetailType)
            .map(UnitConsumer)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                System.currentTimeMillis()
            }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                val errorReportType = resources.getStringArray(ArrayRes.error_report_type)
                val errorReportDetailType = resources.getStringArray(ArrayRes.error_report_detail_type)
                val errorReportPathDetailHint = resources.getStringArray(ArrayRes.error_report_detail_hint)
                // A path detail only exists under the first type, so the type sent is always
                // errorReportType[0].
                BottomSheetChoice.show(
                    this@ErrorReportDetailActivity,
                    errorReportDetailType,
                    selectedDetailIndex,
                    result = {
                        selectedDetailIndex = it
                        viewModel.setErrorReport(errorReportType[0],
                            errorReportDetailType[it],
                            errorReportPathDetailHint[it])
                    })
            },{})
        RxView.clicks(binding.errorReportDetailBtn)
            .map(UnitConsumer)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map {
                System.currentTimeMillis()
            }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The report is built from the labels on screen, not from the stored indexes.
                val title : String = binding.errorReportDetailTypeText.text.toString()
                val detailText : String = binding.errorReportPathDetailTypeText.text.toString()
                // the path detail is only sent for the first report type
                val detailTitle : String? = if(resources.getStringArray(ArrayRes.error_report_type).indexOf(title) == 0)
                    detailText else null
                viewModel.sendReport(selectedItems, title, detailTitle)
            },{})

        viewModel.eventLoadingPopup.observe(this, this::onLoadingChanged)
        // A null type or hint leaves the previous text in place. A null detail resets the detail
        // row to its guide text, so switching away from the first type clears the shown detail.
        viewModel.errorReport.observe(this, Observer {
            it.typeText?.let {
                binding.errorReportDetailTypeText.text = it
            }
            it.detailTypeText?.let {
                binding.errorReportPathDetailTypeText.text = it
            } ?: run {
                binding.errorReportPathDetailTypeText.text = resources.getString(StringResourceIds.more_error_report_path_detail_type_guide)
            }
            it.hintText?.let { hint ->
                binding.errorReportDetailContent.hint = hint
            }
        })

        viewModel.eventContentDisallowInterceptTouchEvent.observe(this, this::onDisallowInterceptChanged)
        viewModel.eventSendReportSuccess.observe(this, this::showSendSuccessDialog)
        viewModel.eventSendReportFail.observe(this, this::showSendFailDialog)
    }

    val selectedItems: ArrayList<ErrorReportItem> get() {
        // From Android 13 on, the typed getSerializableExtra overload is used; older versions use
        // the untyped one with a safe cast. filterIsInstance drops entries that are not
        // ErrorReportItem and builds an ArrayList, so the cast succeeds. A missing extra gives an
        // empty list.
        val selectedImages = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializableExtra("SelectedImgUri", java.util.ArrayList::class.java)
            else
                it.getSerializableExtra("SelectedImgUri") as? java.util.ArrayList<*>
        }?.filterIsInstance<ErrorReportItem>().let {
            it as? ArrayList<ErrorReportItem>
        }
        return selectedImages ?: ArrayList()
    }

    fun launchPicActivityWithParam(index: Int) {
        // The full-screen viewer gets the tapped index plus the same item list under the same
        // extra key this screen was launched with.
        val intent = Intent(this, MoreErrorReportFullActivity::class.java)
        intent.putExtra("selectedImgIdx", index)
        intent.putExtra("SelectedImgUri", selectedItems)
        startActivity(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width changes on rotation, so the side padding is recomputed from the new width.
        updatePagerPadding(imageWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarVisible(true)
        setTitleText(getString(StringResourceIds.more_error_report_title))

        // Inflated with no parent and attached through addContent; setting the lifecycle owner
        // lets the layout's view-model bindings update with this activity's lifecycle.
        MoreErrorReportDetailActivityBinding.inflate(LayoutInflater.from(this),null,false).also {
            it.lifecycleOwner = this
            it.viewModel = viewModel
            this.binding = it
            addContent(it.root)
        }

        initialize()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the disposables ends the keyboard subscription; onResume subscribes again, so
        // it does not pile up across pause and resume cycles.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        subscribeKeyboardHide()
    }
}
