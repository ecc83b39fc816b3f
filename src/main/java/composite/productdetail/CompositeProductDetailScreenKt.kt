/*
 * Renders a product detail screen in Jetpack Compose from one ProductDetailUiState and sends user
 * actions back up through plain lambdas. CompositeProductRoute connects a ProductDetailViewModel
 * and an AnalyticsTracker to the stateless CompositeProductScreen. The screen stacks three layers
 * in a Box: a scrolling LazyColumn (header, info, one card per detail entry, folded usage notes),
 * a Toolbar that shares the list's scroll state, and a floating purchase button that animates in.
 * Private composables each take only the fields they draw, so data flows down from uiState and
 * events flow up through movePurchase, moveReview, onExpandTerms and finish.
 */
package composite.productdetail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.tracking.screen.AnalyticsTracker
import app.product2.ProductDetailUiState
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.title2Bold
import app.design.typography.headlineBold
import app.design.typography.caption1Regular
import compositeres.CompositeStringIds
import app.util5.toKoreanWonString
import product.ProductItem
import coil.compose.AsyncImage
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import vertical.common.compose.Toolbar
import vertical.common.compose.ExpandableInfos
import vertical.common.compose.BottomFloatingButton
import vertical.common.compose.singleClickable
import vertical.common.compose.DottedShape

/**
 * Binds the view model's uiState and actions into the screen, and adds analytics calls for the two
 * actions that need tracking.
 */
@Composable
internal fun CompositeProductRoute(
  productDetailViewModel: ProductDetailViewModel,
  tracker: AnalyticsTracker,
) {
  // onExpandTerms ignores the Boolean it receives, so the same ExpandTerms event is sent for every
  // toggle. finish sends Close before it calls the view model's finish, so the event goes out
  // first.
  CompositeProductScreen(
    uiState = productDetailViewModel.uiState,
    movePurchase = productDetailViewModel::movePurchase,
    moveReview = productDetailViewModel::moveReview,
    onExpandTerms = {
      tracker.sendEventMeta(
        AnalyticsTracker.CompositeScreenEvent.ProductDetail.ExpandTerms,
      )
    },
    finish = {
      tracker.sendEventMeta(AnalyticsTracker.CompositeScreenEvent.ProductDetail.Close)
      productDetailViewModel.finish()
    },
  )
}

/**
 * Holds no state of its own apart from the remembered list and transition states, so any
 * ProductDetailUiState plus no-op lambdas is enough to draw it.
 */
