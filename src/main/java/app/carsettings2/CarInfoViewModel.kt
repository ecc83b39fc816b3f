/*
 * Backs a car-settings screen: it reads the stored car, fuel, hipass and connector settings and
 * turns them into LiveData labels, colors, arrows and enabled flags. setCarInfo is the main entry;
 * it takes or fetches the car-owner info and, when vehicle sync is on, first syncs that info and
 * then locks each row whose value the info supplies. The set and switch methods write one setting,
 * start loadCarInfo, and refresh only the LiveData that setting affects. Rx subscriptions from
 * loadCarInfo are collected in disposables and disposed in onCleared.
 */
package app.carsettings2

import app.livedata.update
import app.livedata.updatePost
import app.livedata.updateEvent
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics4.CarOwnerEventSender
import app.carservice.vertical.CarOwnerCarInfo
import app.data.DriveInfoDiffResult
import app.design.ColorRes
import app.lab.CarType
import app.lab.ConnectorType2
import app.lab.FuelType
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.map2.CarInfoSyncUseCase
import app.navi.setting.SetCarType
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.NaviSettingRepository
import app.navi.settings2.UserSettingRepository
import app.repository.CarInfoRepository
import app.res.theme.DrawableRes
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.util4.subscribeEx
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CarInfoViewModel : ViewModel(), KoinComponent, LiveDataHelper {
  private val carSettings by inject<NaviSettingRepository>()
  private val hipassSetup by inject<UserSettingRepository>()
  private val carInfoLoader by inject<UserEnvUpdater>()
  private val carOwner by inject<CarInfoRepository>()

  private val carInfoUpdater by inject<CarInfoSyncUseCase>()

  private val eventTracker by inject<CarOwnerEventSender>()

  private val carTypeSetter by inject<SetCarType>()

  private val disposables = CompositeDisposable()
  /**
   * Written only by setCarInfo; stays null until it runs, or when neither an argument nor the
   * repository gives car info.
   */
  var selectedCarInfo: CarOwnerCarInfo? = null
    private set

  private val _carNumber = MutableLiveData<String>()
  val carNumber: LiveData<String> = _carNumber

  private val _sync = MutableLiveData<Boolean>()
  val sync: LiveData<Boolean> = _sync

  private val _syncUpdater = MutableLiveData<Event2<Boolean>>()
  val syncUpdater: LiveData<Event2<Boolean>> = _syncUpdater

  private val _carType = MutableLiveData<String>()
  val carType: LiveData<String> = _carType
  /**
   * Read from the settings on each access, so it reflects writes made through carTypeSetter
   * without any refresh.
   */
  val carTypeValue: Int get() = carSettings.carType.value

  private val _carTypeColor = MutableLiveData<Int>()
  val carTypeColor: LiveData<Int> = _carTypeColor

  private val _carTypeArrow = MutableLiveData<Drawable>()
  val carTypeArrow: LiveData<Drawable> = _carTypeArrow

  private val _carTypeEnable = MutableLiveData<Boolean>()
  val carTypeEnable: LiveData<Boolean> = _carTypeEnable

  private val _visibleTruckBadge = MutableLiveData<Boolean>()
  val isVisibleTruckBadge: LiveData<Boolean> = _visibleTruckBadge

  private val _fuelTypeElectronic = MutableLiveData<Boolean>()
  val isFuelTypeElectronic: LiveData<Boolean> = _fuelTypeElectronic

  private val _fuelType = MutableLiveData<String>()
  val fuelType: LiveData<String> = _fuelType
  /**
   * Clamped at 4 because it indexes FuelType.values() and the fuel_type string array; a stored 7
   * reads as 4, but a negative value is not clamped.
   */
  val fuelTypeValue: Int get() = carSettings.fuelType.value.coerceAtMost(4)

  private val _fuelTypeColor = MutableLiveData<Int>()
  val fuelTypeColor: LiveData<Int> = _fuelTypeColor

  private val _fuelTypeArrow = MutableLiveData<Drawable>()
  val fuelTypeArrow: LiveData<Drawable> = _fuelTypeArrow

  private val _fuelTypeEnable = MutableLiveData<Boolean>()
  val fuelTypeEnable: LiveData<Boolean> = _fuelTypeEnable

  private val _hipassOn = MutableLiveData<Boolean>()
  val isHipassOn: LiveData<Boolean> = _hipassOn

  private val _hipassType = MutableLiveData<String>()
  val hipassType: LiveData<String> = _hipassType

  private val _hipassTypeColor = MutableLiveData<Int>()
  val hipassTypeColor: LiveData<Int> = _hipassTypeColor

  private val _hipassTypeEnable = MutableLiveData<Boolean>()
  val hipassTypeEnable: LiveData<Boolean> = _hipassTypeEnable

  private val _connectorType = MutableLiveData<String>()
  val connectorType: LiveData<String> = _connectorType

  private val _connectorTypeColor = MutableLiveData<Int>()
  val connectorTypeColor: LiveData<Int> = _connectorTypeColor

  private val _connectorTypeArrow = MutableLiveData<Drawable>()
  val connectorTypeArrow: LiveData<Drawable> = _connectorTypeArrow

  private val _connectorTypeEnable = MutableLiveData<Boolean>()
  val connectorTypeEnable: LiveData<Boolean> = _connectorTypeEnable

  private val _clickedTruckRoute = MutableLiveData<Boolean>()
  val clickedTruckRoute: LiveData<Boolean> = _clickedTruckRoute

  private val _changedCarInfo = MutableLiveData<DriveInfoDiffResult>()
  val changedCarInfo: LiveData<DriveInfoDiffResult> = _changedCarInfo

  /**
   * Returns the same disposable so a subscription can be chained straight into disposables with
   * let(::bind).
   */
  private fun <D : Disposable> bind(d: D)  = d.apply { disposables.add(d) }

  override fun onCleared() {
    disposables.dispose()
    super.onCleared()
  }
  /**
   * A null or negative id gives the fixed placeholder text; any other id indexes the
   * connector_type array, so an id past its end throws.
   */
  private fun connectorTypeName(context: Context, id:Int?) = if(id == null || id < 0) "선택 안함" else context.resources.getStringArray(app.res2.ArrayRes.connector_type)[id]

  fun getConnectorTypeValueList(): List<Int> {
    // Drops null entries and null values and caps values above 4: stored values [2, null, 6] give
    // [2, 4].
    return carSettings.connectorTypeList.mapNotNull { it?.value?.let { i -> if (i > 4) 4 else i } }
  }

  val isVisibleBadge: Boolean
    get() = carSettings.truckRoute

  /**
   * The when covers every CarType, and only types 1 and 2 have separate truck titles, chosen by
   * the truckRoute flag.
   */
  private fun carTypeName(context: Context): String {
    val carType = carSettings.carType

    val isTruck = isVisibleBadge
    return when (carType) {
      CarType.CarType_1-> if (isTruck) {
        context.getString(StringResourceIds.more_cartype_1_truck_title)
      } else {
        context.getString(StringResourceIds.more_cartype_1_title)
      }
      CarType.CarType_2 -> if (isTruck) {
        context.getString(StringResourceIds.more_cartype_2_truck_title)
      } else {
        context.getString(StringResourceIds.more_cartype_2_title)
      }
      CarType.CarType_3 -> context.getString(StringResourceIds.more_cartype_3_title)
      CarType.CarType_4 -> context.getString(StringResourceIds.more_cartype_4_title)
      CarType.CarType_5 -> context.getString(StringResourceIds.more_cartype_5_title)
      CarType.CarType_6 -> context.getString(StringResourceIds.more_cartype_6_title)
      CarType.CarType_Bike -> context.getString(StringResourceIds.more_cartype_bike_title)
    }
  }

  /**
   * A null argument falls back to the stored vehicleSync; setCarInfo always passes a non-null
   * value.
   */
  private fun updateSync(sync: Boolean?) {
    var enable = sync
    if (null == enable) {
      enable = carSettings.vehicleSync
    }
    update(_sync, enable)
  }

  /**
   * A car with no number shows the new-car string instead.
   */
  private fun updateCarNumber(context: Context, carNumber: String?) {
    var number = carNumber
    if (null == number) {
      number = context.getString(StringResourceIds.more_carinfo_my_car_new)
    }
    updatePost(_carNumber, number)
  }

  /**
   * Sets the electronic flag from the clamped fuel type, then builds the connector label from the
   * list's first entry and the count of the rest; when locked by car-owner data, the label is
   * wrapped in the car-owner format and the arrow is removed.
   */
  private fun updateConnectorType(context: Context, isCarOwnerType: Boolean) {
    var typeName: String
    val fuelType = CarOwnerCarInfo.FuelType.values()[fuelTypeValue]
    val connectorTypeList = getConnectorTypeValueList().map{ CarOwnerCarInfo.ConnectorType.values()[it] }

    update(_fuelTypeElectronic, (fuelType == CarOwnerCarInfo.FuelType.ELECTRONIC))

    connectorTypeList.firstOrNull()?.let {
      typeName = connectorTypeName(context, it.typeId)
    } ?: run { typeName = "선택 안함" }

    if(connectorTypeList.size >= 2){
      // With three connectors the label is the first connector's name followed by a suffix
      // carrying 2.
      typeName += "외 ${ connectorTypeList.size -1 }개"
    }

    if (!isCarOwnerType) {
      update(_connectorTypeEnable, true)
      update(_connectorTypeArrow, ContextCompat.getDrawable(context, DrawableRes.ic_arrow_down))
      update(_connectorTypeColor, ContextCompat.getColor(context, ColorRes.cool))

    } else {
      update(_connectorTypeEnable, false)
      update(_connectorTypeArrow, null)
      update(_connectorTypeColor, ContextCompat.getColor(context, ColorRes.blue_gray_400))
      typeName = context.getString(StringResourceIds.more_carinfo_carowner_select, typeName)
    }

    update(_connectorType, typeName)
  }

  /**
   * The car type row is always editable; sync never locks it.
   */
  private fun updateCarType(context: Context) {
    val carTypeName = carTypeName(context)
    update(_carTypeEnable, true)
    update(_carTypeArrow, ContextCompat.getDrawable(context, DrawableIds.ic_arrow_right))
    update(_carTypeColor, ContextCompat.getColor(context, ColorRes.cool))
    update(_carType, carTypeName)
    update(_visibleTruckBadge,isVisibleBadge)

  }

  private fun updateFuelType(context: Context, isCarOwnerType: Boolean) {
    val fuelTypeList: Array<String> = context.resources.getStringArray(app.res2.ArrayRes.fuel_type)
    var fuelTypeName = fuelTypeList[fuelTypeValue]

    if (!isCarOwnerType) {
      update(_fuelTypeEnable, true)
      update(_fuelTypeArrow, ContextCompat.getDrawable(context, DrawableRes.ic_arrow_down))
      update(_fuelTypeColor, ContextCompat.getColor(context, ColorRes.cool))

    } else {
      update(_fuelTypeEnable, false)
      update(_fuelTypeArrow, null)
      update(_fuelTypeColor, ContextCompat.getColor(context, ColorRes.blue_gray_400))
      fuelTypeName = context.getString(StringResourceIds.more_carinfo_carowner_select, fuelTypeName)
    }

    update(_fuelType, fuelTypeName)
  }

  /**
   * When editable, the toggle state is driven and the label stays empty; when locked, the toggle
   * is left untouched and an on or off text wrapped in the car-owner format is shown instead.
   */
  private fun updateHipass(context: Context, isCarOwnerType: Boolean) {
    var hipassSetupName = ""

    if (!isCarOwnerType) {
      update(_hipassOn, carSettings.hipass)
      update(_hipassTypeEnable, true)
      update(_hipassTypeColor, ContextCompat.getColor(context, ColorRes.cool))

    } else {
      update(_hipassTypeEnable, false)
      update(_hipassTypeColor, ContextCompat.getColor(context, ColorRes.blue_gray_400))

      hipassSetupName = if (carSettings.hipass) {
        context.getString(StringResourceIds.more_carinfo_hipass_on)
      } else {
        context.getString(StringResourceIds.more_carinfo_hipass_off)
      }

      hipassSetupName = context.getString(StringResourceIds.more_carinfo_carowner_select, hipassSetupName)
    }

    update(_hipassType, hipassSetupName)
  }


  /**
   * Starts the UserEnvUpdater call and keeps its subscription in disposables; complete runs from
   * doFinally, so it fires after success, error or disposal, though every caller here passes null.
   */
  private fun loadCarInfo(complete: (() -> Unit)?) {
    carInfoLoader()
      .doFinally {
        complete?.invoke()
      }
      .subscribeEx(
        complete = {
        },
      ).let(::bind)
  }

  private suspend fun saveCarInfo(carInfo: CarOwnerCarInfo?) {
    // The diff is published only when at least one of car type, fuel or hipass changed; a null
    // result, or one with all three null, leaves changedCarInfo as it was.
    carInfoUpdater.execute(carInfo)?.takeIf { it.carType != null || it.fuel != null || it.hipass != null} 
      ?.let { update(_changedCarInfo, it) }
  }

  suspend fun getSelectedCarOwnerCarInfo(): CarOwnerCarInfo? {
    return carOwner.fetchCurrentCarInfo()
  }

  /**
   * Runs in viewModelScope and returns the Job; an explicit newCarInfo takes priority over the
   * repository's current car.
   */
  fun setCarInfo(context: Context, newCarInfo: CarOwnerCarInfo? = null) = viewModelScope.launch {
    val carInfo: CarOwnerCarInfo? = newCarInfo ?: carOwner.fetchCurrentCarInfo()
    selectedCarInfo = carInfo
    updateCarNumber(context, carInfo?.carNumber)

    // it holds the sync value read here; updateSync reads the setting once more.
    carSettings.vehicleSync.let {
      updateSync(carSettings.vehicleSync)
      if (!it) {
        updateFuelType(context, false)
        updateHipass(context, false)
        updateConnectorType(context, false)
        updateCarType(context)
      } else {
        // Runs before the rows are built so they read settings already synced from carInfo; each
        // row is then locked only if carInfo has that field, and the connector row only for a
        // non-empty list.
        saveCarInfo(carInfo)
        updateFuelType(context, carInfo?.fuel != null)
        updateHipass(context, carInfo?.hipass != null)
        updateConnectorType(context, carInfo?.connectorList?.isNotEmpty() == true)
        updateCarType(context)
      }
    }


  }

  fun setCarTypeValue(context: Context, carTypeId: Int) {
    // Must run before carTypeName, which reads the stored car type; only the label is refreshed
    // here, not the truck badge, arrow or color.
    carTypeSetter(CarType.from(carTypeId))

    val carTypeName = carTypeName(context)
    update(_carType, carTypeName)
    loadCarInfo(null)
  }

  fun setConnectorTypeValueList(context: Context, connectorTypeIdList:List<Int>) {
      // Ids that ConnectorType2.from does not map are dropped before saving; the row is then
      // rebuilt as editable.
      carSettings.connectorTypeList = connectorTypeIdList.mapNotNull { ConnectorType2.from(it) }
      loadCarInfo(null)
      updateConnectorType(context, isCarOwnerType = false)
  }

  fun setFuelTypeValue(context: Context, fuelTypeId: Int) {
    // An id FuelType.from does not map is saved as Gasoline, while the label is taken from the
    // array at the raw id.
    carSettings.fuelType = FuelType.from(fuelTypeId) ?: FuelType.Gasoline
    val typeList: Array<String> = context.resources.getStringArray(app.res2.ArrayRes.fuel_type)
    update(_fuelType, typeList[fuelTypeId])
    loadCarInfo(null)
    // Refreshed because the electronic flag depends on the fuel type just saved.
    updateConnectorType(context, isCarOwnerType = false)
  }

  /**
   * Saves the flag and emits a one-shot event with the new value; the rows are not rebuilt here
   * until setCarInfo runs again.
   */
  fun setSync(value: Boolean) {
    carSettings.vehicleSync = value
    loadCarInfo(null)
    updateEvent(_syncUpdater, value)
    eventTracker.sendCarInfoSyncClickEvent()
  }

  fun switchHipass(value: Boolean) {
    hipassSetup.updateHipassSetupData(value)
    update(_hipassOn, value)
    loadCarInfo(null)
  }


  /**
   * Only changes the repository's current index; the screen is refreshed when setCarInfo or update
   * runs next.
   */
  fun updateSelectCarIndex(index:Int){
    carOwner.updateCurrentCarIndex(index)
  }
  /**
   * Fetches the current car from the repository, since no car info is passed; the returned Job is
   * discarded.
   */
  fun update(context: Context) {
    setCarInfo(context)
  }

  fun switchHipass() {
    // Flips the current toggle state; when it has never been set, the result is false, as it is
    // when it was true.
    val nowSelect = _hipassOn.value?.not() ?: false
    hipassSetup.updateHipassSetupData(nowSelect)
    update(_hipassOn, nowSelect)
    loadCarInfo(null)
  }
}
