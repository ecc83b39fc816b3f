/*
 * Adds the rows of a product picker to a lazy list, and what it emits depends on the state passed
 * in. While loading it shows a placeholder; on success it shows one card per product, followed by
 * an optional request button. Each card reads its selected and enabled flags straight from the
 * product and reports taps back through the onSelectItem and onClickDetail callbacks. Selection
 * therefore lives with the caller, which must pass a new state for a card to change. The private
 * composables here draw the card, its detail button and a parking request button that both states
 * share. A preview feeds fifteen fixed products through the same entry point.
 */
package bratavio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption2Bold
import app.design.typography.headlineBold
import app.di.modules2.DimDrawableResources
import app.navigation2.NaviVerticalStringIds
import app.product.CompositeProduct
import app.product.ProductState
import poidetail.item.common.CompositePoiDetailRadioButton
import app.util5.toKoreanWonString
import vertical.common.compose.Badge
import vertical.common.compose.singleClickable
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.compositePoiAnimatePlacement

/**
 * Entry point, called inside a lazy list content block rather than as a composable, since it only
 * registers items on the scope. Any ProductState other than Loading or Success adds no items at
 * all, so this section of the list stays empty for it.
 */
fun LazyListScope.CompositeProductList(
    productListState: ProductState,
    onSelectItem: (CompositeProduct) -> Unit,
    onClickDetail: (CompositeProduct) -> Unit,
    isNeedParkingTab: Boolean,
    isNeedElectroTab: Boolean,
    isNeedValetTab: Boolean,
    showParkingProductRequestPage: () -> Unit,
) {
    // The is-check smart-casts the state, so the narrowed ProductState.Loading can be passed where
    // the helper demands that subtype.
    if (productListState is ProductState.Loading) {
        CompositeProductListEmptyState(
            productListState = productListState,
            isNeedParkingTab = isNeedParkingTab,
            isNeedElectroTab = isNeedElectroTab,
            isNeedValetTab = isNeedValetTab,
            showParkingProductRequestPage = showParkingProductRequestPage,
        )
    } else if (productListState is ProductState.Success) {
        // Success gets the full product list, and the tab flags still decide whether a trailing
        // request button is appended.
        CompositeProductListSuccessState(
            productListState = productListState,
            onSelectItem = onSelectItem,
            onClickDetail = onClickDetail,
            isNeedParkingTab = isNeedParkingTab,
            isNeedElectroTab = isNeedElectroTab,
            isNeedValetTab = isNeedValetTab,
            showParkingProductRequestPage = showParkingProductRequestPage,
        )
    }
}

/**
 * Emits exactly one item for the loading state. The parking flag takes precedence: when it and
 * either other flag are true, only the request button shows. When all three flags are false the
 * item is still added but draws nothing, so it takes no height.
 */
