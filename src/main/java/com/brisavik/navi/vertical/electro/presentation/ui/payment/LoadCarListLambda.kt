/*
 * Loads the car list for the payment screen while the progress indicator shows: it reads car info
 * from the app-wide holder, converts it, publishes it to carList and preselects the first car.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.livedata.update
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import brivavik.convert.toBrivaVikList
import kotlinx.coroutines.CoroutineScope

class LoadCarListLambda(
    private val base: BaseElectroViewModel,
    private val viewModel: ElectroPaymentViewModel
) {
    suspend operator fun invoke(it: CoroutineScope) {
        base.showProgress()
        val carInfo = AppHolder.delegate.carInfo
        val carInfoList = carInfo.getCarInfoList()
        val carList = carInfoList.toBrivaVikList()
        viewModel.update(viewModel.carList, carList)
        // An empty list leaves the selected car unchanged.
        carList.firstOrNull()?.let { viewModel.setSelectedCar(it) }
        base.hideProgress()
    }
}
