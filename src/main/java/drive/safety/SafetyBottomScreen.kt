/*
 * Draws the bottom panel of the safe-driving screen: a finish card and a menu icon side by side,
 * sliding in from below when shown. The panel reads all its inputs from the state holder through
 * .value: visibility, orientation, night mode, low vision and the ui model. It handles no taps
 * itself. Each tap is forwarded to driveAction as a ScreenAction.MenuAction: OnClickFinish for the
 * card and OnClickMenu for the icon. Night colors and the night icon are used whenever night mode
 * or low vision is on.
 */
package drive.safety

import app.drive.model.ScreenAction
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.bottomsheet.RedDot
import compose.extension.advancedShadow
import vertical.common.compose.noRippleSingleClickable
import drive.viewmodel.DrawableIds
import app.drive.theme.navi_gray800
import app.drive.theme.navi_white

/**
 * 하단 영역에 안전운전 종료 버튼과 메뉴 버튼을 표시한다.
 */
@Composable
fun SafetyBottomScreen(
    modifier: Modifier,
    stateHolder: SafetyBottomStateHolder,
    driveAction: (ScreenAction) -> Unit
) {
    // Night 모드 계산
    val isNight = stateHolder.isNightMode.value || stateHolder.isLowVision.value

    // The caller's modifier applies only to this outer Box. Inside the animation, a local val with
    // the same name shadows it, so the panel's own size and shadow never merge with the caller's.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Both offset lambdas return the content's full height, so the panel starts just below its
        // own bottom edge and leaves the same way, with each direction taking 300 ms. Once
        // isVisible turns false, the content leaves composition after the exit slide ends.
        AnimatedVisibility(visible = stateHolder.isVisible.value, enter = slideInVertically(initialOffsetY = { it }, animationSpec = tween(300)), exit = slideOutVertically(targetOffsetY = { it }, animationSpec = tween(300))) {

            // Portrait stretches the panel across the available width, while landscape uses the
            // fixed landscapeWidth. Both use the holder's height and the same shadow. Padding
            // comes before the size, so the 10 dp sits outside the panel: in portrait inside a 360
            // dp wide Box, the panel itself is 340 dp wide. The shadow is applied last, so it
            // wraps the sized panel.
            val modifier = if (stateHolder.isPortrait.value) Modifier.padding(horizontal = 10.dp).fillMaxWidth().height(SafetyBottomStateHolder.height).advancedShadow(color = Color.Black, alpha = 0.1f, shadowBlurRadius = 10.dp) else Modifier.padding(horizontal = 10.dp).width(SafetyBottomStateHolder.landscapeWidth).height(SafetyBottomStateHolder.height).advancedShadow(color = Color.Black, alpha = 0.1f, shadowBlurRadius = 10.dp)

            // Elevation is 0 because the shadow already comes from advancedShadow in the modifier.
            // Inside the Row, the 32 dp icon box and the 15 dp gap are measured first, and the
            // finish card's weight(1f) takes all the remaining width.
            Surface(
                modifier = modifier,
                shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp), // 왼쪽 상단과 오른쪽 상단에만 둥근 모서리
                color = if (isNight) navi_gray800 else navi_white,
                elevation = 0.dp
            ) {
                // 운전 종료 버튼 - 메뉴 버튼
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp), // Row에 padding 적용
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 왼쪽 버튼 - 운전 종료
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // The finish card uses a plain clickable with ripple and reports
                                // OnClickFinish.
                                driveAction(ScreenAction.MenuAction.OnClickFinish)
                            },
                        shape = RoundedCornerShape(8.dp),
                        backgroundColor = Color(0xFF4079F3),
                        elevation = 0.dp,
                        content = ComposableSingletons.lambda1
                    )

                    // 오른쪽 영역 - 메뉴 아이콘
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .noRippleSingleClickable {
                                // The menu icon uses the no-ripple single-click modifier and
                                // reports OnClickMenu.
                                driveAction(ScreenAction.MenuAction.OnClickMenu)
                            }
                    ) {
                        // 메뉴 아이콘 표시
                        Image(
                            painter = painterResource(if (isNight) DrawableIds.ic_drive_menu_n else DrawableIds.ic_drive_menu),
                            contentDescription = "메뉴",
                            modifier = Modifier
                                .align(Alignment.Center) // 부모 크기 내에서 중앙 정렬
                                .fillMaxSize(),  // 부모 크기에 맞춰 채우기
                            contentScale = ContentScale.Inside
                        )
                        // The red dot shows only while the ui model reports isNew. It is
                        // declared after the icon, so it is drawn on top of it.
                        if(stateHolder.uiModel.value.isNew)   RedDot(6.dp, (-13).dp, modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}
