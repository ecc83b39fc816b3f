/*
 * Shows a bottom sheet listing user agreements and runs a caller's action once they are accepted.
 * The companion show() builds the sheet with the agreements and action and adds it to the
 * activity. When the view is created, the adapter is wired up first, then the observers, and only
 * then are the agreements handed to the view model. Terms flow back into the adapter, and an
 * all-agree flag drives the title image. A true update result runs the action, and any result
 * dismisses the sheet.
 */
package agreements.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.design.StyleIds
import app.resources5.IdRes
import app.resources6.LayoutIds
import app.ui.binding.AgreementsDialogBinding
import app.ui.adapters.isSelect
import app.extensions.dismissSafely
import app.livedata.EventObserver
import app.parking.model.VerticalUserAgreement
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

/**
 * The defaults give the no-argument constructor that the system recreates the sheet with; a
 * recreated sheet has lost its agreements and action, so it closes.
 */
class AgreementsBottomSheetDialog(
    private val agreements: List<VerticalUserAgreement> = emptyList(),
    private val positiveAction: () -> Unit = {}
) : BottomSheetDialogFragment(), KoinComponent {

    private val viewModel by viewModel<AgreementViewModel>()
    // Assigned in onCreateView, so it must not be touched before the view exists.
    private lateinit var binding: AgreementsDialogBinding
    private lateinit var termsAdapter: TermsAdapter

    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            // The listener fires when the dialog is shown, which is after the sheet's container
            // view exists, so the lookup in expandBottomSheet can find it.
            setOnShowListener(::expandBottomSheet)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is inflated with no parent and is not attached, because the fragment attaches
        // the returned view itself.
        binding =
            DataBindingUtil.inflate(inflater, LayoutIds.electro_agreements_bottom_sheet_dialog, null, false)
        // Binding to the view lifecycle makes LiveData expressions in the layout stop updating
        // once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here skips all setup, so the default empty list never reaches the view model.
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // The terms observer calls termsAdapter, so the adapter must exist before observers are
        // registered.
        setupRecycler()
        observeViewModel()
        // Runs last, so the observers are already in place when the view model publishes results
        // for these agreements.
        applyAgreements()
    }

    private fun applyAgreements() {
        viewModel.setAgreements(agreements)
    }

    private fun observeViewModel() {

        viewModel.terms.observe(viewLifecycleOwner) {
            termsAdapter.setData(it)
        }

        viewModel.isTermsAllAgree.observe(viewLifecycleOwner) { isAgree ->
            binding.imageTitle.isSelect(isAgree)
        }

        viewModel.actionAgreementUpdateSucceed.observe(viewLifecycleOwner, EventObserver {
            // Only a true result runs positiveAction, and it runs before the dismiss.
            if(it) {
                positiveAction()
                dismissSafely()
            }else{
                dismissSafely()
            }

        })
    }

    /**
     * Expands the bottom sheet fully and keeps it from being collapsed or hidden.
     */
    private fun expandBottomSheet(di: DialogInterface) = (di as BottomSheetDialog)
        .findViewById<FrameLayout>(IdRes.design_bottom_sheet)
        ?.let { bottomSheet ->
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, dragging down skips the collapsed state.
                skipCollapsed = true
                isHideable = false
            }
        }

    private fun setupRecycler() {
        termsAdapter = TermsAdapter(viewModel)
        binding.recyclerView.adapter = termsAdapter
    }

    companion object {

        fun show(
            activity: AppCompatActivity,
            agreements: List<VerticalUserAgreement>,
            positiveAction: () -> Unit
        ): AgreementsBottomSheetDialog {
            val dialog = AgreementsBottomSheetDialog(agreements, positiveAction)
            // The class's simple name is the fragment tag, and the sheet is returned so the caller
            // can hold it.
            dialog.show(activity.supportFragmentManager, AgreementsBottomSheetDialog::class.java.simpleName)
            return dialog
        }

    }



}