private fun LazyListScope.CompositeProductListEmptyState(
    productListState: ProductState.Loading,
    isNeedParkingTab: Boolean,
    isNeedElectroTab: Boolean,
    isNeedValetTab: Boolean,
    showParkingProductRequestPage: () -> Unit,
) {
    // The fixed string key keeps this placeholder's identity stable across recompositions. It must
    // not equal any productId or the request button's key, since lazy list keys have to be unique.
    item(key = "상품리스트_빈_상태") {
        if (isNeedParkingTab) {
            // 20dp gap above the request button; the button adds its own 20dp below itself.
            Spacer(modifier = Modifier.height(20.dp))
            ParkingProductRequestButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = showParkingProductRequestPage,
            )
        } else if (isNeedElectroTab || isNeedValetTab) {
            // Electro and valet tabs share one message card instead of a request button.
            Spacer(modifier = Modifier.height(13.dp))
            // Modifier order matters here. The background is applied before the 20dp horizontal
            // padding, so the primary2 colour fills the full width while the rounded, bordered
            // surface is inset 20dp from each side. Product cards use the same pattern, so this
            // placeholder lines up with them.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = DesignColorPalette.primary2)
                    .padding(horizontal = 20.dp),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(width = 1.dp, color = DesignColorPalette.neutral6),
            ) {
                // The 56dp minimum equals 18dp top padding plus 18dp bottom padding plus 20dp, so
                // a single line of text up to 20dp tall keeps the card at exactly 56dp.
                Row(
                    modifier = Modifier
                        .heightIn(min = 56.dp)
                        .padding(horizontal = 20.dp, vertical = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The electro and valet cases show the same wording and colour; which of those
                    // flags is set does not change the text.
                    Text(
                        text = "상품을 운영하지 않아요",
                        style = body1Regular,
                        color = DesignColorPalette.neutral2,
                    )
                }
            }
            // 24dp gap below the message card before whatever follows in the list.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Emits one keyed item per product in originProducts, in list order, then the optional request
 * button. With an empty originProducts, the only item added is the request button, and only when
 * the parking flag is set.
 */
private fun LazyListScope.CompositeProductListSuccessState(
    productListState: ProductState.Success,
    onSelectItem: (CompositeProduct) -> Unit,
    onClickDetail: (CompositeProduct) -> Unit,
    isNeedParkingTab: Boolean,
    isNeedElectroTab: Boolean,
    isNeedValetTab: Boolean,
    showParkingProductRequestPage: () -> Unit,
) {
    // productId is the item key, so duplicate productIds in originProducts make the lazy list
    // throw. The key also keeps each card's state tied to its product when the list reorders. The
    // column's compositePoiAnimatePlacement modifier receives the enclosing item scope explicitly
    // through this@itemsIndexed.
    itemsIndexed(
        items = productListState.originProducts,
        key = { _, it -> it.productId }
    ) { index, compositeProduct ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .compositePoiAnimatePlacement(scope = this@itemsIndexed),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the first card gets an extra 6dp, giving it 12dp above. Each later card gets
            // 6dp plus the previous card's 2dp bottom spacer, so cards sit 8dp apart.
            if (index == 0) {
                Spacer(modifier = Modifier.height(6.dp))
            }
            Spacer(modifier = Modifier.height(6.dp))
            // This resolves to the private card composable below, not the data class constructor,
            // because the named arguments product, onSelectItem and onClickDetail match only that
            // function.
            CompositeProduct(
                product = compositeProduct,
                onSelectItem = onSelectItem,
                onClickDetail = onClickDetail,
            )
            // 2dp below each card, which together with the next card's 6dp makes the 8dp gap.
            Spacer(modifier = Modifier.height(2.dp))
        }
    }

    // Appended after the last product regardless of list length, so the button always stays at the
    // bottom of this section.
    if (isNeedParkingTab) {
        // This string key must differ from the placeholder's key and from every productId, since
        // all keys in the list share one namespace.
        item(key = "주차 상품 요청하기") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 24dp above the button here, compared with 20dp in the loading state.
                Spacer(modifier = Modifier.height(24.dp))
                ParkingProductRequestButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = showParkingProductRequestPage,
                )
                // This 4dp plus the button's own 20dp bottom padding gives 24dp below the button.
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

/**
 * Full-width card with a label and a right arrow; the card, inset 20dp from each side, is the tap
 * target that calls onClick.
 */
@Composable
private fun ParkingProductRequestButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier is extended with 20dp bottom padding, so every use of this button gets
    // that gap below it.
    Box(
        modifier = modifier.padding(bottom = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // singleClickable comes after the horizontal padding, so the 20dp side margins do not
        // respond to taps; only the card area does. The card keeps a 48dp minimum height, and
        // elevation 0 leaves the 1dp border as its only outline.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(horizontal = 20.dp)
                .singleClickable(
                    onClick = { onClick() }
                ),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = DesignColorPalette.primary6,
            border = BorderStroke(1.dp, DesignColorPalette.T_flight),
            elevation = 0.dp
        ) {
            // With SpaceBetween and a weighted label, the arrow always sits at the row's right
            // edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label all remaining width, so long text wraps instead of
                // pushing the arrow out of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_product_request_case1_1),
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                )
                // Keeps at least 4dp between the label and the arrow.
                Spacer(modifier = Modifier.width(4.dp))
                // The arrow's content description reuses the detail-info string rather than the
                // label text.
                Image(
                    painter = painterResource(DrawableResources.navi_vp_icon_arrow_right),
                    contentDescription = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_product_detail_info),
                )
            }
        }
    }
}

/**
 * Draws one product card whose look depends on two flags. isSelected drives the border and the
 * radio button. enable == true gates every click and chooses active or dimmed colours, and an
 * enable of null is treated the same as false.
 */
