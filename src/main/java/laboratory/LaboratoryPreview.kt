/*
 * Renders a horizontally centred, vertically scrollable preview of a TitleContent. The subtype
 * picks the visual: LottieContent plays its raw-resource animation in a loop, Image shows a
 * drawable, and any other subtype shows no visual. Below that, the title string is always shown,
 * then the description only when one is set. Every string and the image are looked up by resource
 * id, so the content must carry valid ids.
 */
package laboratory

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import app.design.ColorRes
import app.design.typography.body1Regular
import app.design.typography.title2Bold
import app.lab.TitleContent

@Composable
fun LaboratoryPreviewScreen(contents: TitleContent) {
    // rememberScrollState keeps the scroll position across recompositions, and the vertical scroll
    // keeps tall content reachable.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(
                    state = rememberScrollState(),
                ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        when (contents) {
            is TitleContent.LottieContent -> {
                // The composition is loaded from the raw resource and is null until ready, so
                // LottieAnimation draws nothing at first.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(
                        contents.lottie,
                    ),
                )
                // IterateForever keeps looping for as long as this branch stays composed, and the
                // resulting progress drives the drawn frame.
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    iterations = LottieConstants.IterateForever,
                )

                LottieAnimation(
                    modifier =
                        Modifier
                            .padding(vertical = 4.dp)
                            .wrapContentSize(),
                    composition = composition,
                    progress = progress,
                )
            }

            is TitleContent.Image -> {
                val image = contents.image
                // ContentScale.Fit scales the drawable to fit its bounds while keeping its aspect
                // ratio; the null contentDescription gives accessibility services no label for it.
                Image(
                    modifier =
                        Modifier
                            .padding(vertical = 4.dp)
                            .wrapContentSize(),
                    painter = painterResource(id = image),
                    contentScale = ContentScale.Fit,
                    contentDescription = null,
                )
            }
            else -> Unit
        }
        // Shown for every subtype, including those without a visual; it has 40 dp side padding and
        // is cut with an ellipsis on overflow.
        Text(
            text = stringResource(id = contents.title),
            modifier =
                Modifier
                    .padding(
                        horizontal = 40.dp,
                        vertical = 8.dp,
                    ),
            style = title2Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            color = colorResource(id = ColorRes.neutral1),
        )

        // desc is optional: when it is null, no description Text is emitted and the column ends
        // after the title.
        contents.desc?.let {
            Text(
                text = stringResource(id = it),
                modifier =
                    Modifier
                        .padding(
                            start = 40.dp,
                            end = 40.dp,
                            bottom = 8.dp,
                        ),
                style = body1Regular,
                textAlign = TextAlign.Center,
                color = colorResource(id = ColorRes.neutral2),
            )
        }
    }
}
