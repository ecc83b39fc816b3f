/*
 * Keeps one shared instance of each composable content lambda for the car owner my-info banner, so
 * callers read a property instead of building a new lambda at each use. Each val is set once, when
 * the object is first accessed, and every later read returns that same instance. Most hold
 * RowScope content, one holds ColumnScope content and four take no receiver, and the receiver type
 * decides which slot a value fits. Properties are ordered by name as text, so lambda-10 through
 * lambda-19 sit before lambda-2.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.design.DrawableResources
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource

// Shared composable lambda instances used by the car owner my-info banner content.
object CarOwnerMyInfoBannerSingletons {
  // "My car" label followed by a down-arrow selector icon.
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    val style = body2Regular.updateSizeToDp()
    Text(
      text = "내 차량",
      style = style,
    )
    Image(
      painter = painterResource(DrawableResources.navi_ic_16_arrow_down),
      contentDescription = "내 차량 선택",
      modifier = Modifier.padding(start = Dp(6f)),
    )
  }


  /**
   * Braced entries wrap a call in a new lambda. The called function therefore does not need the
   * RowScope function type itself; it only has to be callable from a composable body that has a
   * RowScope receiver.
   */
  internal val `lambda-10`: @Composable RowScope.() -> Unit = { MockPagerLambda() }

  internal val `lambda-11`: @Composable RowScope.() -> Unit = { RecallSurfaceLambda() }

  internal val `lambda-12`: @Composable RowScope.() -> Unit = { LoadingPagerLambda() }

  internal val `lambda-13`: @Composable RowScope.() -> Unit = { LoadingSurfaceLambda() }

  internal val `lambda-14`: @Composable RowScope.() -> Unit = { LoadingPlaceholderLambda() }

  internal val `lambda-15`: @Composable RowScope.() -> Unit = RecallInfoTitleSlot

  internal val `lambda-16`: @Composable RowScope.() -> Unit = ZeroCountTextSlot

  internal val `lambda-17`: @Composable RowScope.() -> Unit = CarAuthVerifyLinkRowSlot

  internal val `lambda-18`: @Composable RowScope.() -> Unit = RecallCardImageSlot

  internal val `lambda-19`: @Composable RowScope.() -> Unit = { CallCenterCaptionLambda() }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = MyInfoCommonBannerSlotLambda

  internal val `lambda-20`: @Composable RowScope.() -> Unit = { RecallImageLambda() }

  internal val `lambda-21`: @Composable RowScope.() -> Unit = { MyRecallInfoLambda() }

  internal val `lambda-22`: @Composable RowScope.() -> Unit = { CallCenterCaptionBannerLambda() }

  internal val `lambda-23`: @Composable RowScope.() -> Unit = CarRecallImageLambda

  internal val `lambda-24`: @Composable RowScope.() -> Unit = RecallInfoLambda

  internal val `lambda-25`: @Composable RowScope.() -> Unit = CarRecallImageSpacedLambda

  internal val `lambda-26`: @Composable RowScope.() -> Unit = InsuranceInfoTextLambda

  internal val `lambda-27`: @Composable RowScope.() -> Unit = CarInsuranceImageLambda

  internal val `lambda-28`: @Composable RowScope.() -> Unit = InsuranceInfoTextAltLambda

  internal val `lambda-29`: @Composable RowScope.() -> Unit = MonthsRemainingSlot

  /**
   * Unlike lambda-1, this prompt takes its color and text style directly from DesignTokens instead
   * of scaling body2Regular with updateSizeToDp. A change to body2Regular or updateSizeToDp
   * therefore leaves this text unchanged.
   */
  internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    Text(
      text = "차량을 등록해 주세요",
      color = DesignTokens.SurfaceWhite,
      style = DesignTokens.Body3RegularVal,
    )
  }

  internal val `lambda-30`: @Composable RowScope.() -> Unit = RegisterPromptSlot

  internal val `lambda-31`: @Composable RowScope.() -> Unit = InsuranceImageSlot2

  internal val `lambda-32`: @Composable RowScope.() -> Unit = CarOwnerInsuranceTitleSlot

  internal val `lambda-33`: @Composable RowScope.() -> Unit = RemainingMonthsTextSlot

  internal val `lambda-34`: @Composable RowScope.() -> Unit = InsuranceExpiryInputSlot

  internal val `lambda-35`: @Composable RowScope.() -> Unit = InsuranceImageSlot

  internal val `lambda-36`: @Composable RowScope.() -> Unit = InsuranceTitleTextSlot

  internal val `lambda-37`: @Composable RowScope.() -> Unit = InsuranceDiscountLinkSlot

  internal val `lambda-38`: @Composable RowScope.() -> Unit = InsuranceCardImageSlot

  internal val `lambda-39`: @Composable RowScope.() -> Unit = MyCarInsuranceTextSlot

  internal val `lambda-4`: @Composable RowScope.() -> Unit = RegisterWithinMinuteSlot

  internal val `lambda-40`: @Composable RowScope.() -> Unit = InsuranceExpiryConfirmRowSlot

  internal val `lambda-41`: @Composable RowScope.() -> Unit = InsuranceCardImageSecondSlot

  /**
   * lambda-42 still expects a RowScope receiver, while the two blocks after it do not. Ordering is
   * by name, not by type, so the RowScope entries lambda-5 to lambda-9 appear again further down.
   */
  internal val `lambda-42`: @Composable RowScope.() -> Unit = ButtonScopeContentLambda

  /**
   * The receiver type changes here. lambda-43 needs a ColumnScope, so it cannot be passed to
   * a slot that expects RowScope content, and RowScope content cannot be passed to its slot.
   */
  internal val `lambda-43`: @Composable ColumnScope.() -> Unit = BannerColumnContentLambda

  /**
   * lambda-44 to lambda-47 declare no receiver, so any composable body can invoke them. Their own
   * code cannot use RowScope or ColumnScope members such as weight or align.
   */
  internal val `lambda-44`: @Composable () -> Unit = NoReceiverContentLambda

  internal val `lambda-45`: @Composable () -> Unit = StandaloneContentLambda

  internal val `lambda-46`: @Composable () -> Unit = DetachedContentLambda

  internal val `lambda-47`: @Composable () -> Unit = PlainComposableLambda

  /**
   * RowScope content resumes here. These single-digit names come after lambda-47 only because of
   * text ordering, and they follow the same receiver rules as lambda-10 to lambda-42.
   */
  internal val `lambda-5`: @Composable RowScope.() -> Unit = CarEmptyImageLambda

  internal val `lambda-6`: @Composable RowScope.() -> Unit = InspectionExpiryTextLambda

  internal val `lambda-7`: @Composable RowScope.() -> Unit = DaysRemainingTextLambda

  internal val `lambda-8`: @Composable RowScope.() -> Unit = LoginPromptLambda

  /**
   * lambda-9 is the last property. A new entry placed here without following the text order of
   * names still compiles, but it breaks the ordering the rest of the object keeps.
   */
  internal val `lambda-9`: @Composable RowScope.() -> Unit = RepairDayImageLambda
}
