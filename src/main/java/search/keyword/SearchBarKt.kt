/*
 * Builds a Compose search bar: a surface whose width comes from an argument, an optional back
 * button, a single-line text field whose trailing buttons depend on the search step and on whether
 * text is present, and optional content below. SearchBar keeps no text of its own. It draws the
 * textState it is given, reports edits through onTextChanged with line breaks removed, and reports
 * searches through onClickSearch. ButtonContent chooses the trailing buttons and hands voice
 * buttons that carry a MediaKind badge to BtnTeltevio. Clearing sends an empty TextFieldValue
 * through onTextChanged before calling onClearClick, and focus is requested once when the bar
 * enters composition.
 */
package search.keyword

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.ColorRes
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.neutral3
import app.guide.SearchStep
import app.home2.MediaKind
import app.res2.StringIds
import app.resources4.DimenRes
import app.resources4.DrawableIds
import compose.extension.singleClickable
import ui.compose.screen.BtnWithIcon


/**
 * Chooses the trailing buttons from uiState and the keyword. In INPUT with an empty keyword it
 * shows voice (only if showVoice) and then location. In INPUT with text it shows only clear. In
 * SHOW_RESULT it shows clear and then voice, without checking showVoice. Any other step draws
 * nothing. When onVoiceClick is null, voice taps do nothing.
 */
@Composable
fun ButtonContent(
    keyword: String,
    uiState: SearchStep,
    showVoice: Boolean,
    iconState: MediaKind? = null,
    onVoiceClick: (() -> Unit)? = null,
    onClickSearchByLoc: () -> Unit,
    onClickBtnClear: () -> Unit,
) {

    // The row adds 12dp at the start, and each plain button adds 12dp at its end, so icons are
    // spaced 12dp apart with 12dp before the first one.
    Row(
        modifier = Modifier.padding(start = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        when (uiState) {
            SearchStep.INPUT -> {
                if (keyword.isEmpty()) {
                    if (showVoice) {
                        // A null iconState gives the plain voice icon, and a non-null one routes
                        // to BtnTeltevio so a badge can be added.
                        if (iconState == null) {
                            BtnWithIcon(
                                Modifier
                                    .padding(top = 10.dp, end = 12.dp, bottom = 10.dp)
                                    .size(24.dp)
                                    .singleClickable(onClick = { onVoiceClick?.invoke() }),
                                icon = DrawableIds.ic_24_voice,
                            )
                        } else {
                            BtnTeltevio(iconState, onClick = { onVoiceClick?.invoke() })
                        }
                    }

                    // The location button shows whenever the keyword is empty in INPUT, even when
                    // showVoice is false hides the voice button.
                    BtnWithIcon(
                        Modifier
                            .padding(top = 10.dp, end = 12.dp, bottom = 10.dp)
                            .size(24.dp)
                            .singleClickable(onClick = { onClickSearchByLoc() }),
                        icon = DrawableIds.ic_24_tab_myplace_map_off,
                    )
                } else {
                    // Once any character is typed, this clear button replaces both voice and
                    // location. For example, "a" shows only clear.
                    BtnWithIcon(
                        Modifier
                            .padding(top = 10.dp, end = 12.dp, bottom = 10.dp)
                            .size(24.dp)
                            .singleClickable(onClick = { onClickBtnClear() }),
                        icon = DrawableIds.ic_24_delete_circle,
                    )
                }
            }

            // The clear button shows here even when the keyword is empty, because only uiState is
            // checked in this branch.
            SearchStep.SHOW_RESULT -> {
                BtnWithIcon(
                    Modifier
                        .padding(top = 10.dp, end = 12.dp, bottom = 10.dp)
                        .size(24.dp)
                        .singleClickable(onClick = { onClickBtnClear() }),
                    icon = DrawableIds.ic_24_delete_circle,
                )

                if (iconState == null) {
                    BtnWithIcon(
                        Modifier
                            .padding(top = 10.dp, end = 12.dp, bottom = 10.dp)
                            .size(24.dp)
                            .singleClickable(onClick = { onVoiceClick?.invoke() }),
                        icon = DrawableIds.ic_24_voice,
                    )
                } else {
                    BtnTeltevio(iconState, onClick = { onVoiceClick?.invoke() })
                }
            }

            else -> {}
        }
    }
}

/**
 * Draws the voice icon with an optional 14dp badge picked from iconState. Only MEDIA and MELON
 * pick a badge; other kinds leave telteVio null and draw just the icon.
 */
@Composable
fun BtnTeltevio(
    iconState: MediaKind,
    onClick: (() -> Unit)? = null,
) {
    // A null value means no badge. It also selects the wider end padding below.
    var telteVio: Int? = null
    when (iconState) {
        MediaKind.MEDIA -> {
            telteVio = DrawableIds.ic_16_search_media
        }

        MediaKind.MELON -> {
            telteVio = DrawableIds.ic_16_search_melon
        }

        else -> {}
    }

    // Without a badge the end padding is 12dp, the same as a plain button. With a badge it is 3dp,
    // because the badge already sticks out past the icon.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(end = if (telteVio == null) 12.dp else 3.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Only this 24dp image has the click handler; the badge image below has none.
        Image(
            painter = painterResource(id = DrawableIds.ic_24_voice),
            contentDescription = "icon",
            modifier = Modifier
                .size(24.dp)
                .clipToBounds()
                .singleClickable(onClick = {
                    onClick?.invoke()
                }),
        )

        if (telteVio != null) {
            // With 18dp start padding, the badge spans 18dp to 32dp horizontally, reaching past
            // the 24dp icon's right edge. Its 18dp bottom padding gives it a 32dp total height,
            // which the centred box places with its top 4dp above the icon's top.
            Image(
                painter = painterResource(id = telteVio),
                contentDescription = "카카오i",
                modifier = Modifier
                    .padding(start = 18.dp, bottom = 18.dp)
                    .size(14.dp),
            )
        }
    }
}

