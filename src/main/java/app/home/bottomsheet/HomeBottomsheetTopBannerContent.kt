/*
 * Renders the top banner of the home bottom sheet in six forms: default, loading, active drive,
 * ticket in use, alert, and vertical ad. It also holds helpers that run a callback on a repeating
 * cycle or on each lifecycle resume, and a container that cycles an index with an enter animation.
 * The in-use banner keeps its elapsed-time text current through ContentUpdateTimer. That timer
 * refreshes the text when the model changes, once a minute for five minutes while resumed, and
 * again on every resume, then calls the reload callback. The sample models at file level feed the
 * preview, which stacks every variant.
 */
package app.home.bottomsheet

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.graphics.Color as AndroidColor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import app.design.typography.body1Bold
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.caption2Bold
import app.design.typography.DesignColorPalette
import app.drive.common.toTimeString
import app.place.PlaceInfo
import app.home.state.Banner.AlertBanner
import app.home.state.Banner.VerticalActiveBanner
import app.home.state.Banner.VerticalInUseBanner
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.res2.StringIds
import app.design.DrawableResources
import app.data.VerticalBanner
import compose.extension.singleClickable
import ui.compose.screen.Shimmer

/**
 * 하단 시트 top banner에서 쓰는 주기 실행과 화면 재개 시 동작을 모아 둡니다.
 */
internal object HomeBottomsheetTopBannerContent {
    // 크기의 4분의 1을 돌려줍니다.
    val quarterOffset: (Int) -> Int = { it / 4 }

    // 버튼 역할을 semantics에 지정합니다.
    val buttonRoleSemantics: SemanticsPropertyReceiver.() -> Unit = { role = Role.Button }

    /**
     * Registers an observer that invokes the current action each time owner resumes. It returns a
     * handle that, when disposed, cancels whatever job timerJob holds and removes that observer.
     * The result type fits the return value of a DisposableEffect block. This function never
     * starts or assigns timerJob itself, so the caller must store its own job there for dispose to
     * cancel it.
     */
    fun autoScrollOnResume(
        owner: LifecycleOwner,
        action: State<() -> Unit>,
        timerJob: MutableState<Job?>,
    ): DisposableEffectResult {
        val observer = ResumeLaunchObserver(action)
        owner.lifecycle.addObserver(observer)
        // The handle keeps the same observer instance that was added, which lets dispose remove
        // exactly that registration.
        return JobCancelHandle(owner, observer, timerJob)
    }