@Composable
private fun CompositeProduct(
    product: CompositeProduct,
    onSelectItem: (CompositeProduct) -> Unit,
    onClickDetail: (CompositeProduct) -> Unit,
) {
    // The border is chosen in order: selected first, then disabled, then the normal case. For
    // example, a product with isSelected = true and enable = false still gets the 1.5dp primary1
    // border, even though its clicks are disabled.
    val borderColor =
        if (product.isSelected) {
            BorderStroke(
                width = 1.5.dp,
                color = DesignColorPalette.primary1
            )
        } else {
            // enable != true is true for both false and null, so either value gives the neutral6
            // disabled border.
            if (product.enable != true) {
                BorderStroke(
                    width = 1.dp,
                    color = DesignColorPalette.neutral6
                )
            } else {
                BorderStroke(
                    width = 1.dp,
                    color = DesignColorPalette.neutral5
                )
            }
        }

    // As in the loading placeholder, the background comes before the padding, so colour fills the
    // whole row width and the rounded card is inset 20dp per side. IntrinsicSize.Min sizes the
    // surface to its content's minimum intrinsic height.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(color = DesignColorPalette.primary2)
            .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(8.dp),
        border = borderColor,
    ) {
        // The whole row is a tap target that calls onSelectItem. singleClickable sits before the
        // inner 20dp/18dp padding, so the padded area responds to taps too. When enable is not
        // true, neither this row nor the radio button responds.
        Row(
            modifier = Modifier
                .background(color = DesignColorPalette.primary2)
                .singleClickable(
                    enabled = product.enable == true,
                    onClick = { onSelectItem(product) },
                )
                .padding(horizontal = 20.dp, vertical = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The radio button calls the same onSelectItem as the row, so tapping either one
            // selects the product. It shows product.isSelected and keeps no state of its own.
            CompositePoiDetailRadioButton(
                selected = product.isSelected,
                onClick = { onSelectItem(product) },
                modifier = Modifier
                    .padding(2.dp)
                    .size(20.dp),
                enabled = product.enable == true,
            )
            // 8dp between the radio button and the text column.
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // name, tag, totalPrice and description are nullable, and each null field is
                    // simply skipped. The name dims to neutral4 when the product is not enabled.
                    if (product.name != null) {
                        Text(
                            text = product.name,
                            color = if (product.enable == true) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                            overflow = TextOverflow.Ellipsis,
                            style = body1Regular,
                        )
                    }
                    // This spacer is drawn even when name or tag is null, so a 4dp gap remains at
                    // the start or end of the row.
                    Spacer(modifier = Modifier.width(4.dp))
                    if (product.tag != null) {
                        // The badge background is primary6 in every case; only its text colour
                        // dims to primary1_3 when the product is not enabled.
                        Badge(
                            modifier = Modifier.padding(horizontal = 2.dp),
                            text = product.tag,
                            backgroundColor = DesignColorPalette.primary6,
                            contentColor = if (product.enable == true) DesignColorPalette.primary1 else DesignColorPalette.primary1_3,
                            textStyle = caption2Bold,
                        )
                    }
                }

                // The 4dp gap stays even when totalPrice is null, in which case the price row
                // below is empty.
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The discount and original price appear only inside this branch, so without a
                    // totalPrice neither is shown.
                    if (product.totalPrice != null) {
                        // LocalContext.current is read during composition and passed to
                        // toKoreanWonString, and the result is turned into the displayed String
                        // with toString().
                        Text(
                            text = product.totalPrice.toKoreanWonString(LocalContext.current).toString(),
                            color = if (product.enable == true) DesignColorPalette.neutral1 else DesignColorPalette.neutral4,
                            style = headlineBold,
                        )
                        // The percentage needs discount > 0 and a non-null originPrice. With
                        // discount 90, totalPrice 1000 and originPrice 10000, the row shows the
                        // formatted 1000, then "90%", then 10000 struck through. With discount 0,
                        // only the formatted 1000 appears. The percentage prints the discount
                        // field as is; it is not computed from the two prices.
                        if (product.discount != null && product.discount > 0 && product.originPrice != null) {
                            Text(
                                text = "${product.discount}%",
                                modifier = Modifier.padding(start = 3.dp),
                                color = if (product.enable == true) DesignColorPalette.primary8 else DesignColorPalette.primary5_2,
                                style = body2Bold,
                            )
                        }
                        // Same condition as the percentage above, so the struck-through original
                        // price and the percentage always appear together.
                        if (product.discount != null && product.discount > 0 && product.originPrice != null) {
                            // The original price is always neutral4 with a line-through, whether
                            // or not the product is enabled.
                            Text(
                                text = product.originPrice.toKoreanWonString(LocalContext.current).toString(),
                                modifier = Modifier.padding(start = 3.dp),
                                color = DesignColorPalette.neutral4,
                                textDecoration = TextDecoration.LineThrough,
                                style = body2Regular,
                            )
                        }
                    }
                }
                // The description's 3dp spacer is added only when a description exists, and the
                // text is cut to one line with an ellipsis.
                if (product.description != null) {
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(
                        text = product.description,
                        color = if (product.enable == true) DesignColorPalette.neutral3 else DesignColorPalette.neutral4,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = body2Regular,
                    )
                }
                // 9dp gap above the detail button, present on every card.
                Spacer(modifier = Modifier.height(9.dp))
                // Detail taps go to onClickDetail, not onSelectItem, and the button is disabled
                // together with the card.
                ProductDetailButton(
                    onClick = { onClickDetail(product) },
                    enabled = product.enable == true,
                )
            }
        }
    }
}

