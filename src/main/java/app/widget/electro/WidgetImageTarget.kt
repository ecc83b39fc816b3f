/*
 * Coil target that writes the placeholder, result or error drawable into one image view of a
 * RemoteViews. It then pushes those views to the given widget, so every loading stage becomes
 * visible.
 */
package app.widget.electro

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target

class WidgetImageTarget(
    private val context: Context,
    private val appWidgetId: Int,
    private val remoteViews: RemoteViews,
    @IdRes private val imageViewResId: Int,
) : Target {

    override fun onError(error: Drawable?) {
        updateImage(error)
    }

    override fun onStart(placeholder: Drawable?) {
        updateImage(placeholder)
    }

    override fun onSuccess(result: Drawable) {
        updateImage(result)
    }

    private fun updateImage(drawable: Drawable?) {
        // A null drawable clears the image view.
        remoteViews.setImageViewBitmap(imageViewResId, drawable?.toBitmap())
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget sends the whole RemoteViews, replacing the widget's current views.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }
}
