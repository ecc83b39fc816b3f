/*
 * Supplies helpers for a WebView file-chooser flow. It provides a Compose menu with a camera row
 * and a file row, each reporting taps through its own callback. It also provides an extension that
 * renders a WebView's full content into a bitmap, and the FileProvider authority string derived
 * from the app's package name. The three pieces share no state and can be used in any order.
 */
package app.webview.chooser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.res2.DrawableIds
import app.res2.StringIds
import compose.extension.singleClickable

/**
 * Stateless: the caller decides what each choice does, and both rows use identical padding and
 * spacing so they line up.
 */
@Composable
fun FileSelectChooserContent(
    onClickCamera: () -> Unit,
    onClickFile: () -> Unit
) {
    Column(Modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The click modifier comes before padding, so the padding lies inside the tappable area
        // and the whole padded row responds.
        Row(modifier = Modifier
            .fillMaxWidth()
            .singleClickable {
                onClickCamera()
            }
            .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
            verticalAlignment = Alignment.Top) {
            // A null description marks the icon as decorative because the label beside it carries
            // the meaning; ContentScale.None draws it at its intrinsic size inside the 24dp box.
            Image(
                painter = painterResource(DrawableIds.ic_24_camera),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                contentScale = ContentScale.None
            )
            Text(text = stringResource(StringIds.label_permission_camera),
                color = DesignColorPalette.neutral1,
                style = body1Regular)
        }

        // Same layout as the camera row, differing only in icon, label and callback.
        Row(modifier = Modifier
            .fillMaxWidth()
            .singleClickable {
                onClickFile()
            }
            .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
            verticalAlignment = Alignment.Top) {
            Image(
                painter = painterResource(DrawableIds.ic_24_folder),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                contentScale = ContentScale.None
            )
            Text(text = stringResource(StringIds.label_file),
                color = DesignColorPalette.neutral1,
                style = body1Regular)
        }
    }
}

fun WebView.captureWebView(): Bitmap {
    // UNSPECIFIED specs let the view report the size its content asks for rather than its
    // on-screen size, so the bitmap can cover the whole page.
    measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    // RGB_565 drops alpha and uses two bytes per pixel, so 1080 by 5000 takes about 10.8 MB; a
    // zero measured dimension makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * Package name plus a fixed suffix, so a package app.sample yields app.sample.fileprovider.
 */
val Context.fileProviderAuthority: String
    get() = "${packageName}.fileprovider"
