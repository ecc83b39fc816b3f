/*
 * Presents a bottom sheet listing insurance catalog items that the user can switch on or off, and
 * reports the outcome to the caller through a callback. The companion show() stores the route
 * info, catalog list and callback before showing the sheet. onSetupViews then registers ViewModel
 * observers, hands the catalogs to the ViewModel and builds the list adapter. Item taps are logged
 * through the screen tracker and routed to the ViewModel's turn-on or turn-off calls, and the
 * ViewModel's catalog list flows back into the adapter. The callback gets a URL result when an
 * item supplies a URL, or a plain result when the sheet is cancelled.
 */
package app.carinsurance.catalog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.melneno.MelneNoCatalogItem
import app.melneno.MelneNoRouteInfo
import app.melneno.analytics.MelneNoScreenTracker
import app.confirmdialog.BaseBottomSheetDialog
import app.design.StyleIds
import app.resources3.MelneNoLayouts
import app.resources3.MelneNoStrings
import app.toggle.ToggleState
import melneno.databinding.MelnenoInsuranceCatalogSelectBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 자동차 보험 상태 제어(켜기 / 끄기) 를 담당하는
 * 바텀시트 다이얼로그입니다.
 *
 * 이 다이얼로그는
 * ViewModel 을 사용해 상태를 조회 및 제어하며
 * 결과는 콜백 형태로 외부에 전달합니다.
 */
class MelneNoCatalogDialog : BaseBottomSheetDialog() {

    companion object {

        /**
         * Returns a dialog that is already shown. initialize runs before show so the fields are
         * set by the time onSetupViews reads them, and the class's simple name serves as the
         * fragment tag.
         */
        fun show(
            activity: AppCompatActivity,
            routeInfo: MelneNoRouteInfo,
            catalogs: List<MelneNoCatalogItem>,
            result: (ToggleState) -> Unit
        ): MelneNoCatalogDialog {

            return MelneNoCatalogDialog().apply {

                this.initialize(
                    routeInfo = routeInfo,
                    catalogs = catalogs,
                    result = result
                )

                show(
                    activity.supportFragmentManager,
                    MelneNoCatalogDialog::class.java.simpleName
                )
            }
        }
    }

    /**
     * Assigned in onDialogViewInflate; setupRootView and showToast read it, so both need the view
     * inflated first.
     */
    private lateinit var binding: MelnenoInsuranceCatalogSelectBinding

    /** 외부 결과 전달 콜백 */
    private var resultCallback: ((ToggleState) -> Unit)? = null

    private var routeInfo: MelneNoRouteInfo? = null

    /**
     * Set only through initialize and held in a plain field, not in saved state, so an instance
     * that did not come through show() has null catalogs and loadCatalogs closes it.
     */
    private var catalogs: List<MelneNoCatalogItem>? = null

    /**
     * Resolved from the Koin scope on first use, which is the page view sent in onCreateDialog.
     */
    private val screenTracker by lazy {
        getKoinScope().get<MelneNoScreenTracker>()
    }

    /**
     * 보험 제어 화면 ViewModel
     */
    private val viewModel: MelneNoCatalogViewModel by viewModel()

    /**
     * Keeps the running toast coroutine so a newer toast or onDismiss can cancel it.
     */
    var toastJob: Job? = null

    /**
     * 카탈로그 RecyclerView Adapter
     */
    private var catalogAdapter: ItemAdapter? = null

    override val cancelable: Boolean = true

    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    override val isCancelAbleBackgroundTouch: Boolean = true

    /**
     * Cancelling reports the ViewModel's turn-on result. The dismiss() calls made by this class do
     * not pass through onCancel, so this result is not sent on those paths.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        notifyCancelResult()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        screenTracker.sendPageView(
            melneNoScreen = MelneNoScreenTracker.Screen.SIGNED_TURN_OFF,
            section = "탄 만큼 내는 운전자보험"
        )

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {

        binding = DataBindingUtil.inflate(
            inflater,
            MelneNoLayouts.melneno_insurance_catalog_select,
            null,
            false
        )

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops a pending hide step from touching the binding after the sheet has closed.
        toastJob?.cancel()
    }

    override fun onOrientaionChange(isLandscape: Boolean) {
        applyOrientation(isLandscape)
    }

    /**
     * Observers are registered before loadCatalogs hands data to the ViewModel, and the adapter is
     * created last.
     */
    override fun onSetupViews() {

        /**
         * 다이얼로그 결과 / UiEvent 관찰
         */
        observeViewModel()

        /**
         * 카탈로그 데이터 로드
         */
        loadCatalogs()

        setupRootView()
    }

    /**
     * 다이얼로그 초기 데이터 설정
     *
     * 외부에서 다음 정보를 주입합니다.
     *
     * - RouteInfo
     * - 카탈로그 리스트
     * - 결과 콜백
     */
    private fun initialize(
        routeInfo: MelneNoRouteInfo,
        catalogs: List<MelneNoCatalogItem>,
        result: (ToggleState) -> Unit
    ) {
        this.routeInfo = routeInfo
        this.catalogs = catalogs
        this.resultCallback = result
    }