    /**
     * Holds the settings for a repeating cycle that runs inside a coroutine, where run suspends
     * until that coroutine is cancelled. Both callbacks are State holders read through .value at
     * call time, so the latest lambda runs without restarting the loop.
     */
    internal class PeriodicAction(
        private val count: Int,
        private val delayMillis: Long,
        private val owner: LifecycleOwner,
        private val action: State<() -> Unit>,
        private val reloadAction: State<() -> Unit>,
    ) {
        // delayMillis마다 action을 count번 실행한 뒤 reloadAction을 한 번 실행합니다.
        // 두 동작 모두 RESUMED 상태일 때만 호출됩니다.
        suspend fun run() {
            // Counts how many action slots of the current cycle have passed. It goes up even when
            // the lifecycle is not resumed and the action is skipped, so a cycle always lasts
            // count delays.
            var savedIndex = 0
            while (true) {
                if (savedIndex < count) {
                    // The delay comes before the resumed check, so the state is tested at the
                    // moment the action would run, not when the wait began.
                    delay(delayMillis)
                    if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        action.value.invoke()
                    }
                    savedIndex++
                } else {
                    // Reload happens right after the last action slot with no extra delay. With
                    // count 5 and delayMillis 60000, the action can run at 1, 2, 3, 4 and 5
                    // minutes, reload runs at 5 minutes, and the next cycle's first action comes
                    // at 6 minutes.
                    if (owner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        reloadAction.value.invoke()
                    }
                    savedIndex = 0
                }
            }
        }
    }

    /**
     * Runs the action each time the observed lifecycle reaches onResume, including the first
     * resume after registration. It reads action.value when the coroutine runs, so it always uses
     * the newest lambda.
     */
    private class ResumeLaunchObserver(
        private val action: State<() -> Unit>,
    ) : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // The call is launched in the owner's lifecycleScope instead of being run inline. The
            // work is therefore tied to that lifecycle and is cancelled when the lifecycle is
            // destroyed.
            owner.lifecycleScope.launch {
                action.value.invoke()
            }
        }
    }

    /**
     * Disposal handle returned by autoScrollOnResume. It pairs the observer with the timer job
     * slot so that both are torn down together.
     */
    private class JobCancelHandle(
        private val lifecycleOwner: LifecycleOwner,
        private val observer: ResumeLaunchObserver,
        private val timerJob: MutableState<Job?>,
    ) : DisposableEffectResult {
        override fun dispose() {
            // If no job was ever stored, the safe call does nothing, and the observer is still
            // removed.
            timerJob.value?.cancel()
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Sample active-drive model for the preview. Its time is 3600, which TopBannerActiveContent
 * divides by 60 to get 60 before formatting.
 */
val testActiveModel = VerticalActiveBanner(
    id = null,
    badgeText = "주차중",
    title = "1시간 30분",
    time = 60*60,
    landingUrl = "",
    place = PlaceInfo(
        name = "aaa",
        x = 10,
        y = 20
    )
)

/**
 * Sample in-use model. enteredAt is the moment of creation, so formatEnteredTime starts near 0
 * minutes instead of falling back to the title.
 */
val testInUseModel = VerticalInUseBanner(
    iconUrl = "https://images.example/foundation/shape/roundedcornershape.png",
    badgeText = "주차중",
    title = "1시간 30분",
    content = "3시간권",
    productCode = null,
    landingUrl = "",
    description = null,
    enteredAt = Date()
    )

/**
 * Sample ad model with isLottie false, so the preview takes the AsyncImage branch of
 * TopBannerVerticalAdContent.
 */
val testVerticalModel = VerticalBanner(
    id = 0,
    title = "1시간 30분",
    subTitle = "3시간권",
    productCode = "",
    keyImgUrl = "https://images.example/foundation/shape/roundedcornershape.png",
    landingUrl = "",
    isLottie = false
    )

/**
 * Sample alert model whose badgeUrl is loaded by AsyncImage, with the drawable placeholder shown
 * while loading.
 */
val testAlertBannerModel = AlertBanner(
    id = "1",
    type = AlertBanner.AlertType.DEFAULT,
    title = "댐방류 !!",
    subTitle = "문제있음!",
    badgeUrl = "https://images.example/foundation/shape/roundedcornershape.png",
    startDate = null,
    endDate = null,
    landingUrl = ""
)

/**
 * 베너 자동 슬라이드 기능
 * @param lastIndex upper bound of the shown index
 * @param content composable content
 */
@Composable
fun BannerAutoSlideContent(
    lastIndex: Int,
    content: @Composable (index: Int) -> Unit
) {
    // Index handed to content. It stays in 0..lastIndex because of the wrap check in the loop
    // below.
    var currentIndex by remember { mutableStateOf(0) }
    // Keyed on currentIndex, so every index change creates a fresh state that starts hidden and
    // targets visible. That is what replays the enter animation for each new item; with a single
    // shared state the animation would play only once.
    val visible1 = remember(currentIndex) {
        MutableTransitionState(false).apply {
            targetState = true
        }
    }
    // Keyed on Unit, so the loop starts once per entry into composition and is not restarted by
    // recomposition. The first switch comes 4000 ms after the banner appears, then one switch
    // every 4000 ms.
    LaunchedEffect(Unit) {
        delay(4000)

        while (true) {
            // With lastIndex 2 the shown index runs 0, 1, 2, 0, 1 and so on. With lastIndex 0, the
            // index becomes 1 and is reset to 0 in the same step, so no frame sees the change and
            // the animation does not replay.
            currentIndex = currentIndex.inc()
            if (currentIndex > lastIndex)  {
                currentIndex = 0
            }

            delay(4000)
        }
    }

    // Slide and fade both take 800 ms. Each item starts a quarter of its own height below its
    // place, so a 200 px tall item starts 50 px lower. With ExitTransition.None, the old item
    // gives way at once and only the new one animates in.
    AnimatedVisibility(
        visibleState = visible1, enter = slideInVertically(
            animationSpec = tween(durationMillis = 800),
            initialOffsetY = { (it/4)}
        ) + fadeIn(animationSpec = tween(durationMillis = 800), initialAlpha = 0f),
        exit =  ExitTransition.None
    ) {

        // content reads the same currentIndex state that keys visible1, so the item and its
        // animation state always change together.
        content.invoke(currentIndex)
    }


}

/**
 * Stacks every banner variant in one column, using the sample models and empty callbacks, so all
 * forms can be compared side by side.
 */
@Composable
private fun TopBannerPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TopBannerDefaultContent()
        TopBannerLoading()
        TopBannerActiveContent(testActiveModel, {},{})
        TopBannerInUseContent(testInUseModel, {},{})
        TopBannerAlertContent(testAlertBannerModel, {},{})
        // The ad banner draws no border or fill of its own, so the background composable is placed
        // first in the same Box and the ad content is drawn over it.
        Box(contentAlignment = Alignment.TopStart) {
            TopBannerVerticalAdContentBackground()
            TopBannerVerticalAdContent(testVerticalModel, {})
        }
    }
}

