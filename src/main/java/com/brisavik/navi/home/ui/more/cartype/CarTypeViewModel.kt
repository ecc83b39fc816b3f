/*
 * Holds the state for a vehicle-type and truck settings screen. On creation it reads the stored
 * car type, truck-route flag, truck height and weight, and two voice-prompt flags into LiveData.
 * Each setter then writes the new value to the settings objects, updates the matching LiveData and
 * starts an asynchronous save through the user-environment updater. Subscriptions for those saves
 * are collected in one CompositeDisposable.
 */
package com.brisavik.navi.home.ui.more.cartype

import analytics2.AnalyticsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.livedata.LiveDataHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.navi.setting.SetCarType
import app.navi.setting.SetTruckRoute
import app.navi.setting.TruckRouteEnabled
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.util4.subscribeEx
import kotlin.math.roundToInt

class CarTypeViewModel : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * The truck variants of types 1 and 2 exist only here. They store the same code as Cartype1
     * and Cartype2 and differ only in the truck-route flag.
     */
    enum class CarType {
        Cartype1,
        CarType1Truck,
        Cartype2,
        CarType2Truck,
        Cartype3,
        Cartype4,
        Cartype5,
        Cartype6,
        CartypeBike
    }

    private val routeGuide: AnalyticsLogger by inject()
    private val carTypeSetter: SetCarType by inject()
    private val truckFeature: TruckRouteEnabled by inject()
    private val truckModeSetter: SetTruckRoute by inject()
    private val carTypeSaver: UserEnvUpdater by inject()
    private val carConfig: NaviSettingRepository by inject()
    private val voiceSettings: AppSettings by inject()

    private val disposables = CompositeDisposable()

    /**
     * Adds the subscription to the shared container and returns the same disposable unchanged.
     */
    private fun bind(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    val selectedCarType: LiveData<CarType> = MutableLiveData()

    val isTruckRoute: LiveData<Boolean> = MutableLiveData()

    /**
     * Starts false in init. Only setCarType sets it, to the chosen type's truck flag.
     */
    val isTruckRouteScroll: LiveData<Boolean> = MutableLiveData()

    val truckHeight: LiveData<Float> = MutableLiveData()

    val truckWeight: LiveData<Int> = MutableLiveData()

    val truckVoiceOverweight: LiveData<Boolean> = MutableLiveData()

    val truckVoicePoorLoading: LiveData<Boolean> = MutableLiveData()

    /**
     * Maps the stored height onto the picker index. For example, 3.5 gives 10 × 1.5 = 15, plus 1,
     * so index 16, and setTruckHeightIndex(16) turns that back into 3.5. The unset value -1 gives
     * 0, and a height such as 1.5 gives -4, which is raised to 0.
     */
    val truckHeightIndex: Int
        get() = (if (carConfig.appTruckHeight < 0.0f) 0 else (10.0f * (carConfig.appTruckHeight - 2.0f)).roundToInt() + 1).coerceAtLeast(0)

    /**
     * The weight index equals the stored weight. The unset value -1 maps to 0, and
     * setTruckWeightIndex maps 0 back to -1.
     */
    val truckWeightIndex: Int
        get() = (if (carConfig.appTruckWeight < 0) 0 else carConfig.appTruckWeight).coerceAtLeast(0)

    /**
     * The truck feature flag decides whether a stored type 1 or 2 is shown as its truck variant.
     */
    init {
        val isTruck = truckFeature.invoke()
        selectedCarType.update(resolveCarType(carConfig.carType, isTruck))
        isTruckRoute.update(isTruck)
        isTruckRouteScroll.update(false)
        truckHeight.update(carConfig.appTruckHeight)
        truckWeight.update(carConfig.appTruckWeight)
        truckVoiceOverweight.update(voiceSettings.voiceOverweight)
        truckVoicePoorLoading.update(voiceSettings.voicePoorLoading)
    }

    fun onClickVoiceOverweight() {
        // Toggles against the stored setting rather than the LiveData value.
        applyOverweight(!readVoiceOverweight())
    }

    fun switchOverweight(checked: Boolean) {
        applyOverweight(checked)
    }

    fun onClickVoicePoorLoading() {
        applyPoorLoading(!readVoicePoorLoading())
    }

    fun switchPoorLoading(checked: Boolean) {
        applyPoorLoading(checked)
    }

    fun setCarType(type: CarType) {
        // Runs before the LiveData update, so it compares against the previous selection. Avoid
        // settings are cleared only on a real change; picking the same type again keeps them.
        if (type != selectedCarType.value) {
            carConfig.clearUserSettingAvoid()
        }

        // Types 3, 4 and 5 count as trucks along with the two truck variants. Plain 1, plain 2, 6
        // and bike do not.
        val isTruck = isTruckType(type)
        selectedCarType.update(type)
        isTruckRoute.update(isTruck)
        isTruckRouteScroll.update(isTruck)
        truckModeSetter.invoke(isTruck)
        carTypeSetter.invoke(toCarTypeCode(type))
        runCarTypeSave()
    }

    fun setTruckHeightIndex(index: Int) {
        // index 0 means no height set (-1); others step by 0.1 from 2.0
        val height = if (index == 0) -1.0f else ((index - 1).toFloat() / 10.0f) + 2.0f
        carConfig.appTruckHeight = height
        truckHeight.update(height)
        runCarTypeSave()
    }

    fun setTruckWeightIndex(index: Int) {
        // Index n stores weight n; for example, 12 stores 12. Index 0 stores -1, meaning unset.
        val weight = if (index == 0) -1 else index
        truckWeight.update(weight)
        carConfig.appTruckWeight = weight
        runCarTypeSave()
    }

    private fun applyOverweight(enabled: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.OVERWEIGHT, enabled)
        truckVoiceOverweight.update(enabled)
        voiceSettings.voiceOverweight = enabled
        runCarTypeSave()
    }

    private fun applyPoorLoading(enabled: Boolean) {
        routeGuide.sendMoreRouteGuideEvent(AnalyticsLogger.RouteGuideType.POOR_LOADING, enabled)
        truckVoicePoorLoading.update(enabled)
        voiceSettings.voicePoorLoading = enabled
        runCarTypeSave()
    }

    private fun readVoiceOverweight(): Boolean {
        return voiceSettings.voiceOverweight
    }

    private fun readVoicePoorLoading(): Boolean {
        return voiceSettings.voicePoorLoading
    }

    /**
     * The optional callback runs in doFinally, after success, error or disposal. Every caller here
     * leaves it null, and the empty subscriber ignores the result.
     */
    private fun runCarTypeSave(afterSave: (() -> Unit)? = null) {
        bind(carTypeSaver.invoke().doFinally {
            afterSave?.invoke()
        }.subscribeEx { })
    }

    /**
     * The truck flag only affects types 1 and 2. The when expression is exhaustive, so a new
     * stored type would have to be mapped here.
     */
    private fun resolveCarType(value: app.lab.CarType, isTruck: Boolean): CarType = when (value) {
        app.lab.CarType.CarType_1 -> if (isTruck) CarType.CarType1Truck else CarType.Cartype1
        app.lab.CarType.CarType_2 -> if (isTruck) CarType.CarType2Truck else CarType.Cartype2
        app.lab.CarType.CarType_3 -> CarType.Cartype3
        app.lab.CarType.CarType_4 -> CarType.Cartype4
        app.lab.CarType.CarType_5 -> CarType.Cartype5
        app.lab.CarType.CarType_6 -> CarType.Cartype6
        app.lab.CarType.CarType_Bike -> CarType.CartypeBike
    }

    private fun toCarTypeCode(carType: CarType): app.lab.CarType = when (carType) {
        CarType.Cartype1, CarType.CarType1Truck -> app.lab.CarType.CarType_1
        CarType.Cartype2, CarType.CarType2Truck -> app.lab.CarType.CarType_2
        CarType.Cartype3 -> app.lab.CarType.CarType_3
        CarType.Cartype4 -> app.lab.CarType.CarType_4
        CarType.Cartype5 -> app.lab.CarType.CarType_5
        CarType.Cartype6 -> app.lab.CarType.CarType_6
        CarType.CartypeBike -> app.lab.CarType.CarType_Bike
    }

    private fun isTruckType(carType: CarType): Boolean = when (carType) {
        CarType.CarType2Truck, CarType.CarType1Truck, CarType.Cartype3, CarType.Cartype4, CarType.Cartype5 -> true
        else -> false
    }
}
