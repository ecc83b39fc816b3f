/*
 * Draws a horizontal media control bar with previous, play and next buttons, a title area and a
 * close button. MediaPlayerBar unpacks a MediaPlayerBarUiState into flat arguments for
 * MediaPlayerBarComponent. That component picks each button icon from the playback source, player
 * state and enable flags, and lays out the text area. The bar holds no media controller: on each
 * tap a button calls getControls and passes the result, possibly null, to its callback.
 * isTextMerged decides whether the title and subtitle sit on two stacked rows or share one styled
 * row.
 */
package app.mediaplayer

import android.support.v4.media.session.MediaControllerCompat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.res4.Drawables
import app.res.theme.SizeDimens
import app.theme2.AssistantColors
import compose.extension.noRippleSingleClickable
import playback.source.PlaybackSource

/**
 * Holds no state of its own and only renames fields, such as mediaType to playbackSource and
 * mediaPlayerState to playerState. Passing a new uiState recomposes the bar with new icons and
 * text.
 */
@Composable
fun MediaPlayerBar(
    modifier: Modifier,
    uiState: MediaPlayerBarUiState,
    isTextMerged: Boolean,
    getControls: () -> MediaControllerCompat.TransportControls?,
    onPrevButtonClick: (MediaControllerCompat.TransportControls?) -> Unit,
    onNextButtonClick: (MediaControllerCompat.TransportControls?) -> Unit,
    onPlayButtonClick: (MediaControllerCompat.TransportControls?) -> Unit,
    onCloseButtonClick: () -> Unit,
) {
    MediaPlayerBarComponent(
        modifier = modifier,
        isTextMerged = isTextMerged,
        playbackSource = uiState.mediaType,
        playerState = uiState.mediaPlayerState,
        mainText = uiState.mediaTextMain,
        subText = uiState.mediaTextSub,
        isEnabledPrev = uiState.isEnabledPrev,
        isEnabledNext = uiState.isEnabledNext,
        getControls = getControls,
        onPrevButtonClick = onPrevButtonClick,
        onNextButtonClick = onNextButtonClick,
        onPlayButtonClick = onPlayButtonClick,
        onCloseButtonClick = onCloseButtonClick,
    )
}

/**
 * Fixed sample values for the layout preview. getControls returns null, so every button callback
 * here receives null.
 */
@Preview
@Composable
fun PreviewMediaPlayerBarComponent() {
    MediaPlayerBarComponent(
        modifier = Modifier
            .padding(bottom = 56.dp)
            .fillMaxWidth()
            .height(72.dp)
            .shadow(6.dp)
            .background(AssistantColors.teltevioBg),
        isTextMerged = false,
        playbackSource = PlaybackSource.ETC,
        playerState = MediaPlayerState.PLAY,
        mainText = "제목",
        subText = "서브타이틀",
        isEnabledPrev = true,
        isEnabledNext = true,
        getControls = { null },
        onPrevButtonClick = { _ -> },
        onNextButtonClick = { _ -> },
        onPlayButtonClick = { _ -> },
        onCloseButtonClick = {},
    )
}

/**
 * The unbounded ripple uses a 44.dp radius, which matches the 44.dp size that
 * MediaPlayerBarComponent gives this button. The click goes straight to onClick and does not call
 * getControls. No contentDescription is set.
 */
@Composable
private fun CloseButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Image(
        painter = painterResource(id = Drawables.ic_close_gray_thin),
        contentDescription = null,
        modifier = modifier
            .shadow(dimensionResource(id = SizeDimens.size_6))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = false,
                    radius = 44.dp,
                    color = AssistantColors.teltevioRipple
                ),
                onClick = onClick
            )
    )
}