    /**
     * Configuration.orientation 대응
     */
    private fun applyOrientation(isLandscape: Boolean) {
    }

    /**
     * RecyclerView 데이터 로드
     *
     * 반드시 ViewModel 상태를 통해 처리합니다.
     * 카탈로그가 없으면 다이얼로그를 닫습니다.
     */
    private fun loadCatalogs() {
        // The null-or-empty check is what keeps the catalogs!! below from throwing.
        if (!catalogs.isNullOrEmpty()) {
            viewModel.setupData(routeInfo, catalogs!!)
        } else {
            dismiss()
        }
    }

    private fun setupRootView() {

        applyOrientation(
            requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        )

        // The first lambda receives the tapped item, and its checked flag picks the branch: true
        // turns the item on, false turns it off.
        catalogAdapter = ItemAdapter(
            { melneNoItem ->
                if (melneNoItem.checked) {

                    screenTracker.sendEventMeta(
                        melneNoScreen = MelneNoScreenTracker.Screen.SIGNED_TURN_OFF,
                        melneNoScreenEvent = MelneNoScreenTracker.ScreenEvent.CLICK_CATALOG_TURN_ON,
                        clickLayer1 = "탄만큼_OFF바텀시트",
                        clickLayer2 = "탄만큼_OFF바텀시트ON",
                        section = "탄 만큼 내는 운전자보험",
                    )

                    viewModel.turnOnAndVerifyMelneNo(
                        melneNoItem,
                    )
                } else {
                    // 끄기

                    screenTracker.sendEventMeta(
                        melneNoScreen = MelneNoScreenTracker.Screen.SIGNED_TURN_OFF,
                        melneNoScreenEvent = MelneNoScreenTracker.ScreenEvent.CLICK_CATALOG_TURN_OFF,
                        clickLayer1 = "탄만큼_OFF바텀시트",
                        clickLayer2 = "탄만큼_OFF바텀시트OFF",
                        section = "탄 만큼 내는 운전자보험",
                    )

                    // The toast is shown before turnOffMelneNo is called, and it is skipped when
                    // the fragment has no activity.
                    activity?.getString(MelneNoStrings.car_ins_off_toast)?.also {
                        showToast(it)
                    }
                    // 끄기
                    viewModel.turnOffMelneNo(
                        melneNoItem,
                    )
                }
            },
            {
                // The second lambda receives a URL. A null or empty URL is ignored and the sheet
                // stays open. Otherwise the caller gets the URL with isTurnOnResult, where null
                // counts as false, and the sheet closes.
                val url = it
                if (!url.isNullOrEmpty()) {
                    resultCallback?.invoke(
                        ToggleState.UrlToggleState(
                            viewModel.isTurnOnResult ?: false,
                            url
                        )
                    )
                    dismiss()
                }
            },
        )

        binding.recyclerView.adapter = catalogAdapter
    }

    /**
     * 메시지를 3초 동안 커스텀 토스트로 표시합니다.
     */
    private fun showToast(message: String) {
        try {
            // Only one hide timer runs at a time. For example, a toast at 0 s followed by another
            // at 2 s cancels the first timer, so the second message hides at 5 s instead of 3 s.
            if (toastJob?.isActive == true) {
                toastJob?.cancel()
            }
            // Runs on Dispatchers.Default. The view changes hop to Main.immediate, with a 3000 ms
            // delay between showing and hiding.
            toastJob = CoroutineScope(Dispatchers.Default).launch {
                launch(Dispatchers.Main.immediate) {
                    binding.customToast.text = message
                    binding.customToast.isVisible = true
                }
                kotlinx.coroutines.delay(3000)
                if (binding.customToast.isVisible) {
                    launch(Dispatchers.Main.immediate) {
                        binding.customToast.isVisible = false
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    // ================================
    // ViewModel
    // ================================

    /**
     * ViewModel 관찰
     *
     * UiEvent 를 통해 UI 동작을 제어합니다.
     */
    private fun observeViewModel() {

        viewModel.uiEvent.observe(this) {

            val result = it.peekContent()

            // Only the Idle event closes the sheet, and this close sends no callback. peekContent
            // reads the event without any other handling here.
            if (result == MelneNoCatalogViewModel.CatalogEvent.Idle) {
                dismiss()
            }

        }

        viewModel.catalogs.observe(this) {

            // it!! throws if the ViewModel publishes null. The safe call skips updates that arrive
            // before setupRootView creates the adapter.
            catalogAdapter?.setData(it!!)

        }
    }

    /**
     * 취소 이벤트 콜백 전달
     */
    private fun notifyCancelResult() {
        // A null isTurnOnResult is reported as false.
        resultCallback?.invoke(ToggleState.SimpleToggleState(viewModel.isTurnOnResult ?: false))
    }
}
