/*
 * Full-screen image viewer built with Compose over the items passed in ImagePagerArgs. onCreate
 * styles both system bars dark, then closes the screen with a toast if there are no items, and
 * otherwise hosts ImagePagerContent in a scaffold. ImagePagerContent keeps three pieces of state:
 * title, a 1-based page number and toolbar visibility. The pager's callbacks write that state, and
 * the top app bar and the bottom page counter read it. Both overlays fade in and out together on
 * the same visibility flag, which a tap on the pager toggles.
 */
package com.kakao.t.platformcore.presenter

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import appbar.DecacornFlatAppBar
import base.ui.BaseActivity
import content.setDecacornContent
import app.resources.provider.toast
import imagepager.ImagePager
import imagepager.ImagePagerItem
import imagepager.ImagePagerOption
import com.kakao.t.library.navigationcore.ImagePagerArgs
import resources.R
import scaffold.RenbezaScaffold
import unnamed.RenbezaTheme
import zoom.ZoomGestureOption

class ImagePagerActivity : BaseActivity() {
    /**
     * Each read goes back to the intent through the delegate, so the extras must still be present
     * whenever args is used.
     */
    private val args: ImagePagerArgs by ArgsPropertyDelegate()

    @Composable
    private fun ImagePagerContent() {
        // A fixed args.title wins; otherwise the first item's title is used, and indexing item 0
        // relies on onCreate having already rejected an empty list.
        val title = remember { mutableStateOf(args.title ?: args.imagePagerItems[0].title) }
        // Shown to the user 1-based; onPageSelected stores index + 1, so pager index 2 displays as
        // 3.
        val pageIndex = remember { mutableIntStateOf(1) }
        // rememberSaveable keeps the toolbar's shown or hidden state across activity recreation,
        // while title and pageIndex use plain remember and start from their initial values again.
        val showToolbar = rememberSaveable { mutableStateOf(true) }
        // Snapshot-state copy of the argument list, handed to the pager as its item source.
        val imagePagerItems = remember { mutableStateListOf<ImagePagerItem>().apply { addAll(args.imagePagerItems) } }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Page changes update the title and counter, while taps flip the toolbar flag shared
            // by both overlays.
            ImagePager(
                imagePagerItems = imagePagerItems,
                imagePagerOption = ImagePagerOption(args.title, args.initialViewIndex),
                zoomGestureOption = ZoomGestureOption(minScale = 0.5f),
                onPageSelected = { index, isFitCenter ->
                    title.value = args.title ?: args.imagePagerItems[index].title
                    pageIndex.intValue = index + 1

                    if (isFitCenter.not()) {
                        // The toolbar is forced visible only when the pager reports isFitCenter as
                        // false; when it is true, the current visibility is left as it is.
                        showToolbar.value = true
                    }
                },
                onTap = {
                    showToolbar.value = showToolbar.value.not()
                }
            )

            // statusBarsPadding keeps the app bar below the status bar, which edge-to-edge mode
            // otherwise lets content draw beneath.
            AnimatedVisibility(
                modifier = Modifier.statusBarsPadding(),
                visible = showToolbar.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The close icon on the left calls finish(); its ripple is unbounded, so it can
                // spread beyond the padded box.
                DecacornFlatAppBar(
                    textSubject = title.value,
                    stateColor = RenbezaTheme.colors.pageDimBg,
                    textColor = RenbezaTheme.colors.white1,
                    leftImageAsset = {
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(start = 16.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(bounded = false),
                                    onClick = { finish() }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                modifier = Modifier.defaultMinSize(minWidth = 24.dp),
                                painter = painterResource(id = R.drawable.ic_24_close_white),
                                contentDescription = null
                            )
                        }
                    }
                )
            }

            // The bottom padding of 32dp is applied outside navigationBarsPadding, so the counter
            // sits that far above the navigation bar inset.
            AnimatedVisibility(
                modifier = Modifier
                    .padding(bottom = 32.dp)
                    .align(Alignment.BottomCenter),
                visible = showToolbar.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Box(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .background(RenbezaTheme.colors.neutral3, RoundedCornerShape(22.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        modifier = Modifier.wrapContentWidth(),
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // The current page number is set in bold, ahead of the lighter " /
                                // total" part.
                                append(pageIndex.intValue.toString())
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = RenbezaTheme.colors.white2
                                )
                            ) {
                                append(" / ")
                                // The total comes from args, not from the remembered list; for
                                // example, the third of five items reads "3 / 5".
                                append(args.imagePagerItems.size.toString())
                            }
                        },
                        color = RenbezaTheme.colors.primary2,
                        style = RenbezaTheme.typography.body2
                    )
                }
            }
        }
    }

    /**
     * Both the status bar and the navigation bar get the dark style, using the same page_dim_bg
     * colour resolved from resources.
     */
    private fun setupEdgeToEdge() {
        val currentBackground = R.color.page_dim_bg
        enableEdgeToEdge(
            SystemBarStyle.dark(ContextCompat.getColor(this, currentBackground)),
            SystemBarStyle.dark(ContextCompat.getColor(this, currentBackground))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is configured before super.onCreate, ahead of whatever BaseActivity sets up
        // there.
        setupEdgeToEdge()
        super.onCreate(savedInstanceState)

        // This guard keeps ImagePagerContent from indexing into an empty list; a missing intent or
        // argument throws from the delegate at this read instead.
        if (args.imagePagerItems.isEmpty()) {
            toast(R.string.base_error_common)
            finish()
            return
        }

        // The black scaffold fills the area that the pager and its overlays draw on.
        setDecacornContent {
            RenbezaScaffold(
                containerColor = RenbezaTheme.colors.black1
            ) {
                ImagePagerContent()
            }
        }
    }
}