@Composable
private fun MediaPlayerBarComponent(
    modifier: Modifier,
    isTextMerged: Boolean,
    playbackSource: PlaybackSource,
    playerState: MediaPlayerState,
    mainText: String?,
    subText: String?,
    isEnabledPrev: Boolean,
    isEnabledNext: Boolean,
    getControls: () -> MediaControllerCompat.TransportControls?,
    onPrevButtonClick: (MediaControllerCompat.TransportControls?) -> Unit,
    onNextButtonClick: (MediaControllerCompat.TransportControls?) -> Unit,
    onPlayButtonClick: (MediaControllerCompat.TransportControls?) -> Unit,
    onCloseButtonClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .noRippleSingleClickable {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_4)))

        // The enable flag is checked first, so a disabled button shows the same grey _un icon for
        // either source. For example, isEnabledPrev = false with MELON gives ic_ai_player_pre_un.
        // The flag only picks the icon: MediaPlayerButton below still calls onPrevButtonClick when
        // tapped.
        val prevButtonId = when {
            isEnabledPrev && playbackSource == PlaybackSource.MELON -> Drawables.ic_ai_player_melon_pre
            isEnabledPrev && playbackSource == PlaybackSource.ETC -> Drawables.ic_ai_player_pre
            else -> Drawables.ic_ai_player_pre_un
        }
        MediaPlayerButton(
            iconRes = prevButtonId,
            getControls = getControls,
            onClick = onPrevButtonClick
        )

        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_4)))

        // This when is used as an expression and has no else branch. Kotlin therefore requires
        // every PlaybackSource and MediaPlayerState value to be handled, so adding a value to
        // either enum stops this code from compiling until it is mapped here. For example, ETC
        // with PAUSE gives ic_ai_player_pause.
        val playButtonId = when (playbackSource) {
            PlaybackSource.MELON -> when (playerState) {
                MediaPlayerState.PLAY -> Drawables.ic_ai_player_melon_play
                MediaPlayerState.STOP -> Drawables.ic_ai_player_melon_stop
                MediaPlayerState.PAUSE -> Drawables.ic_ai_player_melon_pause
            }
            PlaybackSource.ETC -> when (playerState) {
                MediaPlayerState.PLAY -> Drawables.ic_ai_player_play
                MediaPlayerState.STOP -> Drawables.ic_ai_player_stop
                MediaPlayerState.PAUSE -> Drawables.ic_ai_player_pause
            }
        }
        MediaPlayerButton(
            iconRes = playButtonId,
            getControls = getControls,
            onClick = onPlayButtonClick
        )

        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_4)))

        // Same rule as the previous button: isEnabledNext = false always gives
        // ic_ai_player_next_un, whatever the source.
        val nextButtonId = when {
            isEnabledNext && playbackSource == PlaybackSource.MELON -> Drawables.ic_ai_player_melon_next
            isEnabledNext && playbackSource == PlaybackSource.ETC -> Drawables.ic_ai_player_next
            else -> Drawables.ic_ai_player_next_un
        }
        MediaPlayerButton(
            iconRes = nextButtonId,
            getControls = getControls,
            onClick = onNextButtonClick
        )

        // weight(1f) gives the text whatever width is left after the fixed-size buttons, spacers
        // and close button. Long titles therefore scroll inside this slot and do not push the
        // close button off the row.
        MediaPlayerText(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            isMerged = isTextMerged,
            mainText = mainText,
            subText = subText
        )

        // size is applied before padding, so the touch and ripple area is 44.dp while the icon
        // draws in 44 − 2×10 = 24.dp.
        CloseButton(
            modifier = Modifier
                .size(44.dp)
                .padding(10.dp),
            onClick = onCloseButtonClick,
        )

        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_6)))
    }
}

/**
 * A round icon button whose click handler calls getControls twice. The first result is discarded,
 * and the callback receives the value from the second call. Because clickable comes before size
 * and padding, the whole size_44 square takes touches. The icon itself is inset by size_6 on each
 * side.
 */
