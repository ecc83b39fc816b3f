/*
 * Draws a product request form with a location line, a three-option frequency picker, a free-text
 * comment box and a register button. The public screen collects the view model's state and passes
 * each user action to a view model method. The internal overload holds no state: it draws from a
 * CompositeProductRequestState and reports events through callbacks, which is why the preview can
 * run it with CompositeProductRequestState.none() and empty lambdas. Selection, comment text and
 * the button's enabled flag all come from that state. The only state held here is the list scroll
 * state, which the toolbar and the list share.
 */
package navi.productrequest.view

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.composite.CompositeProductRequestState
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.common.textfield.CommonTextFieldDefaults
import app.common.textfield.CommonTextField
import app.navigation2.NaviVerticalStringIds
import app.product.model.ProductRequest
import com.brisavik.navi.vertical.composite.presentation.ui.productrequest.ProductRequestViewModel
import vertical.common.compose.Max2LineTextWithContent
import vertical.common.compose.Toolbar
import vertical.common.compose.singleClickable
import icon.IconResIds

/**
 * Stateful entry point. It connects the view model to the stateless overload, so that overload and
 * its children never see the view model type.
 */
@Composable
fun CompositeProductRequestScreen(
    viewModel: ProductRequestViewModel
) {
    // collectAsState recomposes this function on every new uiState emission, and uiState.value
    // hands the latest snapshot to the overload below.
    val uiState = viewModel.uiState.collectAsState()

    // The system back press goes to onFinish, the same callback the toolbar back arrow uses, so
    // both exits reach the view model the same way.
    BackHandler(onBack = { viewModel.onFinish() })

    CompositeProductRequestScreen(
        uiState = uiState.value,
        onClickOften = viewModel::onClickOften,
        onChangedOpinion = viewModel::onChangedOpinion,
        onClickRegister = viewModel::onClickRegister,
        onFinish = viewModel::onFinish
    )
}

/**
 * Preview only: CompositeProductRequestState.none() supplies the data, and every callback is a
 * no-op, so taps and typing change nothing.
 */
@Composable
@Preview
fun CompositeProductRequestScreenPreview() {
    TDesignTheme {
        CompositeProductRequestScreen(
            uiState = CompositeProductRequestState.none(),
            onClickOften = {},
            onChangedOpinion = {},
            onClickRegister = {},
            onFinish = {}
        )
    }
}

/**
 * Stateless layout. A fixed toolbar sits on top, a scrolling list with three sections sits below
 * it, and the register button is pinned at the bottom.
 */
@Composable
internal fun CompositeProductRequestScreen(
    uiState: CompositeProductRequestState,
    onClickOften: (ProductRequest.Frequency) -> Unit,
    onChangedOpinion: (String) -> Unit,
    onClickRegister: () -> Unit,
    onFinish: () -> Unit,
) {
    // The same LazyListState goes to both Toolbar and LazyColumn, so the toolbar receives the
    // scroll position that the list updates.
    val lazyState = rememberLazyListState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignColorPalette.primary2)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Toolbar(
            modifier = Modifier,
            lazyListState = lazyState,
            title = stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_title),
            isShowBottomBorder = false,
            isClickableWhenBottomBorderIsHidden = false,
            supportRtl = false,
            onBackClick = onFinish,
            onCloseClick = { }
        )

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = lazyState,
            contentPadding = PaddingValues(top = 0.dp)
        ) {
            item {
                // poiName is shown when it is non-null; otherwise address is shown. For example,
                // poiName null and address "Main St 5" displays "Main St 5". Because
                // LocationLayout takes a non-null String, the fallback address must itself be
                // non-null for this to compile.
                LocationLayout(
                    address = uiState.poiName ?: uiState.address
                )
            }

            item {
                HowOftenLayout(
                    selected = uiState.howOften,
                    onClickOften = onClickOften
                )
            }

            item {
                // Each text change goes straight to onChangedOpinion; the field shows whatever
                // opinion the next state carries.
                LeaveCommentLayout(
                    opinion = uiState.opinion,
                    onValueChange = { onChangedOpinion(it) }
                )
            }
        }

        // weight(1f) makes the spacer take all the height left in the Column, which pushes the
        // button box to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // Register button. uiState.enabled drives the fill color, the label color and whether
        // singleClickable reacts, so a disabled button looks neutral and ignores taps. The same
        // 4dp rounded shape is used for the background and the clip, so the clickable area follows
        // the drawn corners.
        Box(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(52.dp)
                .background(
                    color = if (uiState.enabled) DesignColorPalette.primary1 else DesignColorPalette.neutral6,
                    shape = RoundedCornerShape(4.dp)
                )
                .clip(RoundedCornerShape(4.dp))
                .singleClickable(
                    enabled = uiState.enabled,
                    onClick = onClickRegister,
                ),
        ) {
            // The label color switches together with the background: primary2 on primary1 when
            // enabled, neutral5 on neutral6 when not.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_parking_product_request_register),
                style = body1Bold,
                color = if (uiState.enabled) DesignColorPalette.primary2 else DesignColorPalette.neutral5
            )
        }
    }
}

/**
 * Draws a question heading over three answer rows in a fixed order: THREE_TIMES, ONE_TWO_DAYS,
 * then ONE_DAY. Each row reports its own constant Frequency. When selected is null, no row is
 * highlighted.
 */
