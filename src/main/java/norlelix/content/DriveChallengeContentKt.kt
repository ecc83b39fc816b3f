/*
 * Renders the driving-challenge section of a report screen, choosing its body from a UiState: a
 * header with a horizontal pager of challenge cards for content, shimmer placeholders while
 * loading, a header over an error box on failure, and nothing at all when empty.
 * DriveChallengeContent is the entry point; it wraps whichever body applies in a shared padded Box
 * and adds a divider band below it. Every tap goes back through one onClick callback as a
 * UiState.LinkState: Item with a challenge's link and title for a card, or Complete for the
 * completed-challenges row. Driver names pass through maxLengthName before being formatted into
 * the greeting string.
 */
package norlelix.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.drive4.NorleLixErrorContent
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import carowner.ui.MyInfoBannerPagerIndicator
import carowner.ui.NaviHorizontalPager
import carowner.ui.rememberNaviPagerState
import app.lorberen.MyChallenge.ChallengeData
import compose.extension.singleClickable
import androidx.compose.material.Text
import coil.compose.AsyncImage
import app.drive.ui.UiState
import ui.compose.screen.Shimmer

/**
 * 주행 챌린지 Section
 */
@Composable
internal fun DriveChallengeContent(
    driveChallenge: UiState,
    onClick: (UiState.LinkState) -> Unit,
) {
    // UiState 상태에 따라 표출하는 데이터가 달라서 예외처리 함.
    if (driveChallenge != UiState.Empty) {
        // The 32dp top and 24dp bottom padding applies to every non-empty state, so loading, error
        // and content bodies keep the same outer spacing.
        Box(modifier = Modifier.padding(top = 32.dp, bottom = 24.dp), contentAlignment = Alignment.TopStart) {
            when (driveChallenge) {
                is UiState.Content -> {
                    DriveChallenge(content = driveChallenge, onClick = onClick)
                }
                UiState.Loading -> {
                    DriveChallengeLoading()
                }
                is UiState.Error -> {
                    DriveChallengeError(name = driveChallenge.name)
                }
                // This branch is never reached, because the enclosing check already excludes
                // Empty.
                UiState.Empty -> {}
            }
        }
        // This 8dp bg2 band sits below the box and is drawn only for the non-empty states.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(DesignColorPalette.bg2)
        )
    }
}

/**
 * Lays out the greeting and title, then the challenge pager, then a row holding the page indicator
 * and, for registered users, the completed-challenges link.
 */