@Composable
internal fun CompositeProductScreen(
  uiState: ProductDetailUiState,
  movePurchase: () -> Unit,
  moveReview: () -> Unit,
  onExpandTerms: (Boolean) -> Unit,
  finish: () -> Unit,
) {
  // Hoisted here rather than inside the LazyColumn so the Toolbar below reads the same scroll
  // position the list writes.
  val lazyListState: LazyListState = rememberLazyListState()

  // Later children draw on top of earlier ones, so the list is the bottom layer and the toolbar
  // and button overlay it.
  Box(
    modifier =
      Modifier
        .background(DesignColorPalette.primary2),
  ) {
    // The 60.5dp top and 80dp bottom content padding leave room where the toolbar and the floating
    // button are overlaid, so the first and last items can scroll clear of them.
    LazyColumn(
      modifier = Modifier.fillMaxSize(),
      state = lazyListState,
      contentPadding = PaddingValues(top = 60.5.dp, bottom = 80.dp),
    ) {
      item {
        productHeaderSection(uiState = uiState, moveReview = moveReview)
      }
      item {
        productInfoSection(uiState = uiState)
      }
      // Adds one lazy item per entry. A null entry still takes a slot but draws nothing, because
      // DetailProduct returns early.
      items(uiState.detailProductInfos) {
        DetailProduct(productDetailInfo = it)
      }
      item {
        productFooterSection(uiState = uiState, onExpandTerms = onExpandTerms)
      }
    }
    // Gets lazyListState and the title. The name may be null here.
    Toolbar(
      modifier = Modifier.align(Alignment.TopCenter),
      lazyListState = lazyListState,
      title = uiState.productName,
      onBackClick = finish,
    )

    // Starts hidden so the button animates in once a product name is present.
    val visibleState = remember(uiState.productName) {
      // Keyed on productName, so a new name builds a fresh state. Starting at false with a target
      // of true makes the enter animation play. A null name sets the target to false and keeps the
      // button hidden.
      MutableTransitionState(false).apply {
        targetState = uiState.productName != null
      }
    }

    // zIndex 2f keeps the button above its Box siblings. Enter slides it up from one full height
    // below its place while fading in, and exit reverses this.
    AnimatedVisibility(
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .zIndex(2f),
      visibleState = visibleState,
      enter = slideIn(initialOffset = { fullSize -> IntOffset(0, fullSize.height) }) + fadeIn(),
      exit = slideOut(targetOffset = { fullSize -> IntOffset(0, fullSize.height) }) + fadeOut(),
    ) {
      // Shortens the label to 12 characters plus "...". For example, a 15-character name
      // "ABCDEFGHIJKLMNO" becomes "ABCDEFGHIJKL...", while a 12-character name is left as is.
      val maxLength = 12
      val ellipsis = "..."
      val productName: String = uiState.productName
        .toString()
        .let {
          if (it.length > maxLength) it.substring(0, maxLength) + ellipsis else it
        }

      // isParkingGarriVex picks the pay wording over the reserve wording. Both format strings take
      // the shortened name as their only argument.
      val btnText =
        if (uiState.isParkingGarriVex) {
          stringResource(
            id = NaviVerticalStringIds.navi_vertical_composite_pay,
            productName,
          )
        } else {
          stringResource(
            id = NaviVerticalStringIds.navi_vertical_composite_reserve,
            productName,
          )
        }

      // The tooltip is shown from a drawable id with no text, and tapping it does nothing. Only
      // the button itself triggers movePurchase.
      BottomFloatingButton(
        text = btnText,
        showTooltip = true,
        tooltipText = null,
        tooltipResId = DrawableIds.navi_tooltip_message_br,
        onClick = movePurchase,
        onTooltipClick = {},
      )
    }
  }
}

/** The images, the product name, the place name and the review summary. */
@Composable
private fun productHeaderSection(uiState: ProductDetailUiState, moveReview: () -> Unit) {
  // The images and the review row can each render nothing, so the title may be the first visible
  // element under the top padding.
  Column {
    ProductImages(images = uiState.images)
    Title(title = uiState.productName)
    SubTitle(subTitle = uiState.poiName)
    Review(rating = uiState.reviewScore, reviewCount = uiState.reviewCount, onClick = moveReview)
  }
}

/** The prices and the description. */
@Composable
private fun productInfoSection(uiState: ProductDetailUiState) {
  Column {
    Spacer(modifier = Modifier.height(12.dp))
    Price(price = uiState.price, discountRatio = uiState.discountRatio, finalPrice = uiState.finalPrice)
    ProductDescription(description = uiState.productDescription)
  }
}

/** The usage notes, folded; each toggle is reported through onExpandTerms. */
@Composable
private fun productFooterSection(uiState: ProductDetailUiState, onExpandTerms: (Boolean) -> Unit) {
  // Returns before composing the spacer too, so an empty usage list leaves no trailing gap at the
  // end of the list.
  if (uiState.usageInfo.isEmpty()) return
  Column {
    Spacer(modifier = Modifier.height(24.dp))
    ExpandableInfos(
      title = stringResource(NaviVerticalStringIds.navi_vertical_composite_product_usage_info),
      infos = uiState.usageInfo,
      onExpand = onExpandTerms,
    )
  }
}

