/*
 * Compose UI for a map download progress dialog, with a horizontal progress bar stacked above a
 * percent label. Both are driven by the same percent value, which is read on a 0 to 100 scale. The
 * bar is a platform ProgressBar embedded through AndroidView. Its look is set once when the view
 * is created, and its progress is pushed again on each update.
 */
package app.mapdownload

import android.widget.ProgressBar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.neutral2
import app.resources4.DrawableIds

@Composable
fun MapDownloadDialogScreen(percent:Float){
    Surface { Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        DownloadProgressBar(
            modifier = Modifier.padding(start=60.dp, top=20.dp, end=60.dp),
            percent = percent
        )
        DownloadPercentText(
            modifier = Modifier.padding(top=12.dp),
            percent = percent
        )
    } }
}

@Composable
@Preview
fun MapDownloadDialogScreenPreview(){
    // With 0.7f the label reads "0.70% / 100%" and the bar gets progress 0, because the value is
    // treated as a percentage, not as a fraction.
    TDesignTheme { MapDownloadDialogScreen(percent = 0.7f) }
}

@Composable
private fun DownloadPercentText(
    modifier: Modifier = Modifier,
    percent: Float
){
    // Two decimal places in the default locale, so 45.678f becomes "45.68", and the separator may
    // be a comma in some locales.
    val formattedPercent = "%.2f".format(percent)
    Text(
        "$formattedPercent% / 100%", modifier = modifier,
    color = neutral2,
    style = body1Regular)
}

@Composable
private fun DownloadProgressBar(
    modifier: Modifier = Modifier,
    percent: Float,
    ){
    // The factory runs only when the view is first created and swaps in the app's progress
    // drawable. The update block runs again with each new percent, truncating it with toInt (45.9
    // becomes 45) and animating the change.
    AndroidView(
        factory = { context ->
                ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                   .apply {
                       progressDrawable = ResourcesCompat.getDrawable(
                           resources,
                           DrawableIds.bg_download_progressbar,
                           null
                       )
                   }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(8.dp),
        update = {
            it.setProgress(percent.toInt(), true)
        }
    )
}