/**
 * Rounded button with a label and an arrow. enabled switches the border, text colour and icon
 * between normal and dimmed variants, and also decides whether onClick can fire.
 */
@Composable
private fun ProductDetailButton(
    onClick: () -> Unit,
    enabled: Boolean,
) {
    Surface(
        shape = RoundedCornerShape(20.dp),
        border = BorderStroke(
            width = 1.dp,
            color = if (enabled) DesignColorPalette.neutral4 else DesignColorPalette.neutral6
        ),
    ) {
        // singleClickable comes before the padding, so the whole button, including its 14/6/12/8dp
        // padding, responds to taps.
        Row(
            modifier = Modifier
                .background(color = DesignColorPalette.primary2)
                .singleClickable(
                    enabled = enabled,
                    onClick = { onClick() }
                )
                .padding(start = 14.dp, top = 6.dp, bottom = 8.dp, end = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label uses the same detail-info string resource that serves as the arrow's
            // content description.
            Text(
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_product_detail_info),
                color = if (enabled) DesignColorPalette.neutral2 else DesignColorPalette.neutral4,
                style = body2Regular,
            )
            // 4dp gap between the label and the arrow icon.
            Spacer(modifier = Modifier.width(4.dp))
            // The normal arrow comes from DrawableResources and the dimmed one from
            // DimDrawableResources; the choice follows enabled.
            Image(
                painter = painterResource(if (enabled) DrawableResources.navi_ic_16_arrow_right else DimDrawableResources.navi_ic_16_arrow_right_dim),
                contentDescription = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_product_detail_info),
            )
        }
    }
}

/**
 * Design-time preview only. The Suppress annotation silences the function-naming lint rules for
 * its capitalised name.
 */
@Composable
@Preview(showBackground = true)
@Suppress("TestFunctionName", "ktlint:standard:function-naming")
fun PreviewCompositeProductList() {
    TDesignTheme {
        // A LazyColumn is required because CompositeProductList only adds items to a LazyListScope
        // and cannot be called as a standalone composable.
        LazyColumn {
            // Fifteen products with distinct productIds, aaa through ooo. Every third one,
            // starting with the first, has a 90% discount, a description and isSelected = true, so
            // it shows the selected, discounted card. The rest have discount 0, so they show
            // neither a percentage nor a struck-through price. isNeedParkingTab = true appends the
            // request button after the last card, and the no-op callbacks mean taps change
            // nothing.
            CompositeProductList(
                productListState = ProductState.Success(
                    originProducts = listOf(
                        CompositeProduct(
                            name = "운영터미널",
                            totalPrice = 1000,
                            description = "일반예약",
                            discount = 90,
                            originPrice = 10000,
                            productId = "aaa",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = true
                        ),
                        CompositeProduct(
                            name = "운영",
                            totalPrice = 1000,
                            description = null,
                            discount = 0,
                            originPrice = 10000,
                            productId = "bbb",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000,
                            productId = "ccc",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영터미널",
                            totalPrice = 1000,
                            description = "일반예약",
                            discount = 90,
                            originPrice = 10000,
                            productId = "ddd",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = true
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "eee",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "fff",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영터미널",
                            totalPrice = 1000,
                            description = "일반예약",
                            discount = 90,
                            originPrice = 10000,
                            productId = "ggg",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = true
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "hhh",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "iii",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영터미널",
                            totalPrice = 1000,
                            description = "일반예약",
                            discount = 90,
                            originPrice = 10000,
                            productId = "jjj",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = true
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "kkk",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "lll",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영터미널",
                            totalPrice = 1000,
                            description = "일반예약",
                            discount = 90,
                            originPrice = 10000,
                            productId = "mmm",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = true
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "nnn",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        ),
                        CompositeProduct(
                            name = "운영", totalPrice = 1000, description = null,
                            discount = 0, originPrice = 10000, productId = "ooo",
                            verticalCode = "PARKING",
                            linkedVerticals = emptyList(),
                            isParkingGarriVexItem = false,
                            tag = "가나",
                            enable = true,
                            isSelected = false
                        )
                    )
                ),
                isNeedParkingTab = true,
                isNeedElectroTab = false,
                isNeedValetTab = false,
                onSelectItem = {},
                onClickDetail = {},
                showParkingProductRequestPage = {}
            )
        }
    }
}