@Composable
fun HowOftenLayout(
    modifier: Modifier = Modifier,
    selected: ProductRequest.Frequency?,
    onClickOften: (ProductRequest.Frequency) -> Unit
) {
    Column(
        modifier = modifier
            .padding(start = 20.dp, top = 30.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The trailing content lambda is empty, so only the heading text is shown.
            Max2LineTextWithContent(
                modifier = Modifier,
                text = stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_parking_often)
            ) {}
        }

        // The first answer sits 16dp below the heading; the next two are spaced 10dp apart.
        HowOftenAnswerLayout(
            modifier = Modifier.padding(top = 16.dp),
            type = ProductRequest.Frequency.THREE_TIMES,
            selected = selected,
            onClick = { onClickOften(ProductRequest.Frequency.THREE_TIMES) }
        )

        HowOftenAnswerLayout(
            modifier = Modifier.padding(top = 10.dp),
            type = ProductRequest.Frequency.ONE_TWO_DAYS,
            selected = selected,
            onClick = { onClickOften(ProductRequest.Frequency.ONE_TWO_DAYS) }
        )

        HowOftenAnswerLayout(
            modifier = Modifier.padding(top = 10.dp),
            type = ProductRequest.Frequency.ONE_DAY,
            selected = selected,
            onClick = { onClickOften(ProductRequest.Frequency.ONE_DAY) }
        )
    }
}

/**
 * Shows a map icon, a fixed label and the given address in one row. The icon's contentDescription
 * is null, so accessibility services skip it and read only the two texts.
 */
@Composable
fun LocationLayout(
    modifier: Modifier = Modifier,
    address: String
) {
    Row(
        modifier = modifier.padding(start = 20.dp, top = 30.dp, end = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        androidx.compose.foundation.Image(
            painter = painterResource(id = IconResIds.navi_ic_16_map_blue),
            contentDescription = null,
        )

        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_parking_product_request_area_text),
            style = body1Bold,
            color = DesignColorPalette.primary1
        )

        Text(
            modifier = Modifier.padding(start = 6.dp),
            text = address,
            style = body1Regular,
            color = DesignColorPalette.neutral2
        )
    }
}

/**
 * A row counts as selected only when its type equals selected; a null selected leaves every row
 * unselected. Tapping a row that is already selected still calls onClick.
 */
@Composable
fun HowOftenAnswerLayout(
    modifier: Modifier = Modifier,
    type: ProductRequest.Frequency,
    selected: ProductRequest.Frequency?,
    onClick: () -> Unit
) {
    val isSelected = type == selected

    // This when is used as an expression and has no else branch, so it compiles only while it
    // covers every Frequency value. Any new value needs its own string here.
    val stringId = when (type) {
        ProductRequest.Frequency.THREE_TIMES -> NaviVerticalStringIds.navi_vertical_composite_parking_product_request_parking_three_times
        ProductRequest.Frequency.ONE_TWO_DAYS -> NaviVerticalStringIds.navi_vertical_composite_parking_product_request_parking_one_two_days
        ProductRequest.Frequency.ONE_DAY -> NaviVerticalStringIds.navi_vertical_composite_parking_product_request_parking_one_day
    }

    // The border is drawn first, then the background and the clip, all with the same 8dp corners.
    // Selected rows get a 1.5dp primary1 border on a primary6 fill; other rows get a 1dp neutral5
    // border on white.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .border(
                width = if (isSelected) 1.5.dp else 1.dp,
                color = if (isSelected) DesignColorPalette.primary1 else DesignColorPalette.neutral5,
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = if (isSelected) DesignColorPalette.primary6 else Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .singleClickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The check icon switches between its on and off drawables using the same isSelected flag,
        // and it carries no content description.
        androidx.compose.foundation.Image(
            modifier = Modifier.padding(start = 12.dp),
            painter = painterResource(id = if (isSelected) IconResIds.navi_ic_24_check_circle_on_01 else IconResIds.navi_ic_24_check_circle_off_01),
            contentDescription = null,
        )

        // The label text is darker (neutral1) when selected and neutral2 otherwise.
        Text(
            modifier = Modifier
                .padding(start = 8.dp),
            text = stringResource(id = stringId),
            style = body1Regular,
            color = if (isSelected) DesignColorPalette.neutral1 else DesignColorPalette.neutral2
        )
    }
}

/**
 * Draws a heading and a 150dp-tall comment field. The text shown always comes from opinion, and
 * every edit is forwarded unchanged to onValueChange.
 */
@Composable
fun LeaveCommentLayout(
    modifier: Modifier = Modifier,
    opinion: String?,
    onValueChange: (String) -> Unit,
) {
    Column(
        modifier = modifier.padding(start = 20.dp, top = 30.dp, end = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Max2LineTextWithContent(
                modifier = Modifier,
                text = stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_product_request_leave_comment)
            ) {}
        }

        // orEmpty turns a null opinion into an empty string so the field starts blank, and
        // maxLength 300 is passed on to CommonTextField. The placeholder Text is given together
        // with showPlaceholder = true.
        CommonTextField(
            value = opinion.orEmpty(),
            onValueChange = onValueChange,
            showPlaceholder = true,
            placeholder = {
                Text(
                    text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_parking_product_request_comment_guide),
                    style = body1Regular,
                    color = DesignColorPalette.neutral4
                )
            },
            trailingIcon = {},
            modifier = Modifier
                .padding(top = 16.dp)
                .height(150.dp),
            shape = RoundedCornerShape(8.dp),
            maxLength = 300,
            colors = CommonTextFieldDefaults.colors(
                backgroundColor = DesignColorPalette.bg2,
                focusedBorderColor = DesignColorPalette.neutral6,
                cursorColor = DesignColorPalette.neutral6
            )
        )
    }
}
