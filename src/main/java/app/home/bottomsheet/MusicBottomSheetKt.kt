/*
 * Renders a music panel with three parts: a header holding a title and a reload icon, a
 * fixed-height area of tappable hint chips, and a voice-search button. MusicContent draws only
 * what its caller passes in, which is the hint list and three callbacks, and it reports every tap
 * back through those callbacks. The only state it owns is a rotation value for the reload icon and
 * the coroutine scope that animates it. Each chip's border, colour and icon depend on its hint's
 * activity. The preview feeds a fixed sample list through the same function.
 */
package app.home.bottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.carinfo.model.StartUpInfo
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.home.state.MusicState
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable
import kotlinx.coroutines.launch

/**
 * Sample data used only by the preview, with two items for each of TOP, RADIO and TAG, so that
 * every branch of the chip layout is drawn. The display values are all different, which matters
 * because chips are keyed by display text.
 */
private val musicItems = listOf(
    MusicState.MusicContent.MusicItem(
        activity = StartUpInfo.MediaHint.HintActivity.TOP,
        hint = StartUpInfo.MediaHint.Hint(display = "aaaaa", voice = "bbbbb")
    ),
    MusicState.MusicContent.MusicItem(
        activity = StartUpInfo.MediaHint.HintActivity.TOP,
        hint = StartUpInfo.MediaHint.Hint(display = "bbbb", voice = "dddd")
    ),
    MusicState.MusicContent.MusicItem(
        activity = StartUpInfo.MediaHint.HintActivity.RADIO,
        hint = StartUpInfo.MediaHint.Hint(display = "ccccc", voice = "eeeee")
    ),
    MusicState.MusicContent.MusicItem(
        activity = StartUpInfo.MediaHint.HintActivity.RADIO,
        hint = StartUpInfo.MediaHint.Hint(display = "dddd", voice = "ggggg")
    ),
    MusicState.MusicContent.MusicItem(
        activity = StartUpInfo.MediaHint.HintActivity.TAG,
        hint = StartUpInfo.MediaHint.Hint(display = "ffffff", voice = "xxxxx")
    ),
    MusicState.MusicContent.MusicItem(
        activity = StartUpInfo.MediaHint.HintActivity.TAG,
        hint = StartUpInfo.MediaHint.Hint(display = "fffff", voice = "qqqqqq")
    ),
)