@Composable
internal fun DriveChallenge(content: UiState.Content, onClick: (UiState.LinkState) -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            text = stringResource(
                StringResourceIds.driving_report_user_name, content.name.maxLengthName()
            ),
            color = DesignColorPalette.primary1,
            style = body1Bold
        )

        Text(
            modifier = Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 20.dp),
            text = stringResource(StringResourceIds.driving_report_challenge_title),
            color = DesignColorPalette.neutral1,
            style = headlineBold
        )

        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The list size is the pager's page count, so an empty challenges list yields a pager
            // with zero pages.
            val challengeSize: Int = content.challenges.size
            val naviPagerState = rememberNaviPagerState()
            val imgWidth = when (challengeSize) {
                // A single card spans the screen minus the pager's 20dp side padding, for example
                // 412dp becomes 372dp. With several cards, screens of 390dp or more cap the card
                // at 350dp (412dp gives 350dp, leaving the next card partly visible), while
                // narrower screens fall back to width minus 40dp (360dp gives 320dp).
                1 -> LocalConfiguration.current.screenWidthDp.dp - 40.dp
                else -> if (LocalConfiguration.current.screenWidthDp >= 390) 350.dp else LocalConfiguration.current.screenWidthDp.dp - 40.dp
            }
            // This width does not depend on the challenge count. Because width() stays within its
            // parent's constraints, the image cannot be wider than the card minus the card's 64dp
            // of horizontal padding.
            val contentImgWidth = if (LocalConfiguration.current.screenWidthDp >= 390) 350.dp else LocalConfiguration.current.screenWidthDp.dp - 40.dp
            // The same 8dp value is used for itemSpacing and for the horizontal arrangement, so
            // both keep the same gap between cards.
            val pageSpacing = 8.dp

            NaviHorizontalPager(
                pageCount = challengeSize,
                state = naviPagerState,
                itemSpacing = pageSpacing,
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(pageSpacing, Alignment.Start),
                modifier = Modifier.fillMaxWidth()
            ) { index ->
                val challenge = content.challenges[index]
                // bgColor must be a string android.graphics.Color.parseColor accepts, such as
                // "#ffffff"; any other value throws while this card is being composed.
                Box(
                    modifier = Modifier
                        .width(imgWidth)
                        .background(
                            color = Color(android.graphics.Color.parseColor(challenge.bgColor)), shape = RoundedCornerShape(12.dp)
                        )
                        .singleClickable {
                            // singleClickable comes before padding in the chain, so the whole
                            // card, including its 32dp side padding, responds to taps.
                            onClick(
                                UiState.LinkState.Item(
                                    linkUrl = challenge.linkUrl,
                                    name = challenge.title
                                )
                            )
                        }
                        .padding(
                            start = 32.dp,
                            end = 32.dp
                        ), contentAlignment = Alignment.TopStart
                ) {
                    // FillWidth scales the image to the available width and keeps its aspect
                    // ratio. The card Box sets no height, so the card's height follows from the
                    // image.
                    AsyncImage(
                        model = challenge.imgLinkUrl,
                        contentDescription = "challge image",
                        modifier = Modifier
                            .width(contentImgWidth)
                            .align(Alignment.Center)
                            .fillMaxSize(),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillWidth
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        end = 20.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The indicator reads the same naviPagerState that drives the pager, so it follows
                // the page currently shown.
                MyInfoBannerPagerIndicator(naviPagerState)
                // The weighted spacer takes up the leftover width, which pushes the completed link
                // to the row's end.
                Spacer(modifier = Modifier.weight(1f))

                // The completed-challenges link appears only when isRegistered is true; otherwise
                // the row holds only the indicator.
                if (content.isRegistered) {
                    Row(modifier = Modifier
                        .wrapContentWidth()
                        .singleClickable {
                            // Complete carries no URL or name, so the receiver of onClick decides
                            // where this link leads.
                            onClick(UiState.LinkState.Complete)
                        },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(StringResourceIds.driving_report_challenge_complite_show_text),
                            color = DesignColorPalette.neutral2,
                            style = body2Regular
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Image(
                            painter = painterResource(id = DrawableIds.ic_16_arrow_right_blue),
                            contentDescription = "ic arrow",
                            colorFilter = ColorFilter.tint(DesignColorPalette.neutral3)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the same greeting and title as the content layout, followed by a fixed-height grey box
 * with an error message in place of the pager. The header texts end up 40dp from the edges,
 * because their own 20dp padding adds to the column's 20dp.
 */
@Composable
internal fun DriveChallengeError(name: String) {
    Column(
        modifier = Modifier.padding(start = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            text = stringResource(
                StringResourceIds.driving_report_user_name, name.maxLengthName()
            ),
            color = DesignColorPalette.primary1,
            style = body1Bold
        )

        Text(
            modifier = Modifier.padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 20.dp),
            text = stringResource(StringResourceIds.driving_report_challenge_title),
            color = DesignColorPalette.neutral1,
            style = headlineBold
        )

        // Padding comes before height, clip and background, so the rounded grey area is exactly
        // 320dp tall, with 20dp above it and 14dp below it outside the background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 20.dp,
                    bottom = 14.dp
                )
                .height(320.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(color = DesignColorPalette.bg2),
            contentAlignment = Alignment.TopStart
        ) {
            // The error message is centered inside the grey box.
            NorleLixErrorContent(modifier = Modifier.align(Alignment.Center), text = stringResource(StringResourceIds.driving_report_error_challenge_msg))
        }
    }
}

@Composable
private fun DriveChallengeLoading() {
    // Loading placeholder: a 170x24dp shimmer bar stands in for the header, followed by a 280dp
    // rounded grey block that stands in for the pager.
    Column(
        modifier = Modifier.padding(
            start = 20.dp, end = 20.dp, bottom = 38.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Shimmer(modifier = Modifier.size(170.dp, 24.dp))
        // Padding comes before height and background here as well, so the 21dp gap sits above the
        // 280dp grey area and is not painted.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 21.dp)
                .height(280.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(color = DesignColorPalette.bg2)
        )
    }
}

// 16자 넘으면 ... 붙이기 위해서
private fun String.maxLengthName(): String {
    // The length counts UTF-16 chars. A 20-char name drops its last 4 chars and gains "...", which
    // gives 19 chars; a name of exactly 16 chars is returned unchanged.
    return if (this.length > 16) {
        this.dropLast(this.length - 16).plus("...")
    } else {
        this
    }
}

/**
 * The preview uses a single registered challenge, so it shows the one-card width branch and the
 * completed-challenges link.
 */
@Preview
@Composable
private fun DriveChallengePreview() {
    TDesignTheme {
        DriveChallenge(
            content = UiState.Content(
                isRegistered = true,
                name = "테스트운전자이름",
                continueCount = 0,
                continueTotalCount = 0,
                finishCount = 0,
                challenges = listOf(
                    ChallengeData(
                        id = 0,
                        imgLinkUrl = "https://images.example/challenge/character.png",
                        title = "연비 1위에 도전하세요! 매주 월요일 최신화 되는 지역별 1위 후륜 차량에 도전하세요!",
                        linkUrl = "https://link.example",
                        bgColor = "#ffffff",
                        join = true
                    )
                )
            ),
            onClick = {}
        )
    }
}
