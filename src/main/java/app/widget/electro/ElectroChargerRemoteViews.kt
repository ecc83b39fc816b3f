/*
 * Builds the RemoteViews for the electric charger widget around a single image view, iv_root. When
 * constructed, it sets a background that depends on the flavor and makes a tap send the "MoveQr"
 * broadcast to ElectroChargerWidgetProvider. setImageViewBitmap loads a URL with Coil into that
 * view through WidgetImageTarget, which pushes each loading stage to the widget. setSize resizes
 * the view only on Android 12 and later.
 */
package app.widget.electro

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.widget.RemoteViews
import app.config.server.AppConfig
import app.resources4.DrawableIds
import app.resources4.ViewIds
import coil.Coil
import coil.request.ImageRequest
import com.brisavik.navi.home.ui.appwidget.electro.ElectroChargerWidgetProvider
import org.koin.core.component.KoinComponent

internal class ElectroChargerRemoteViews(private val context: Context, layoutId: Int) : RemoteViews(context.packageName, layoutId), KoinComponent {
    init {
        applyBackground()
        bindQrClickIntent()
    }
    /**
     * Used as the initial image, the placeholder and the error image, so a failed load falls back
     * to the background.
     */
    private fun getBackgroundResId() = if (AppConfig.U_PLUS_FLAVOR) DrawableIds.bg_electro_widget_uplus else DrawableIds.bg_electro_widget_kakao
    private fun applyBackground() {
        setImageViewResource(ViewIds.iv_root, getBackgroundResId())
    }
    private fun bindQrClickIntent() {
        val intent = Intent(context, ElectroChargerWidgetProvider::class.java).apply {
            action = "MoveQr"
        }
        // Request code 20000 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every widget.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 20000,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        setOnClickPendingIntent(ViewIds.iv_root, pendingIntent)
    }
    /**
     * Suspends until Coil finishes. The target first receives the placeholder, then either the
     * result or the error drawable.
     */
    suspend fun setImageViewBitmap(appWidgetId: Int, imageUrl: String) {
        val widgetImageTarget = WidgetImageTarget(context, appWidgetId, this, ViewIds.iv_root)
        val imageRequest = ImageRequest
            .Builder(context)
            .data(imageUrl)
            .target(widgetImageTarget)
            .placeholder(getBackgroundResId())
            .error(getBackgroundResId())
            .build()
        Coil.imageLoader(context).execute(imageRequest)
    }
    fun setSize(width: Int, height: Int) {
        // These layout setters exist only from API 31, so on older devices the size stays as the
        // layout defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setViewLayoutWidth(ViewIds.iv_root, width.toFloat(), TypedValue.COMPLEX_UNIT_DIP)
            setViewLayoutHeight(ViewIds.iv_root, height.toFloat(), TypedValue.COMPLEX_UNIT_DIP)
        }
    }
}