@Preview()
@Composable
fun HomeBottomSheetMusicContentPreview() {
    // The last argument is passed by position as itemClickAction. Every callback is a no-op, so
    // taps in the preview have no effect.
    MusicContent(musicList = musicItems, refreshAction = {}, teltevioAction = {}, {})
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MusicContent(
    musicList: List<MusicState.MusicContent.MusicItem>,
    refreshAction: () -> Unit,
    teltevioAction: () -> Unit,
    itemClickAction: (String) -> Unit,
) {
    // Holds the reload icon's rotation in degrees. remember keeps one Animatable across
    // recompositions, so a running spin is not restarted whenever the caller passes a new list.
    val rotate = remember { Animatable(0f) }
    // The scope is tied to this composable's place in the composition. When the panel leaves the
    // screen, a running spin is cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier,
    ) {
        // Header row: the title takes all width left after the fixed 24dp reload icon.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 4.dp),
        ) {
            // weight(1f) pushes the icon to the end of the row. The heading semantics let screen
            // readers jump to this title.
            Text(
                text = stringResource(id = StringResourceIds.home_music_container_title),
                style = headlineBold,
                color = DesignColorPalette.neutral1,
                modifier = Modifier
                    .weight(1f)
                    .semantics { heading() }
            )
            // Tapping the reload icon spins it once, then asks the caller to refresh.
            Image(
                painter = painterResource(id = DrawableResources.navi_ic_24_reload),
                contentDescription = stringResource(id = StringResourceIds.label_home_radio),
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .singleClickable {
                        // Animation calls are suspending, so they must run in a coroutine rather
                        // than directly in the click handler.
                        coroutineScope.launch {
                            try {
                                // Turns the icon from 0 to 360 degrees over 200 ms at constant
                                // speed. For example, at 100 ms the icon stands at 180 degrees.
                                rotate.animateTo(
                                    360f,
                                    tween(durationMillis = 200, easing = LinearEasing)
                                )
                                // The refresh runs only after the spin finishes. If the coroutine
                                // is cancelled mid-spin, the refresh is skipped.
                                refreshAction()
                            } finally {
                                // Puts the angle back to 0 whether the spin finished or was
                                // cancelled. The next tap then animates a full turn again instead
                                // of starting at 360 with nothing left to turn.
                                rotate.snapTo(0f)
                            }
                        }
                    }
                    .graphicsLayer { rotationZ = rotate.value },
                contentScale = ContentScale.None
            )
        }
        // The chip area has a fixed height of 170dp. Rows of chips that do not fit are cut off by
        // the clip rather than growing the panel.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .height(170.dp)
                .clip(RectangleShape)
                .background(color = DesignColorPalette.primary2),
        ) {
            // Lays out at most four chips per row and wraps the rest onto new rows. With six
            // hints, the first row holds up to four chips and the rest wrap below. Rows are
            // centred horizontally with 8dp gaps and centred vertically in the 170dp box.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Center,
                maxItemsInEachRow = 4,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp),
            ) {
                // The key ties each chip's composition to its display text instead of its list
                // position. A chip that moves within the list keeps its own state.
                musicList.forEach { musicItem ->
                    key(musicItem.hint.display) {
                        // Every chip, whatever its activity, is one button-role target wrapped in
                        // 6dp of vertical padding.
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .padding(top = 6.dp, bottom = 6.dp)
                                .semantics { role = Role.Button }
                                .singleClickable {
                                    // The click reports the voice string, not the display text;
                                    // a hint without voice text reports nothing.
                                    musicItem.hint.voice?.let(itemClickAction)
                                },
                        ) {
                            // Caps the visible label at 11 characters. A 15-character display
                            // shows only its first 11 characters, while a shorter one is shown
                            // whole. The full text is still used as the key.
                            val displayText = musicItem.hint.display.take(11)

                            // The activity picks the chip style. TOP and RADIO have their own
                            // branches, and the else branch handles TAG and any other activity
                            // value.
                            when (musicItem.activity) {
                                // TOP chips are a 40dp-tall rounded row with a 16dp logo before
                                // the label, all drawn in primary7.
                                StartUpInfo.MediaHint.HintActivity.TOP -> {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        modifier = Modifier
                                            .border(
                                                width = 1.dp,
                                                shape = RoundedCornerShape(36.dp),
                                                color = DesignColorPalette.primary7
                                            )
                                            .padding(start = 16.dp, end = 16.dp)
                                            .height(40.dp)
                                    ) {
                                        // The logo is decorative. Its null description leaves the
                                        // label as the chip's only spoken text.
                                        Image(
                                            painter = painterResource(id = DrawableIds.ic_16_melon_logo,),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .width(16.dp)
                                                .height(16.dp),
                                            contentScale = ContentScale.None
                                        )
                                        Text(
                                            text = displayText,
                                            style = body2Regular,
                                            color = DesignColorPalette.primary7
                                        )
                                    }
                                }

                                // RADIO chips have no image. They put a fixed prefix before the
                                // label inside the text itself, drawn in the t_flight colour.
                                StartUpInfo.MediaHint.HintActivity.RADIO -> {
                                    Box(
                                        contentAlignment = Alignment.TopStart,
                                        modifier = Modifier
                                            .border(
                                                width = 1.dp,
                                                shape = RoundedCornerShape(36.dp),
                                                color = DesignColorPalette.t_flight
                                            )
                                            .height(40.dp)
                                            .padding(start = 16.dp, end = 16.dp)
                                    ) {
                                        // The prefix is part of the string, so it counts toward
                                        // the chip's width but not toward the 11-character cap on
                                        // displayText.
                                        Text(
                                            text = "\uD83C\uDF99 $displayText",
                                            style = body2Regular,
                                            color = DesignColorPalette.t_flight,
                                            modifier = Modifier.align(Alignment.Center)
                                        )
                                    }
                                }

                                else -> { // TAG
                                    // TAG and all remaining activities use a neutral5 border with
                                    // a neutral1 label, centred in the chip.
                                    Box(
                                        contentAlignment = Alignment.TopStart,
                                        modifier = Modifier
                                            .border(
                                                width = 1.dp,
                                                shape = RoundedCornerShape(36.dp),
                                                color = DesignColorPalette.neutral5
                                            )
                                            .height(40.dp)
                                            .padding(start = 16.dp, end = 16.dp)
                                    ) {
                                        Text(
                                            text = displayText,
                                            style = body2Regular,
                                            color = DesignColorPalette.neutral1,
                                            modifier = Modifier.align(Alignment.Center)
                                        )
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        // The string is read here in the composable body because the semantics block below is not
        // composable and cannot call stringResource itself.
        val voiceSearchText = stringResource(id = StringResourceIds.label_home_voice_search_direct)
        // The voice-search button draws its background image stretched over its bounds and calls
        // teltevioAction on tap. Because height(40.dp) comes after paint, the image fills the
        // row's final 40dp height.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(bottom = 10.dp)
                .paint(
                    painter = painterResource(DrawableIds.iv_music_content_voice),
                    contentScale = ContentScale.FillBounds
                )
                .height(40.dp)
                .singleClickable { teltevioAction() }
                .semantics { role = Role.Button }
        ) {
            // Decorative icon with no description. The 10dp top and bottom padding centres the
            // 16dp icon in the 40dp row.
            Image(
                painter = painterResource(DrawableIds.ic_16_voice),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 12.dp, top = 10.dp, bottom = 10.dp)
                    .width(16.dp)
                    .height(16.dp),
                contentScale = ContentScale.None
            )
            // The contentDescription replaces the visible label for screen readers, so the spoken
            // text can differ from what is displayed.
            Text(
                text = stringResource(id = StringResourceIds.home_music_container_search),
                color = Color.White,
                style = body2Regular,
                modifier = Modifier
                    .padding(top = 10.dp, end = 12.dp, bottom = 10.dp)
                    .semantics { contentDescription = voiceSearchText }
            )
        }
    }
}