@Composable
private fun MediaPlayerButton(
    iconRes: Int,
    getControls: () -> MediaControllerCompat.TransportControls?,
    onClick: (MediaControllerCompat.TransportControls?) -> Unit,
) {
    // No contentDescription is given, so this icon has no label for accessibility services.
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = false,
                    radius = dimensionResource(id = SizeDimens.size_44),
                    color = AssistantColors.teltevioRipple
                ),
                onClick = {
                    getControls()
                    onClick(getControls())
                }
            )
            .size(dimensionResource(id = SizeDimens.size_44))
            .padding(dimensionResource(id = SizeDimens.size_6)),
    )
}

/**
 * One line of title text. A null title is shown as empty. maxLines = 1 keeps the text on a single
 * line, and basicMarquee scrolls overflowing text sideways instead of cutting it with an ellipsis.
 */
@Composable
private fun MediaPlayerMainTextRow(
    text: String?
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_6)))
        // The font size is a dimension resource turned into sp through the current density.
        // Dp.toSp divides out the font scale, so the text renders at the resource's size whatever
        // the user's font-size setting.
        Text(
            modifier = Modifier
                .weight(1f)
                .basicMarquee(),
            text = text ?: "",
            fontSize = with(LocalDensity.current) { dimensionResource(id = SizeDimens.size_16).toSp() },
            overflow = TextOverflow.Visible,
            color = Color(0xFFFFFFFF),
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_2)))
    }
}

/**
 * Builds one annotated string: the title in white at size_16, one space, then the subtitle in
 * translucent white at size_12. If both are null the text is just " ". The sizes are converted the
 * same way as in MediaPlayerMainTextRow, so they also ignore the user's font scale.
 */
@Composable
private fun MediaPlayerMergedTextRow(
    mainText: String?,
    subText: String?
) {
    val text = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color(0xFFFFFFFF),
                fontSize = with(LocalDensity.current) { dimensionResource(id = SizeDimens.size_16).toSp() }
            )
        ) {
            append(mainText ?: "")
        }
        append(" ")
        withStyle(
            style = SpanStyle(
                color = Color(0x99FFFFFF),
                fontSize = with(LocalDensity.current) { dimensionResource(id = SizeDimens.size_12).toSp() }
            )
        ) {
            append(subText ?: "")
        }
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_6)))
        // No color or fontSize is set on the Text itself, because each part of the annotated
        // string carries its own SpanStyle. Like the other rows, it stays on one line and marquees
        // when too long.
        Text(
            modifier = Modifier
                .weight(1f)
                .basicMarquee(),
            text = text,
            overflow = TextOverflow.Visible,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_2)))
    }
}

/**
 * The subtitle counterpart of MediaPlayerMainTextRow: smaller size_12 text in translucent white,
 * with null shown as empty, also kept to one scrolling line.
 */
@Composable
private fun MediaPlayerSubTextRow(
    text: String?
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_6)))
        Text(
            modifier = Modifier
                .weight(1f)
                .basicMarquee(),
            text = text ?: "",
            fontSize = with(LocalDensity.current) { dimensionResource(id = SizeDimens.size_12).toSp() },
            overflow = TextOverflow.Visible,
            color = Color(0x99FFFFFF),
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = SizeDimens.size_2)))
    }
}

/**
 * Receives the weighted modifier from MediaPlayerBarComponent and chooses the text layout from
 * isMerged.
 */
@Composable
private fun MediaPlayerText(
    modifier: Modifier,
    isMerged: Boolean,
    mainText: String?,
    subText: String?,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When merged, the title and subtitle share one marquee line, so both scroll together.
        // Otherwise each row scrolls on its own.
        if (isMerged) {
            MediaPlayerMergedTextRow(mainText, subText)
        } else {
            MediaPlayerMainTextRow(mainText)
            // This size_2 gap between the two rows is only added in the unmerged layout.
            Spacer(modifier = Modifier.height(dimensionResource(id = SizeDimens.size_2)))
            MediaPlayerSubTextRow(subText)
        }
    }
}