/**
 * Calls [updater] whenever [model] changes and runs a timer job while the lifecycle is resumed.
 */
@Composable
fun ContentUpdateTimer(
    model: VerticalInUseBanner,
    duration: Duration,
    interval: Int,
    updater: () -> Unit,
    reLoader: () -> Unit
) {
    // Captures the owner in place at this point of the composition. Both effects below check and
    // observe this same lifecycle.
    val lifecycle = LocalLifecycleOwner.current
    // Slot for the running timer coroutine. It is read and replaced by the model effect and
    // cancelled by the disposal below.
    var timerJob by remember { mutableStateOf<Job?>(null) }
    // rememberUpdatedState lets the long-running coroutine and the observer call the newest
    // updater and reLoader without the effects being restarted.
    val action by rememberUpdatedState(updater)
    val reloadAction by rememberUpdatedState(reLoader)

    // Restarts each time model changes, which cancels the previous effect scope and any timer
    // launched inside it.
    LaunchedEffect(model) {
        // Cancels the stored job explicitly before anything runs again, so at most one timer is
        // active.
        timerJob?.cancel()
        // Refreshes once right away, so a new model shows current text before the first tick.
        action.invoke()
        // If the screen is not resumed when the model arrives, no timer starts at all; later
        // resumes only trigger single refreshes through the observer below.
        if (lifecycle.lifecycle.currentState != Lifecycle.State.RESUMED) {
            return@LaunchedEffect
        }


        // A model without enteredAt has no elapsed time to tick, so only the single refresh above
        // happens.
        if (model.enteredAt != null) {
            // Repeats interval times. Each pass waits duration, checks the lifecycle, and then
            // updates. With duration 1 minute and interval 5, updates happen at minutes 1 through
            // 5 and reload follows at minute 5.
            timerJob = launch {
                repeat(interval) {
                    delay(duration)
                    // Leaving the resumed state ends this job for good, so neither the remaining
                    // ticks nor the reload run.
                    if (lifecycle.lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return@launch
                    }
                    action.invoke()
                }
                // Runs only after every tick has completed while resumed.
                reloadAction.invoke()
            }
        }
    }

    // Keyed on the lifecycle owner, so the observer is moved if the owner changes. ON_RESUME only
    // refreshes the text; it does not start a new timer.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    action.invoke()
                }
                else -> {}
            }
        }
        lifecycle.lifecycle.addObserver(observer)
        // Removes the observer, cancels the timer and clears the slot so that no stale job remains
        // when the composable leaves.
        onDispose {
            lifecycle.lifecycle.removeObserver(observer)
            timerJob?.cancel()
            timerJob = null
        }
    }

}

/**
 * 활성화 뷰
 * @param model  VerticalActiveBanner
 * @param bannerClickAction callback Banner onClick
 * @param driveBtnClickAction callback Drive Banner onClick
 */
