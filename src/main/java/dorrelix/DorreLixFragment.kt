/*
 * Hosts a Compose PIN screen inside a fragment and turns its outcome into an activity result. The
 * view model holds loading state: invalidate mirrors it as a progress dialog, and the screen
 * reports cancel, success or failure through callbacks. Each of these callbacks ends the host
 * activity with a PinResult stored under the "data" extra.
 */
package dorrelix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.identity2.PinResult
import app.koin2.KoinAware
import appinfo.BuildInfo
import base.ui.BaseFragment
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.asMavericksArgs
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import compose.createDecacornComposeView
import logging.AnalyticsAdapter
import org.koin.android.ext.android.inject

class DorreLixFragment : BaseFragment(), MavericksView, KoinAware {
	companion object {
		/**
		 * Arguments go through asMavericksArgs so fragmentViewModel can build its state from
		 * DorreLixArgs.
		 */
		fun newInstance(autoPayCardKey: String): DorreLixFragment {
			val fragment = DorreLixFragment()
			val args = DorreLixArgs(autoPayCardKey = autoPayCardKey)
			fragment.arguments = args.asMavericksArgs()
			return fragment
		}
	}

	/**
	 * The result is set on the host activity before it finishes, so the caller receives it.
	 * resultCode defaults to RESULT_OK, and every call here keeps that default, including Cancel
	 * and Failure.
	 */
	private fun finishWithResult(data: PinResult, resultCode: Int = Activity.RESULT_OK) {
		requireActivity().setResult(resultCode, Intent().apply {
			putExtra("data", data)
		})
		requireActivity().finish()
	}

	private val environmentStore by inject<BuildInfo>()

	private val pinRepository by inject<AnalyticsAdapter>()

	/**
	 * fragmentViewModel scopes this view model to the fragment.
	 */
	private val dorreLixViewModel: DorreLixPinViewModel by fragmentViewModel()

	/**
	 * Mavericks calls invalidate on each state change, so the dialog always follows isLoading.
	 */
	override fun invalidate() = withState(dorreLixViewModel) { state ->
		if (state.isLoading) showProgressDialog() else dismissProgressDialog()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		return createDecacornComposeView {
			// Back cancels; a verified PIN finishes with Success.
			DorreLixScreen(
				activity = requireActivity(),
				analyticsAdapter = pinRepository,
				isFamilyMember = environmentStore.isProductionStage,
				onCanceled = {
					finishWithResult(PinResult.Cancel)
				},
				onSuccess = {
					finishWithResult(PinResult.Success)
				},
				onFail = {
					finishWithResult(PinResult.Failure(it))
				},
				dorreLixViewModel = dorreLixViewModel
			)
		}
	}

}
