/*
 * Builds the marker data that the drive map draws for the GPS-on and GPS-off states: the ids, the
 * bitmaps, the pixel size and the flat flag. getVehicleIconData picks one source in a fixed order:
 * a themed icon pair, then downloaded icons from the GpsIconSet, then bike, then airport, then the
 * default pair. It returns at the first match. Sizes are converted from dp with the density the
 * caller passes, so it must be the density the map renders with. getCurrentIconData is a separate
 * path for the plain location dot.
 */
package app.auto.drive

import android.graphics.Bitmap

import androidx.car.app.CarContext

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import app.jalvalin.ImageResolver
import app.jalvalin.dpToPxInt

import app.lab.DriveTheme

import app.map.marker3.DriveCarIconData as DriveCarIcon

import app.navi.res.AaDrawableIds

import dlc.GpsIconSet

import org.koin.core.component.KoinComponent

/**
 * Holds no state, and each call builds new bitmaps, so nothing is cached between calls.
 */
object CarIconProvider: KoinComponent {

    /**
     * Maps the three themed values to their own on/off drawables and any other value to the
     * default pair. Both vectors are then drawn at 70x85 dp, the same size the other vehicle
     * branches use.
     */
    private fun createDriveThemeIconData(carContext: CarContext, density: Float, driveTheme: DriveTheme): DriveCarIcon {
        val vehicleWidth = dpToPxInt(70f, density)
        val vehicleHeight = dpToPxInt(85f, density)
        val isEventTime = true
        val (onPngId, offPngId) = when (driveTheme) {
            DriveTheme.Friends_LovelyApeach -> AaDrawableIds.aa_navi_car_lovelyapeach_on to AaDrawableIds.aa_navi_car_lovelyapeach_off
            DriveTheme.Friends_ChoonSik -> AaDrawableIds.aa_navi_car_choonsik_on to AaDrawableIds.aa_navi_car_choonsik_off
            DriveTheme.Friends_Jordi -> AaDrawableIds.aa_navi_car_jordy_on to AaDrawableIds.aa_navi_car_jordy_off
            else -> AaDrawableIds.aa_navi_car_on to AaDrawableIds.aa_navi_car_off
        }
        val onBitmap =
            ImageResolver.getVectorResBitmap(carContext, onPngId, vehicleWidth, vehicleHeight)
        val offBitmap =
            ImageResolver.getVectorResBitmap(carContext, offPngId, vehicleWidth, vehicleHeight)
        return DriveCarIcon(
            gpsOnImgId = onPngId,
            gpsOnImgBitmap = onBitmap,
            gpsOffImgId = offPngId,
            gpsOffImgBitmap = offBitmap,
            size = vehicleWidth to vehicleHeight,
            isFlat = isEventTime
        )
    }

    /**
     * Must list the same three values that createDriveThemeIconData maps; a value added there but
     * not here would never reach the themed path.
     */
    private val DriveTheme.isFriendsTheme: Boolean
        get() = when (this) {
            DriveTheme.Friends_LovelyApeach,
            DriveTheme.Friends_ChoonSik,
            DriveTheme.Friends_Jordi,
                -> true

            else -> false
        }

    /**
     * The on bitmap is scaled to 34x34 dp, while the off bitmap uses the drawable's own size; the
     * reported size is 34x34 dp in both cases. The non-null assertion on getDrawable throws if the
     * resource cannot be loaded.
     */
    fun getCurrentIconData(carContext: CarContext, density: Float): DriveCarIcon {
        val currentIconId = AaDrawableIds.aa_ic_location_current
        val carCurrentIconBitmap = ContextCompat.getDrawable(carContext, currentIconId)!!.run {
            this.toBitmap(
                width = dpToPxInt(34f, density),
                height = dpToPxInt(34f, density)
            )
        }
        val offIconBitmap = ContextCompat.getDrawable(carContext, currentIconId)!!.toBitmap()
        return DriveCarIcon(
            gpsOnImgId = currentIconId,
            gpsOnImgBitmap = carCurrentIconBitmap,
            gpsOffImgId = currentIconId,
            gpsOffImgBitmap = offIconBitmap,
            size = dpToPxInt(34f, density) to dpToPxInt(
                34f,
                density
            ),
            isFlat = true
        )
    }