@Composable
fun TopBannerActiveContent(
    model: VerticalActiveBanner,
    bannerClickAction: () -> Unit,
    driveBtnClickAction: () -> Unit
) {
    // The whole row calls driveBtnClickAction. The drive icon box at the end has no handler of its
    // own, so taps on it reach this row-level handler.
    Row(modifier = Modifier
        .border(
            width = 1.dp, color = DesignColorPalette.primary1_2, shape = RoundedCornerShape(10.dp)
        )
        .fillMaxWidth()
        .height(72.dp)
        .background(
            Color(0xFFF6F9FF), RoundedCornerShape(10.dp)
        )
        .padding(
            start = 16.dp,
            end = 16.dp
        )
        .singleClickable {
            driveBtnClickAction.invoke()
        },
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {

        // The text column takes all width left beside the drive box and has its own click handler.
        // Taps on the text area therefore call bannerClickAction.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .singleClickable {
                    bannerClickAction.invoke()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Title row: the badge pill, then the title, which ellipsizes within the remaining
            // width.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .background(
                            color = DesignColorPalette.primary7,
                            shape = RoundedCornerShape(60.dp)
                        )
                        .padding(
                            start = 8.dp,
                            top = 2.dp,
                            end = 8.dp,
                            bottom = 2.dp
                        )
                ) {
                Text(
                    model.badgeText,
                    color = Color.White,
                    style = caption2Bold,
                    maxLines = 1
                )
                }
                Text(
                    model.title,
                    color = DesignColorPalette.neutral1,
                    style = body1Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // An invisible copy of the badge, with the same text, padding and style, drawn in
                // transparent. It takes the badge's exact width, so the time text below starts
                // where the title above starts.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(60.dp)
                        )
                        .padding(
                            start = 8.dp,
                            top = 2.dp,
                            end = 8.dp,
                            bottom = 2.dp
                        )
                ) {
                    Text(
                        model.badgeText,
                        color = Color.Transparent,
                        style = caption2Bold,
                        maxLines = 1
                    )
                }
                // The via-time label and formatted time are joined with a space. model.time is
                // divided by 60 before toTimeString, so the sample value 3600 becomes 60.
                Text(
                    stringResource(StringIds.aroundinfo_via_time) + " " + (model.time/60).toTimeString(),
                    color = DesignColorPalette.neutral1,
                    style = body2Regular,
                    maxLines = 1
                )

                // The divider and description appear only when description is not null. The
                // divider color uses an ARGB string whose alpha byte is 0x29, about 16 percent
                // opacity.
                model.description?.let { description ->
                    Divider(
                        Modifier
                            .padding(start = 4.dp, end = 0.dp)
                            .height(15.dp)
                            .width(1.dp),
                        color = Color(AndroidColor.parseColor("#29262D39"))
                    )
                    Text(
                        description, color = DesignColorPalette.neutral1, style = body2Regular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.padding(start = 4.dp
                        )
                    )
                }
            }
        }

        // The box is 48 by 40 dp. Padding of 17 + 15 dp horizontally and 12 + 12 dp vertically
        // leaves exactly 16 by 16 dp, matching the icon size.
        Box(
            Modifier
                .width(48.dp)
                .height(40.dp)
                .background(
                    DesignColorPalette.primary1, RoundedCornerShape(20.dp)
                )
                .padding(start = 17.dp, top = 12.dp, end = 15.dp, bottom = 12.dp)
                .align(Alignment.CenterVertically),
        ) {
            Image(
                painterResource(id = DrawableResources.navi_ic_16_drive),
                contentDescription = null,
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * 알림 베너
 * @param model AlertBanner
 * @param removeAction callback close button onClick
 * @param action callback Banner onClick
 */
@Composable
fun TopBannerAlertContent(
    model: AlertBanner,
    removeAction: () -> Unit,
    action: () -> Unit
) {
    // singleClickable comes before padding in the chain, so the padded edges of the banner are
    // clickable too.
    Box(modifier = Modifier
        .border(
            width = 1.5f.dp, color = DesignColorPalette.primary5, shape = RoundedCornerShape(10.dp)
        )
        .fillMaxWidth()
        .height(72.dp)
        .background(
            DesignColorPalette.primary2,
            RoundedCornerShape(10.dp)
        )
        .singleClickable {
            action.invoke()
        }
        .padding(
            start = 16.dp, end = 8.dp
        )
    ) {
        // The 30 dp end padding keeps text out of the area where the close icon is aligned to the
        // end.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The badge loads from badgeUrl, with the drawable placeholder painted until the image
            // arrives.
            AsyncImage(model = ImageRequest.Builder(LocalContext.current).data(model.badgeUrl).build(),
                placeholder = painterResource(DrawableIds.ic_52_category_navi)
                ,
                contentDescription = "ic",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                .size(52.dp, 52.dp))
            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight with fill false lets the title shrink so the subtitle keeps its line
                // inside the fixed 72 dp height.
                Text(
                    model.title,
                    color = DesignColorPalette.primary5,
                    style = body1Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                Text(
                    model.subTitle,
                    color = DesignColorPalette.neutral1,
                    style = body2Regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // The click handler is applied before the 8 dp padding, so the tappable area is 16 + 8 + 8
        // = 32 dp square, while the icon drawn is 16 dp. A tap here calls removeAction rather than
        // the banner action.
        Image(
            painter = painterResource(DrawableResources.navi_ic_16_close_white),
            contentDescription = null,
            modifier = Modifier
                .singleClickable {
                    removeAction.invoke()
                }
                .padding(8.dp)
                .width(16.dp)
                .height(16.dp)
                .align(Alignment.CenterEnd),
            colorFilter = ColorFilter.tint(DesignColorPalette.neutral1),
        )
    }
}

/**
 * 기본 베너
 */
@Composable
fun TopBannerDefaultContent() {
    // stringResource is composable and cannot be called inside the semantics lambda, so the label
    // is read here and captured.
    val contentDescription = stringResource(id = StringResourceIds.label_home_voice_search_direct)
    // Unlike the other variants, the default banner has no click handler; it only exposes the
    // description to accessibility services.
    Row(modifier = Modifier
        .border(
            width = 1.dp, color = DesignColorPalette.primary1_2, shape = RoundedCornerShape(10.dp)
        )
        .fillMaxWidth()
        .height(72.dp)
        .background(
            Color(0xFFF6F9FF), RoundedCornerShape(10.dp)
        )
        .padding(
            start = 16.dp
        )
        .semantics {
            this.contentDescription = contentDescription
        },
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = DrawableIds.ic_52_category_navi),
            contentDescription = null,
            modifier = Modifier
                .width(52.dp)
                .height(52.dp),
            contentScale = ContentScale.Crop,
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(StringResourceIds.home_banner_container_default_title),
                color = DesignColorPalette.neutral1,
                style = body2Bold,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                stringResource(StringResourceIds.home_banner_container_default_subtitle),
                color = DesignColorPalette.neutral3,
                style = caption1Regular,
                maxLines = 1,
                modifier = Modifier.padding(start = 0.dp, top = 2.dp)
            )
        }
    }
}

/**
 * 주차권 사용중 베너
 * @param model VerticalInUseBanner
 * @param reloadBannerContent callback reload banner content
 * @param action callback Banner onClick
 */
@Composable
fun TopBannerInUseContent(
    model: VerticalInUseBanner,
    reloadBannerContent: () -> Unit,
    action: () -> Unit,

    ) {
    // Seeded once from the first model and not keyed on model. ContentUpdateTimer calls the
    // updater right away whenever model changes, which replaces this text with the new model's
    // value.
    var updateView by remember { mutableStateOf(formatEnteredTime(model)) }

    // The whole box, including its padding, calls action; this banner has no separate close
    // control.
    Box(modifier = Modifier
        .border(1.dp, DesignColorPalette.primary1_2, RoundedCornerShape(10.dp))
        .fillMaxWidth()
        .height(72.dp)
        .background(Color(0xFFF6F9FF), RoundedCornerShape(10.dp))
        .padding(
            start = 16.dp,
            end = 16.dp
        )
        .singleClickable {
            action.invoke()
        }
    ) {
        // The 38 dp end padding leaves room for the arrow image aligned at the end of the box.
        Row(modifier = Modifier
            .fillMaxHeight()
            .padding(
                end = 38.dp
            ),
            verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(model.iconUrl)
                    .build(),
                placeholder = painterResource(DrawableIds.ic_52_category_navi),
                contentDescription = "ic",
                contentScale = ContentScale.Fit,
                modifier = Modifier.size(52.dp, 52.dp)
            )

            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .background(
                                color = DesignColorPalette.primary1,
                                shape = RoundedCornerShape(60.dp)
                            )
                            .padding(
                                start = 8.dp,
                                top = 2.dp,
                                end = 8.dp,
                                bottom = 2.dp
                            )
                    ) {
                        Text(
                            model.badgeText,
                            color = Color.White,
                            style = caption2Bold,
                            maxLines = 1
                        )
                    }
                    // Shows the elapsed-time text that the timer rewrites each minute, or the
                    // title when enteredAt is null.
                    Text(
                        updateView,
                        color = DesignColorPalette.neutral1,
                        style = body2Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 2.dp)
                    )
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        model.content,
                        color = DesignColorPalette.neutral2,
                        style = caption1Regular,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The divider and description appear only when description is not null. The
                    // description color shares its RGB with the divider but is fully opaque.
                    model.description?.let { description ->
                        Divider(
                            Modifier
                                .padding(start = 4.dp)
                                .height(15.dp)
                                .width(1.dp),
                            color = Color(AndroidColor.parseColor("#29262D39"))
                        )
                        Text(
                            description,
                            maxLines = 1,
                            style = TextStyle(
                                color = Color(AndroidColor.parseColor("#262D39")),
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 20.sp
                            ),
                            modifier = Modifier.padding(start = 4.dp)
                        )
                    }
                }
            }
        }

        // Arrow is 8 by 16 dp with 1 dp padding, centered at the end. It is purely visual, since
        // the click belongs to the enclosing box.
        Image(
            painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(1.dp)
                .width(8.dp)
                .height(16.dp)
                .align(Alignment.CenterEnd),
        )
    }

    // Refreshes the text every minute for five minutes, then calls reloadBannerContent. It also
    // refreshes at once when the model changes and on each resume.
    ContentUpdateTimer(
        model,
        duration = 1.minutes,
        interval = 5,
        updater = { updateView = formatEnteredTime(model) },
        reLoader = reloadBannerContent
    )
}

