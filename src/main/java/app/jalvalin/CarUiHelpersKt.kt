/*
 * Builds pieces for Car App Library screens and the display strings they use: action buttons and
 * icons, place metadata, localized names for destinations, fuel types and station categories, a
 * price suffix, and drawable names for numbered results. The functions keep no state between
 * calls. Localized text comes from StringRes through the CarContext passed in.
 */
package app.jalvalin

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarLocation
import androidx.car.app.model.Metadata
import androidx.car.app.model.OnClickListener
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Place
import androidx.core.graphics.drawable.IconCompat
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import app.guide.model.CarFuelType
import app.solbelio.data.PoiModel

/**
 * Calls f synchronously on the calling thread; createActionButton uses it as the body of its
 * parked-only listener.
 */
private fun runAction(f: () -> Unit) {
    f.invoke()
}

/**
 * Returns null when event is null, so callers can skip a button that has no handler.
 */
fun createActionButton(
    buttonString: String?,
    event: (() -> Unit)?,
    color: CarColor
): Action? {
    event?.let {
        // ParkedOnlyOnClickListener has the host deliver the click only while the car is parked; a
        // null buttonString gives an empty title.
        return Action.Builder()
            .setTitle(buttonString ?: "")
            .setBackgroundColor(color)
            .setOnClickListener(ParkedOnlyOnClickListener.create { runAction(event) })
            .build()
    }

    return null
}

/**
 * Icon-only action: resId is wrapped as an IconCompat and then a CarIcon, and the caller's
 * listener is attached unwrapped, so it is not limited to parked use.
 */
fun createActionIcon(carContext: CarContext, resId: Int, listener: OnClickListener): Action {
    return Action.Builder()
        .setIcon(CarIcon.Builder(IconCompat.createWithResource(carContext, resId)).build())
        .setOnClickListener(listener)
        .build()
}

/**
 * Text counterpart of createActionIcon: the title is the string resource resId resolved through
 * carContext.
 */
fun createActionText(carContext: CarContext, resId: Int, listener: OnClickListener): Action {
    return Action.Builder()
        .setTitle(carContext.getString(resId))
        .setOnClickListener(listener)
        .build()
}

/**
 * CarLocation.create takes latitude first, so the arguments go in the reverse of this function's
 * own parameter order; the Metadata holds only a Place with that location.
 */
fun createMetadata(longitude: Double, latitude: Double): Metadata {
    return Metadata.Builder()
        .setPlace(
            Place.Builder(CarLocation.create(latitude, longitude))
                .build()
        )
        .build()
}

/**
 * The checks run in order, so a destination flagged as both home and work is named as home; any
 * other destination with a null or empty poiName gets the car_destination_empty string instead of
 * a blank label.
 */
fun getDestinationName(carContext: CarContext, destination: Destination2): String {
    return when {
        destination.isHome -> {
            carContext.getString(StringRes.car_my_home)
        }

        destination.isWork -> {
            carContext.getString(StringRes.car_my_company)
        }

        destination.poiName.isNullOrEmpty() -> {
            carContext.getString(StringRes.car_destination_empty)
        }

        else -> {
            destination.poiName
        }
    }
}

/**
 * The when has no else, so it must cover every CarFuelType; adding a value to the enum stops this
 * compiling until a branch is added. The electric, hybrid and plug-in hybrid types share the
 * car_settings_fuel_electronic label.
 */
fun getFuelName(carContext: CarContext, npFuelType: CarFuelType): String {
    return when(npFuelType) {
        CarFuelType.CarFuelGasoline -> {
            carContext.getString(StringRes.car_settings_fuel_gasoline)
        }

        CarFuelType.CarFuelPremiumGasoline -> {
            carContext.getString(StringRes.car_settings_fuel_premium_gasoline)
        }

        CarFuelType.CarFuelDiesel -> {
            carContext.getString(StringRes.car_settings_fuel_diesel)
        }

        CarFuelType.CarFuelLPG -> {
            carContext.getString(StringRes.car_settings_fuel_lpg)
        }

        CarFuelType.CarFuelHydrogen -> {
            carContext.getString(StringRes.car_settings_fuel_gasoline)
        }

        CarFuelType.CarFuelElectric -> {
            carContext.getString(StringRes.car_settings_fuel_electronic)
        }

        CarFuelType.CarFuelHybridElectric -> {
            carContext.getString(StringRes.car_settings_fuel_electronic)
        }

        CarFuelType.CarFuelPlugInHybridElectric -> {
            carContext.getString(StringRes.car_settings_fuel_electronic)
        }
    }
}

/**
 * Gasoline, diesel and premium gasoline get the gas-station search title, while LPG and the
 * electric types get the charge-station title. Any other value, such as CarFuelHydrogen, falls to
 * else and also gets the gas-station title.
 */
fun getFuelStationName(carContext: CarContext, npFuelType: CarFuelType): String =
    when(npFuelType) {
        CarFuelType.CarFuelGasoline,
        CarFuelType.CarFuelDiesel,
        CarFuelType.CarFuelPremiumGasoline -> {
            carContext.getString(StringRes.car_search_around_gas_station_title)
        }
        
        CarFuelType.CarFuelLPG,
        CarFuelType.CarFuelElectric,
        CarFuelType.CarFuelHybridElectric,
        CarFuelType.CarFuelPlugInHybridElectric -> {
            carContext.getString(StringRes.car_search_around_charge_station_title)
        }
    
        else -> {
            carContext.getString(StringRes.car_search_around_gas_station_title)
        }
    }

/**
 * Only gasoline, diesel, premium gasoline and LPG have a price field here; other fuel types, or a
 * null field on the station, give no price.
 */
fun getOilPriceText(stationInfo: PoiModel.TypeAttribute.FuelStationInfo, fuelType: CarFuelType): String {
    val price = when(fuelType) {
        CarFuelType.CarFuelGasoline -> {
            stationInfo.gasoline?.let { DisplayFormatter.toNumberFormat(it) }
        }

        CarFuelType.CarFuelDiesel -> {
            stationInfo.diesel?.let { DisplayFormatter.toNumberFormat(it) }
        }

        CarFuelType.CarFuelPremiumGasoline -> {
            stationInfo.premiumGasoline?.let { DisplayFormatter.toNumberFormat(it) }
        }

        CarFuelType.CarFuelLPG -> {
            stationInfo.lpg?.let { DisplayFormatter.toNumberFormat(it) }
        }

        else -> ""
    }

    // Returns "" when there is no price, otherwise a ready-to-append suffix; for example, if the
    // formatter returns "1,650", the result is ", 1,650원".
    return if (price.isNullOrEmpty())
        ""
    else
        ", ${price}원"
}

/**
 * Builds a drawable name as a string. Home is checked before work, and other destinations are
 * numbered from the zero-based index, so index 0 gives "aa_ic_result_1".
 */
fun getResultIconName(index: Int, destination: Destination2): String =
    if (destination.isHome)
        "aa_ic_result_home"
    else if (destination.isWork)
        "aa_ic_result_work"
    else
        "aa_ic_result_${(index + 1)}"

/**
 * Same scheme as getResultIconName for the pin images; for example, index 2 gives
 * "aa_ic_result_pin_3".
 */
fun getResultPinName(index: Int, destination: Destination2): String =
    if (destination.isHome)
        "aa_ic_result_pin_home"
    else if (destination.isWork)
        "aa_ic_result_pin_work"
    else
        "aa_ic_result_pin_${(index + 1)}"