    fun getVehicleIconData(
        carContext: CarContext,
        density: Float,
        isBike: Boolean,
        isAirport: Boolean,
        carId: String?,
        driveTheme: DriveTheme,
        dlcCarIconData: GpsIconSet?,
    ): DriveCarIcon {
        val isEventTime = true
        // Themes take precedence over everything else, including downloaded icons and the bike and
        // airport flags.
        if (driveTheme.isFriendsTheme) {
            return createDriveThemeIconData(carContext, density, driveTheme)
        }
        // Downloaded icons are used only when both lists are non-empty. Only the first bitmap of
        // each list is taken, and it is stretched to 70x85 dp without filtering, since the last
        // argument is false.
        if (
            dlcCarIconData != null &&
            dlcCarIconData.gpsOnIconList.isNotEmpty() &&
            dlcCarIconData.gpsOffIconList.isNotEmpty()
        ) {
            // The ids come from the string hash of carId plus a suffix, so the same carId always
            // gives the same ids; a null carId is formatted as the text "null".
            val onId = "${carId}_gps_on".intern().hashCode()
            val carOnIconBitMap = Bitmap.createScaledBitmap(
                dlcCarIconData.gpsOnIconList.first(),
                dpToPxInt(70f, density),
                dpToPxInt(85f, density),
                false
            )
            val offId = "${carId}_gps_off".intern().hashCode()
            val carOffIconBitMap = Bitmap.createScaledBitmap(
                dlcCarIconData.gpsOffIconList.first(),
                dpToPxInt(70f, density),
                dpToPxInt(85f, density),
                false
            )
            return DriveCarIcon(
                gpsOnImgId = onId,
                gpsOnImgBitmap = carOnIconBitMap,
                gpsOffImgId = offId,
                gpsOffImgBitmap = carOffIconBitMap,
                size = dpToPxInt(70f, density) to dpToPxInt(
                    85f,
                    density
                ),
                isFlat = isEventTime
            )
        }
        // Bike is checked before airport, so when both flags are true the bike icons are used.
        if (isBike) {
            val onId = AaDrawableIds.aa_navi_car_on_bike
            val carOnIconBitMap = ImageResolver.getVectorResBitmap(
                context = carContext,
                resId = AaDrawableIds.aa_navi_car_on_bike,
                dpToPxInt(70f, density),
                dpToPxInt(85f, density)
            )
            val offId = AaDrawableIds.aa_navi_car_off_bike
            val carOffIconBitMap = ImageResolver.getVectorResBitmap(
                context = carContext,
                resId = AaDrawableIds.aa_navi_car_off_bike,
                dpToPxInt(70f, density),
                dpToPxInt(85f, density)
            )
            return DriveCarIcon(
                gpsOnImgId = onId,
                gpsOnImgBitmap = carOnIconBitMap,
                gpsOffImgId = offId,
                gpsOffImgBitmap = carOffIconBitMap,
                size = dpToPxInt(70f, density) to dpToPxInt(
                    85f,
                    density
                ),
                isFlat = isEventTime
            )
        }
        if (isAirport) {
            val onId = AaDrawableIds.aa_navi_car_on_airport
            val carOnIconBitMap = ImageResolver.getVectorResBitmap(
                context = carContext,
                resId = AaDrawableIds.aa_navi_car_on_airport,
                dpToPxInt(70f, density),
                dpToPxInt(85f, density)
            )
            val offId = AaDrawableIds.aa_navi_car_off_airport
            val carOffIconBitMap = ImageResolver.getVectorResBitmap(
                context = carContext,
                resId = AaDrawableIds.aa_navi_car_off_airport,
                dpToPxInt(70f, density),
                dpToPxInt(85f, density)
            )
            return DriveCarIcon(
                gpsOnImgId = onId,
                gpsOnImgBitmap = carOnIconBitMap,
                gpsOffImgId = offId,
                gpsOffImgBitmap = carOffIconBitMap,
                size = dpToPxInt(70f, density) to dpToPxInt(
                    85f,
                    density
                ),
                isFlat = isEventTime
            )
        }

        // Default pair, reached when no theme, usable downloaded set, bike flag or airport flag
        // applies.
        val onId = AaDrawableIds.aa_navi_car_on
        val carOnIconBitMap = ImageResolver.getVectorResBitmap(
            context = carContext,
            resId = AaDrawableIds.aa_navi_car_on,
            dpToPxInt(70f, density),
            dpToPxInt(85f, density)
        )
        val offId = AaDrawableIds.aa_navi_car_off
        val carOffIconBitMap = ImageResolver.getVectorResBitmap(
            context = carContext,
            resId = AaDrawableIds.aa_navi_car_off,
            dpToPxInt(70f, density),
            dpToPxInt(85f, density)
        )
        return DriveCarIcon(
            gpsOnImgId = onId,
            gpsOnImgBitmap = carOnIconBitMap,
            gpsOffImgId = offId,
            gpsOffImgBitmap = carOffIconBitMap,
            size = dpToPxInt(70f, density) to dpToPxInt(
                85f,
                density
            ),
            isFlat = isEventTime
        )
    }
}