@Composable
private fun DetailProduct(productDetailInfo: ProductDetailUiState.DetailProductInfo?) {
  // Lets the screen pass the list to items() unfiltered: a null entry composes nothing.
  productDetailInfo ?: return

  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
  ) {
    // The border and clip come before padding, so the rounded border sits on the outer edge and
    // the 20dp padding lies inside it.
    Surface(
      modifier =
        Modifier
          .border(
            width = 1.dp,
            color = DesignColorPalette.neutral6,
            shape = RoundedCornerShape(8.dp),
          ).clip(RoundedCornerShape(8.dp))
          .padding(20.dp),
    ) {
      Column(
        modifier =
          Modifier
            .background(DesignColorPalette.primary2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        Text(
          text = productDetailInfo.name,
          color = DesignColorPalette.neutral1,
          style = body1Bold,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // A 1dp-tall box filled with a DottedShape serves as the dashed divider between the name
        // and the fare rows.
        Box(
          modifier =
            Modifier
              .height(1.dp)
              .fillMaxWidth()
              .background(
                color = DesignColorPalette.neutral5,
                shape = DottedShape(step = 10.dp),
              ),
        )
        Spacer(modifier = Modifier.height(14.dp))
        // Each label/value row works the same way: the label keeps its own width plus end padding,
        // and the value takes the remaining width with weight(1f), aligned to the end so it sits
        // at the right edge.
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
        ) {
          Text(
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_product_detail_fare),
            color = DesignColorPalette.neutral3,
            style = body1Regular,
            modifier = Modifier.padding(end = 61.dp),
          )
          // Formats the Int fare with toKoreanWonString, which needs the current Context, then
          // converts the result to String for Text.
          Text(
            text = productDetailInfo.fare.toKoreanWonString(context = LocalContext.current).toString()
              .toString(),
            modifier = Modifier.weight(1f),
            color = DesignColorPalette.neutral1,
            style = body1Bold,
            textAlign = TextAlign.End,
          )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
        ) {
          Text(
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_product_detail_period),
            color = DesignColorPalette.neutral3,
            style = body1Regular,
            modifier = Modifier.padding(end = 32.dp),
          )
          Text(
            text = productDetailInfo.period,
            modifier = Modifier.weight(1f),
            color = DesignColorPalette.neutral1,
            style = body1Regular,
            textAlign = TextAlign.End,
          )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
        ) {
          Text(
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_product_detail_location),
            color = DesignColorPalette.neutral3,
            style = body1Regular,
            modifier = Modifier.padding(end = 61.dp),
          )
          // Only the location value overrides the line height, to 21sp, on top of body1Regular.
          Text(
            text = productDetailInfo.location,
            modifier = Modifier.weight(1f),
            color = DesignColorPalette.neutral1,
            style =
              body1Regular.copy(
                lineHeight = 21.sp,
              ),
            textAlign = TextAlign.End,
          )
        }
      }
    }
  }
}

@Composable
private fun ProductDescription(description: String?) {
  // Composed even when description is null: the text is then empty, but the rounded bg2 box and
  // its padding still take space.
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(
          start = 18.dp,
          top = 12.dp,
          end = 18.dp,
          bottom = 14.dp,
        ),
  ) {
    Text(
      text = description ?: "",
      modifier =
        Modifier
          .fillMaxWidth()
          .clip(RoundedCornerShape(8.dp))
          .background(DesignColorPalette.bg2)
          .padding(
            horizontal = 18.dp,
            vertical = 16.dp,
          ),
      color = DesignColorPalette.neutral2,
      style = body2Regular,
    )
  }
}

