/*
 * Shows a settings screen where the user picks a vehicle type and sets truck height and weight
 * limits. onCreate inflates the binding, gives it the view model, and then wires observers and
 * click listeners. Each type row sends its type to CarTypeViewModel and calls setSync(false) on
 * CarInfoViewModel; the selectedCarType observer then recolours the rows so the matching one shows
 * its check mark. The height and weight rows open a bottom sheet whose chosen position goes back
 * to the view model, and isDialogOpen keeps a second sheet from opening on top.
 */
package com.brisavik.navi.home.ui.more.cartype

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import app.carsettings2.CarInfoViewModel
import app.confirmdialog.DebounceClickListener
import app.databinding.MoreCartypeActivityBinding
import app.design.ColorRes
import app.marketing.BottomSheetChoice
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.toast.showToast
import com.brisavik.navi.home.ui.main.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class CarTypeActivity : BaseActivity() {

	companion object {

		/**
		 * The extra key must match the one read in onCreate, where a true value can scroll the
		 * screen down to the truck height row.
		 */
		fun getIntent(context: Context, scroll: Boolean): Intent {
			return Intent(context, CarTypeActivity::class.java).apply {
				putExtra("key_scroll_car_type", scroll)
			}
		}
	}

	private val carTypeViewModel: CarTypeViewModel by inject()
	private val routeSettings: CarInfoViewModel by inject()

	private lateinit var binding: MoreCartypeActivityBinding

	/**
	 * Shared by both dialog methods: it is set to true just before a sheet is shown and reset only
	 * by that sheet's dismiss callback.
	 */
	private var isDialogOpen: Boolean = false

	// Index 1 is 2.0 m, each further index adds 0.1 m
	private fun formatTruckHeight(truckHeightIndex: Int): String {
		// For example, index 23 gives 2.0 + 22 / 10 = 4.2, so the text is "4.2". String.format
		// uses the default locale, so the decimal separator can be a comma.
		val formatted = String.format("%.1f", 2.0f + (truckHeightIndex - 1) / 10.0f)
		return "$formatted${getString(StringIds.label_truck_route_height_m)}"
	}

	/**
	 * No offset is applied: index 5 becomes "5" followed by the tonne unit label.
	 */
	private fun formatTruckWeight(truckWeightIndex: Int): String {
		return "$truckWeightIndex${getString(StringIds.label_truck_route_weight_t)}"
	}

	/**
	 * Position 0 is the no-limit label, and positions 1 through 23 hold 2.0 m to 4.2 m. Each array
	 * position therefore equals the index formatTruckHeight takes, so a picked position can be
	 * stored unchanged.
	 */
	private fun truckHeightOptions(): Array<String> {
		val list = mutableListOf(getString(StringIds.label_truck_route_height_no_limit))
		for (i in 1 until 20 + 4) {
			list.add(formatTruckHeight(i))
		}
		return list.toTypedArray()
	}

	/**
	 * Position 0 is the no-limit label, and positions 1 through 40 hold 1 t to 40 t, giving 41
	 * entries where each position equals its tonnage.
	 */
	private fun truckWeightOptions(): Array<String> {
		val list = mutableListOf(getString(StringIds.label_truck_route_weight_no_limit))
		for (i in 1 until 40 + 1) {
			list.add(formatTruckWeight(i))
		}
		return list.toTypedArray()
	}

	/**
	 * Must run after binding is assigned, because both steps read the lateinit binding.
	 */
	private fun initialize() {
		observeViewModel()
		bindCarTypeClicks()
	}

	/**
	 * Every listener uses a 400 ms debounce value. The type rows all call setSync(false), but only
	 * CarType1Truck, CarType2Truck and Cartype3 to Cartype5 also show the truck toast. The height
	 * and weight rows only open their dialogs and leave sync untouched.
	 */
	private fun bindCarTypeClicks() {
		binding.carType1.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.Cartype1)
			routeSettings.setSync(false)
		}, 400L))
		binding.carType1Truck.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.CarType1Truck)
			routeSettings.setSync(false)
			this@CarTypeActivity.showToast(customView = createToastView())
		}, 400L))
		binding.carType2.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.Cartype2)
			routeSettings.setSync(false)
		}, 400L))
		binding.carType2Truck.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.CarType2Truck)
			routeSettings.setSync(false)
			this@CarTypeActivity.showToast(customView = createToastView())
		}, 400L))
		binding.carType3.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.Cartype3)
			routeSettings.setSync(false)
			this@CarTypeActivity.showToast(customView = createToastView())
		}, 400L))
		binding.carType4.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.Cartype4)
			routeSettings.setSync(false)
			this@CarTypeActivity.showToast(customView = createToastView())
		}, 400L))
		binding.carType5.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.Cartype5)
			routeSettings.setSync(false)
			this@CarTypeActivity.showToast(customView = createToastView())
		}, 400L))
		binding.carType6.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.Cartype6)
			routeSettings.setSync(false)
		}, 400L))

		binding.carTypeBike.root.setOnClickListener(DebounceClickListener({
			carTypeViewModel.setCarType(CarTypeViewModel.CarType.CartypeBike)
			routeSettings.setSync(false)
		}, 400L))

		binding.carTypeTruckHeight.root.setOnClickListener(DebounceClickListener({
			showTruckHeightDialog()
		}, 400L))
		binding.carTypeTruckWeight.root.setOnClickListener(DebounceClickListener({
			showTruckWeightDialog()
		}, 400L))
	}

	/**
	 * The layout is inflated without a parent, and the message text is set fresh on each call.
	 */
	private fun createToastView(): View {
		val toastView = LayoutInflater.from(this).inflate(LayoutRes.cartype_toast, null)
		toastView.findViewById<TextView>(ViewIds2.cartype_toast_message).text =
			getString(StringResourceIds.more_cartype_truck_toast)
		return toastView
	}

	private fun observeViewModel() {
		// Both observers are bound to the activity lifecycle.
		carTypeViewModel.selectedCarType.observe(this) { updateCarTypeSelection(it) }
		carTypeViewModel.isTruckRouteScroll.observe(this) {
			// The coroutine runs in lifecycleScope, so it is cancelled with the activity. A false
			// value returns at once. A true value waits 300 ms and then scrolls to the truck
			// height row's top offset.
			lifecycleScope.launch {
				if (!it) return@launch
				delay(300)
				binding.carTypeScrollView.smoothScrollTo(0, binding.carTypeTruckHeight.root.top)
			}
		}
	}

	/**
	 * For each of the nine rows, a match gives title colour primary1 and a visible check mark.
	 * Otherwise the row gets blue_gray_950 and a gone check, so a type matching no row leaves
	 * every row unchecked.
	 */
	private fun updateCarTypeSelection(type: CarTypeViewModel.CarType) {
		binding.carType1.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.Cartype1) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.Cartype1) View.VISIBLE else View.GONE
		}
		binding.carType1Truck.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.CarType1Truck) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.CarType1Truck) View.VISIBLE else View.GONE
		}
		binding.carType2.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.Cartype2) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.Cartype2) View.VISIBLE else View.GONE
		}
		binding.carType2Truck.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.CarType2Truck) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.CarType2Truck) View.VISIBLE else View.GONE
		}
		binding.carType3.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.Cartype3) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.Cartype3) View.VISIBLE else View.GONE
		}
		binding.carType4.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.Cartype4) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.Cartype4) View.VISIBLE else View.GONE
		}
		binding.carType5.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.Cartype5) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.Cartype5) View.VISIBLE else View.GONE
		}
		binding.carType6.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.Cartype6) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.Cartype6) View.VISIBLE else View.GONE
		}
		binding.carTypeBike.also {
			it.setMoreItemTitleColor(getColor(if (type == CarTypeViewModel.CarType.CartypeBike) ColorRes.primary1 else ColorRes.blue_gray_950))
			it.moreItemCheck.visibility = if (type == CarTypeViewModel.CarType.CartypeBike) View.VISIBLE else View.GONE
		}
	}

	/**
	 * A click while any sheet is open is ignored. The sheet starts at the view model's
	 * truckHeightIndex, which is on the same scale as the option positions, and the chosen
	 * position i is saved through setTruckHeightIndex.
	 */
	private fun showTruckHeightDialog() {
		if (!isDialogOpen) {
			isDialogOpen = true
			BottomSheetChoice.show(
				this@CarTypeActivity,
				truckHeightOptions(),
				carTypeViewModel.truckHeightIndex,
				dismiss = { isDialogOpen = false }) { i ->
				carTypeViewModel.setTruckHeightIndex(i)
			}
		}
	}

	/**
	 * Same flow as the height dialog, using truckWeightIndex and setTruckWeightIndex, and it
	 * shares the same isDialogOpen guard.
	 */
	private fun showTruckWeightDialog() {
		if (!isDialogOpen) {
			isDialogOpen = true
			BottomSheetChoice.show(
				this@CarTypeActivity,
				truckWeightOptions(),
				carTypeViewModel.truckWeightIndex,
				dismiss = { isDialogOpen = false }) { i ->
				carTypeViewModel.setTruckWeightIndex(i)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setActionBarVisible(true)
		setTitleText(getString(StringResourceIds.more_cartype_title))

		// The binding is inflated without attaching to a parent, and addContent places its root.
		// The lifecycleOwner is set so LiveData used in the layout's expressions updates the
		// views.
		binding = MoreCartypeActivityBinding.inflate(LayoutInflater.from(this), null, false)
		binding.lifecycleOwner = this
		binding.viewModel = carTypeViewModel
		addContent(binding.root)
		// Runs only after binding is assigned, because the listeners and observers dereference it.
		initialize()
		// Scrolls only when the extra is true and isTruckRoute holds exactly true; a null value
		// counts as false.
		if (intent.getBooleanExtra("key_scroll_car_type", false)
			&& carTypeViewModel.isTruckRoute.value == true
		) {
			// doOnPreDraw defers the scroll until layout has run, so the row's top offset holds
			// its laid-out value.
			binding.root.doOnPreDraw {
				binding.carTypeScrollView.smoothScrollTo(0, binding.carTypeTruckHeight.root.top)
			}
		}
	}
}