/**
 * Centres a 24dp back icon in a box whose size and click handling come entirely from the caller's
 * modifier. SearchBar passes 48dp and a singleClickable.
 */
@Composable
fun BackButton(modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(id = DrawableIds.ic_24_back_black),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
        )
    }
}

/**
 * Stateless search bar: the caller owns textState and must feed each onTextChanged value back in
 * for typing to show. The width parameter has no default, and passing 0.dp means fill the
 * available width.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
    elevation: Dp = 0.dp,
    width: Dp,
    hint: String = stringResource(id = StringIds.hint_search_default),
    textState: TextFieldValue,
    uiState: SearchStep,
    showVoice: Boolean = true,
    iconState: MediaKind? = null,
    enabled: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    onTextChanged: (TextFieldValue) -> Unit,
    onClickSearch: (String) -> Unit,
    onBackClick: (() -> Unit)? = null,
    onVoiceClick: (() -> Unit)? = null,
    onClickSearchByLoc: () -> Unit,
    onClearClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {

    // Only the Surface reads width; for example, 0.dp fills the parent and 320.dp fixes it at
    // 320dp.
    Surface(
        modifier = if (width == 0.dp) Modifier.fillMaxWidth() else Modifier.width(width = width),
        color = MaterialTheme.colors.background,
        elevation = elevation,
    ) {
        // The caller's modifier goes on this inner Column, not on the Surface, so it cannot change
        // the Surface's width.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = DimenRes.search_bar_height))
                    .padding(end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button and its 4dp leading spacer both appear only when onBackClick is
                // supplied.
                if (onBackClick != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    BackButton(
                        modifier = Modifier
                            .size(48.dp)
                            .singleClickable(onClick = { onBackClick() })
                    )
                }

                // The background comes before padding, so the 12dp start inset falls inside the
                // rounded grey area. weight(1f) gives the field whatever row width the back button
                // leaves. The focusRequester attached here is the one the LaunchedEffect below
                // focuses.
                val tfModifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { onFocusChanged(it.isFocused) }
                    .background(
                        color = colorResource(id = ColorRes.bg2),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .weight(1f)
                    .height(44.dp)
                    .padding(start = 12.dp)
                    .testTag("tv_input")
                    .semantics(mergeDescendants = true, properties = {
                        liveRegion = LiveRegionMode.Polite
                    })

                // onValueChange removes every "\n" before reporting, so pasted "a\nb" is sent as
                // "ab". copy keeps the incoming selection and composition. The search key sends
                // textState.text, the value last passed in, not the raw edit.
                BasicTextField(
                    value = textState,
                    onValueChange = { onTextChanged(it.copy(text = it.text.replace("\n", ""))) },
                    modifier = tfModifier,
                    enabled = enabled,
                    readOnly = false,
                    textStyle = body1Regular,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        onClickSearch(textState.text)
                    }),
                    singleLine = true,
                    cursorBrush = SolidColor(MaterialTheme.colors.primary),
                    decorationBox = { innerTextField ->
                        if (textState.text.isEmpty()) {
                            // The hint is emitted only while the text is empty. Its 11dp top and
                            // 9dp bottom padding place it vertically in the 44dp field.
                            Text(
                                modifier = Modifier.padding(top = 11.dp, bottom = 9.dp),
                                text = hint,
                                color = neutral3,
                                style = body1Regular,
                            )
                        }
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = textState.text,
                            innerTextField = {
                                if (!enabled) {
                                    // While disabled, the text is drawn by this Text instead of
                                    // the inner field so a long value ends in an ellipsis.
                                    Text(
                                        text = textState.text,
                                        modifier = Modifier
                                            .wrapContentHeight(),
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                } else {
                                    // While enabled, the real editable inner field is drawn.
                                    innerTextField()
                                }
                            },
                            enabled = enabled,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = remember { MutableInteractionSource() },
                            trailingIcon = {
                                ButtonContent(
                                    textState.text,
                                    uiState,
                                    showVoice,
                                    iconState,
                                    onVoiceClick,
                                    onClickSearchByLoc,
                                ) {
                                    // The clear action resets the text to an empty TextFieldValue
                                    // first, and then calls onClearClick if it is present, so that
                                    // callback sees the cleared state already requested.
                                    onTextChanged(
                                        TextFieldValue(
                                            ""
                                        )
                                    )
                                    onClearClick?.invoke()
                                }
                            },
                            contentPadding = PaddingValues(0.dp),
                        )
                    }
                )
            }


            // Extra content sits under the input row inside the same Column and Surface, sharing
            // its background and elevation.
            content?.invoke()
        }
    }
    // Keyed on Unit, so this runs once per entry into composition, not on recomposition. Effects
    // run after the composition is applied, so the requester is already attached to the text
    // field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * Preview entry point that composes TDesignTheme with false and an empty content lambda.
 */
@Composable
@Preview
fun SearchViewPreview() {
    TDesignTheme(false) {}
}