/**
 * Loading View
 */
@Composable
fun TopBannerLoading() {
    // Uses the same 72 dp frame as the real banners, so swapping loading for content does not
    // shift the layout.
    Row(modifier = Modifier
        .border(1.dp, DesignColorPalette.primary1_2, RoundedCornerShape(10.dp))
        .fillMaxWidth()
        .height(72.dp)
        .background(Color(0xFFF6F9FF), RoundedCornerShape(10.dp))
        .padding(
            start = 16.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circle stands in for the 52 dp icon; the two bars below stand in for the title and
        // subtitle.
        Shimmer(modifier = Modifier.size(52.dp), shape = CircleShape)
        Column(
            modifier = Modifier
                .weight(1F)
                .padding(end = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Shimmer(modifier = Modifier
                .fillMaxWidth(fraction = 1F)
                .height(16.dp))
            // The second bar spans 60 percent of the column width, so it reads as a shorter
            // subtitle line.
            Shimmer(modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(fraction = 0.6F)
                .height(12.dp))
        }
    }
}

@Composable
fun TopBannerVerticalAdContent(model: VerticalBanner, action: () -> Unit) {
    // The whole content box calls action. It has no border or background;
    // TopBannerVerticalAdContentBackground supplies those when placed underneath.
    Box(modifier = Modifier
        .height(72.dp)
        .padding(
            start = 16.dp,
            end = 16.dp
        )
        .singleClickable {
            action.invoke()
        }
        .semantics {
            // Marks the clickable box as a button for accessibility services.
            role = Role.Button
        }) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 38.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isLottie chooses how keyImgUrl is rendered: as a Lottie animation loaded from the
            // URL, or as a static image. A null URL is passed as an empty string in both branches.
            if (model.isLottie) {
            val composition by rememberLottieComposition(
                LottieCompositionSpec.Url(model.keyImgUrl ?: "")
            )
            // iterations set to Int.MAX_VALUE keeps the animation looping for as long as it is
            // shown.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(52.dp, 52.dp), iterations = Int.MAX_VALUE
            )
            } else {
                // No placeholder is given here, unlike the alert and in-use banners, so nothing is
                // drawn until the image loads.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(model.keyImgUrl ?: "")
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(52.dp, 52.dp)
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Null title and subTitle are shown as empty strings, so the two text rows keep
                // their place in the layout.
                Text(
                    model.title ?: "",
                    color = DesignColorPalette.neutral1,
                    style = body2Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    model.subTitle ?: "",
                    color = DesignColorPalette.neutral2,
                    style = caption1Regular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The arrow sits in the 38 dp space kept free by the row's end padding. It has no handler
        // of its own; taps on it reach the box's click action.
        Image(
            painter = painterResource(DrawableResources.navi_ic_16_arrow_right_big_black_02),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(1.dp)
                .width(8.dp)
                .height(16.dp)
                .align(Alignment.CenterEnd)
        )
    }
}

@Composable
fun TopBannerVerticalAdContentBackground() {
    // Draws only the frame and fill that the ad content leaves out, sized to the same 72 dp height
    // so the two line up when stacked in a Box.
    Box(
        modifier = Modifier
            .border(1.dp, DesignColorPalette.primary1_2, RoundedCornerShape(10.dp))
            .fillMaxWidth()
            .height(72.dp)
            .background(Color(0xFFF6F9FF), RoundedCornerShape(10.dp))
    ) {
    }
}

// Minutes since entry as text, or the title when no entry time is known
private fun formatEnteredTime(model: VerticalInUseBanner): String =
    model.enteredAt?.let {
        ((System.currentTimeMillis() - it.time) / 1000 / 60).toInt().toTimeString()
    } ?: model.title