@Composable
private fun ProductImages(images: List<ProductItem.ProductImage>) {
  // With no images, neither the pager nor the page counter is composed.
  if (images.isEmpty()) return

  // One pager state drives both the pager and the counter text, so the counter follows swipes.
  val pagerState = rememberPagerState()

  Box(modifier = Modifier
    .fillMaxWidth()
    .wrapContentHeight()
    .padding(bottom = 14.dp),
  contentAlignment = Alignment.BottomCenter,
  ) {
    // Each page's image is 220dp tall and at most 340dp wide. FillBounds stretches it to those
    // bounds without keeping its aspect ratio.
    HorizontalPager(
      count = images.size,
      modifier =
        Modifier
          .fillMaxWidth()
          .wrapContentHeight(),
      state = pagerState,
      contentPadding = PaddingValues(horizontal = 20.dp, vertical = 0.dp),
      verticalAlignment = Alignment.CenterVertically,
      itemSpacing = 20.dp,
    ) {
      AsyncImage(
        modifier =
          Modifier
            .height(220.dp)
            .widthIn(max = 340.dp)
            .clip(shape = RoundedCornerShape(4.dp)),
        model = images[it].url,
        contentDescription = stringResource(id = CompositeStringIds.composite_content_description_product_image),
        contentScale = ContentScale.FillBounds,
      )
    }

    // The outer Box's BottomCenter alignment places this counter over the bottom of the images.
    // currentPage counts from 0, so the third of five images shows "3 / 5".
    Box(
      modifier =
        Modifier
          .wrapContentSize()
          .padding(bottom = 12.dp),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        modifier =
          Modifier
            .wrapContentSize()
            .background(DesignColorPalette.neutral3, RoundedCornerShape(15.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        text = "${pagerState.currentPage + 1} / ${images.size}",
        color = DesignColorPalette.primary2,
        style = caption1Regular,
      )
    }
  }
}

@Composable
private fun Review(
  rating: Float?,
  reviewCount: Int?,
  onClick: () -> Unit,
) {
  // The row is hidden when either value is missing or there are fewer than 5 reviews. For example,
  // 4 reviews hides it and 5 shows it, and the leading spacer is skipped too.
  if (rating == null || reviewCount == null || reviewCount < 5) return

  Spacer(modifier = Modifier.height(8.dp))
  // The whole row is the tap target. The tap goes through singleClickable to moveReview.
  Row(
    modifier =
      Modifier
        .padding(horizontal = 20.dp)
        .singleClickable {
          onClick()
        },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Image(
      painter =
        painterResource(
          id = DrawableIds.navi_ic_24_favorite_yellow,
        ),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
    Spacer(modifier = Modifier.width(4.dp))
    // The Float is printed as is, so 4.5f shows as "4.5".
    Text(
      text = rating.toString(),
      style = body2Bold,
    )
    Spacer(modifier = Modifier.width(6.dp))
    Image(painter = painterResource(id = DrawableIds.navi_div), contentDescription = null)
    Spacer(modifier = Modifier.width(6.dp))
    Text(
      text =
        stringResource(
          id = NaviVerticalStringIds.navi_vertical_composite_product_review,
          reviewCount,
        ),
      color = DesignColorPalette.neutral3,
      style = body2Regular,
    )
    Spacer(modifier = Modifier.width(4.dp))
    Image(painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right), contentDescription = null)
  }
}

@Composable
private fun SubTitle(subTitle: String?) {
  Spacer(modifier = Modifier.width(3.dp))
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // The station icon is always drawn. A null subTitle only blanks the text beside it.
    Image(
      painter =
        painterResource(
          id = DrawableResources.navi_ic_t_station,
        ),
      contentDescription = null,
      modifier =
        Modifier.size(20.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
      text = subTitle ?: "",
      color = DesignColorPalette.neutral3,
      style = body2Regular,
    )
  }
  Spacer(modifier = Modifier.height(6.dp))
}

@Composable
private fun Title(title: String?) {
  // A null title draws an empty Text, but the 4dp spacer below it is still added.
  Text(
    text = title ?: "",
    modifier =
      Modifier
        .padding(horizontal = 20.dp),
    style = title2Bold,
  )
  Spacer(modifier = Modifier.height(4.dp))
}

/**
 * All three amounts are Ints. discountRatio is shown as given and is not computed from price and
 * finalPrice.
 */
@Composable
private fun Price(
  price: Int,
  discountRatio: Int,
  finalPrice: Int,
) {
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The final price is always shown first, formatted as won with the current Context.
    Text(
      text = finalPrice.toKoreanWonString(context = LocalContext.current).toString(),
      style = title2Bold,
    )
    // The discount is shown only when the original price is above the final one. For example,
    // price 10000, finalPrice 8000 and discountRatio 20 show the final price, then "20%", then the
    // struck-through 10000.
    if (price > finalPrice) {
      Spacer(modifier = Modifier.width(6.dp))
      Text(
        text = "$discountRatio%",
        color = DesignColorPalette.primary8,
        style = headlineBold,
      )
      Spacer(modifier = Modifier.width(3.dp))
      // The explicit fontSize and lineHeight take precedence over the style's values, so this
      // TextStyle only adds the line-through.
      Text(
        text = price.toKoreanWonString(context = LocalContext.current).toString(),
        color = DesignColorPalette.neutral5,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        style =
          TextStyle(
            textDecoration = TextDecoration.LineThrough,
          ),
      )
    }
  }
}

@Composable
@Preview
private fun PreviewCompositeProductScreen() {
  TDesignTheme {
  }
}
