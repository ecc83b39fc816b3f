/*
 * Turns a car icon style into a bitmap and puts it on the map's user location marker.
 * setMapComponent is the public entry point. It passes the style to updateCarIcon, which picks the
 * bitmap source by style subtype and scales it through the marker renderer. applyCarIcon then
 * writes the icon, visibility and pixel offset together. Target sizes are given in dp and
 * converted to pixels against the map view's context before scaling.
 */
package app.drive.map2

import android.graphics.Bitmap
import app.util2.DeviceUtils.dpToPx
import app.map.CarIcon2
import app.map.anchor.MapMarkerRenderer
import com.brisavik.knsdk.map.knmapview.KNMapView

class CarIconUpdater(private val mapView: KNMapView, private val bitmapGenerator: MapMarkerRenderer) {

    // Builds the car icon bitmap for the given style and applies it to the user location marker
    private suspend fun updateCarIcon(carIconRes: CarIcon2.Data.Style) {
        // Each of the three style subtypes ends by handing its bitmap, possibly null, to
        // applyCarIcon.
        when (carIconRes) {
            is CarIcon2.Data.Style.DrawableStyle -> {
                // The GPS validity flag picks between the on and off resource, so a lost fix shows
                // the off icon.
                val iconRes = if (carIconRes.isGpsValid) carIconRes.icResOn else carIconRes.icResOff
                val size = carIconRes.targetSize
                    val targetWidth = dpToPx(mapView.context, size.widthDp)
                    val targetHeight = dpToPx(mapView.context, size.heightDp)
                    // The resource is scaled to the computed pixel size only when needToResize is
                    // set; otherwise getBitmap is used and the computed width and height are not
                    // applied.
                    val bitmap = if (carIconRes.needToResize) {
                        bitmapGenerator.getBitmapWithScale(iconRes, targetWidth, targetHeight)
                    }else{
                        bitmapGenerator.getBitmap(iconRes)
                    }
                    applyCarIcon(bitmap,carIconRes)
            }
            is CarIcon2.Data.Style.BitmapStyle -> {
                val bitmap = if (carIconRes.isGpsValid) carIconRes.bitmapOn else carIconRes.bitmapOff
                val size = carIconRes.targetSize
                val targetWidth = dpToPx(mapView.context, size.widthDp)
                val targetHeight = dpToPx(mapView.context, size.heightDp)
                // Bitmap styles are scaled every time, whereas drawable styles are scaled only
                // when needToResize is set.
                val finalBitmap = bitmapGenerator.getBitmapWithScale(bitmap, targetWidth, targetHeight)
                applyCarIcon(finalBitmap,carIconRes)
            }
            is CarIcon2.Data.Style.UrlStyle -> {
                when(carIconRes.type){
                    CarIcon2.Data.Style.UrlStyle.Type2.DEFAULT->{
                        val size = carIconRes.targetSize
                        // The image is requested twice; only the second result is used
                        bitmapGenerator.getImageBitmap(carIconRes.url)
                        val targetWidth = dpToPx(mapView.context, size.widthDp)
                        val targetHeight = dpToPx(mapView.context, size.heightDp)
                        // If getImageBitmap yields null, no scaling happens and null reaches
                        // applyCarIcon, so the marker icon is set to null.
                        val result = bitmapGenerator.getImageBitmap(carIconRes.url)?.let { bitmap ->
                            bitmapGenerator.getBitmapWithScale(bitmap, targetWidth, targetHeight)
                        }
                        applyCarIcon(result,carIconRes)
                    }
                    CarIcon2.Data.Style.UrlStyle.Type2.PROFILE->{
                        val size = carIconRes.targetSize
                        val targetWidth = dpToPx(mapView.context, size.widthDp)
                        val targetHeight = dpToPx(mapView.context, size.heightDp)
                        // The GPS flag goes to the renderer here instead of choosing between two
                        // sources in this class, and the result is applied as returned.
                        val result = bitmapGenerator.createProfileImage(carIconRes.url, carIconRes.isGpsValid, targetWidth, targetHeight)
                        applyCarIcon(result, carIconRes)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the map has no user location marker; otherwise it makes the marker visible
     * even when the bitmap is null.
     */
    private fun applyCarIcon(bitmap: Bitmap?, carIconRes: CarIcon2.Data.Style) {
        mapView.userLocation?.apply {
            isVisible = true
            icon = bitmap
            pixelOffset = carIconRes.mapCarIconOffset
        }
    }

    /**
     * Only the carIconRes part of the data is read.
     */
    suspend fun setMapComponent(mapComponent: CarIcon2.Data) {
        updateCarIcon(mapComponent.carIconRes)
    }
}
