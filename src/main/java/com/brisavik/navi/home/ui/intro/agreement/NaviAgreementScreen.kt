/*
 * Draws the user agreement checklist in two layouts: a full-screen page driven by
 * AgreementViewModel's uiState, and a dialog body that takes an AgreementState from its caller.
 * Both layouts share the same building blocks: an all-agree button, a scrolling list with required
 * items first and optional items after a divider, and a confirm button. No composable changes
 * check marks itself. A checkbox tap reports the item code and the inverted flag, and the
 * all-agree tap only calls its callback. The marks change only when the owner supplies new
 * agreements, so a click shows no change until new state comes back down.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brisavik.navi.home.ui.intro.agreement.AgreementViewModel.AgreementState
import app.res2.StringIds
import ui.compose.screen.PositiveButton
import app.design.DrawableResources
import app.agreement.AgreementItem
import app.resources4.StringResourceIds.user_agreement_all_confirm
import app.resources4.StringResourceIds.user_agreement_full_confirm
import app.resources4.StringResourceIds.user_agreement_full_sub_title
import app.resources4.StringResourceIds.user_agreement_full_title
import app.resources4.StringResourceIds.user_agreement_other_desc
import app.resources4.StringResourceIds.user_agreement_other_link
import app.design.typography.bg
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.primary2
import app.design.typography.title1Bold

/**
 * Connects the view model to the stateless full-screen layout: each new uiState value recomposes
 * the screen, and user actions are forwarded to the view model's methods.
 */
@Composable
internal fun NaviAgreementScreen(
    viewModel: AgreementViewModel,
    moveDetailPage: (String, String) -> Unit,
) {
    // collectAsState subscribes for as long as this composable stays in the composition, so state
    // holds the latest emitted value.
    val state by viewModel.uiState.collectAsState()

    // The confirm button's enabled flag comes from state.isEnabled rather than isAllChecked, so
    // the view model decides when agreeing is allowed.
    NaviAgreementFullContent(
        agreements = state.agreements,
        onClickCheckBox = viewModel::updateCheckBox,
        onClickCheckAll = viewModel::updateAllCheckBox,
        allChecked = state.isAllChecked,
        onClickPositive = { viewModel.requestAgreements() },
        positiveEnabled = state.isEnabled,
        moveDetailPage = moveDetailPage,
    )
}

/**
 * Dialog version of the checklist: a rounded-top sheet with the list stacked above the confirm
 * button. Unlike the full-screen version, it also shows the optional-item description.
 */
@Composable
internal fun AgreementDialogContent(
    state: AgreementState,
    moveDetailPage: (String, String) -> Unit,
    onClickPositive: () -> Unit,
    onDismiss: (() -> Unit)?,
    onClickCheckAll: () -> Unit,
    onClickCheckBox: (String, Boolean) -> Unit,
) {
    // Only the top corners are rounded, so the surface looks like a sheet rising from the bottom
    // edge.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(MaterialTheme.colors.background)
            .padding(top = 24.dp, bottom = 20.dp),
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // The button is linked to the list's bottom, so it always sits directly under the list
            // content.
            val (listContent, confirmButton) = createRefs()
            AgreementListContent(
                modifier = Modifier.constrainAs(listContent) {
                    top.linkTo(parent.top)
                },
                state = state,
                moveDetailPage = moveDetailPage,
                onClickCheckAll = onClickCheckAll,
                onClickCheckBox = onClickCheckBox
            )
            Box(
                modifier = Modifier.constrainAs(confirmButton) {
                    top.linkTo(listContent.bottom)
                },
            ) {
                // The tap runs onClickPositive first and then onDismiss. Passing a null onDismiss
                // keeps the dialog open after the tap.
                AgreementConfirmButton(
                    checked = state.isEnabled,
                    onClick = {
                        onClickPositive()
                        onDismiss?.invoke()
                    },
                )
            }
        }
    }
}


/**
 * Preview with six sample items, one of whose titles holds an explicit line break to exercise the
 * two-line padding case. All callbacks are no-ops, so taps in the preview change nothing.
 */
@Preview
@Composable
private fun PreviewGreeting() {
    NaviAgreementFullContent(
        agreements = listOf<AgreementItem>(
            AgreementItem("aaa1", true, "[필수]마마마 1\nakak2", "http://www.site.example", false),
            AgreementItem("aaa2", true, "[필수]마마마 2", "http://www.site.example", true),
            AgreementItem("aaa3", true, "[필수]마마마 3", "http://www.site.example", false),
            AgreementItem("bbb1", false, "[선택]마마마 4", "http://www.site.example", false),
            AgreementItem("bbb2", false, "[선택]마마마 5", "http://www.site.example", false),
            AgreementItem("bbb3", false, "[선택]마마마 6", "http://www.site.example", false),
        ),
        onClickCheckBox = { aString, aBoolean -> },
        onClickCheckAll = {},
        allChecked = false,
        onClickPositive = {},
        positiveEnabled = false,
        moveDetailPage = { _, _ -> },
    )
}

/**
 * Stateless full-screen layout: a fixed header, a fixed all-agree button, a scrolling item list
 * and a bottom confirm button. Every value it shows arrives as a parameter.
 */
@Composable
private fun NaviAgreementFullContent(
    agreements: List<AgreementItem>,
    onClickCheckBox: (String, Boolean) -> Unit,
    onClickCheckAll: () -> Unit,
    allChecked: Boolean,
    onClickPositive: () -> Unit,
    positiveEnabled: Boolean,
    moveDetailPage: (String, String) -> Unit,
) {
    // Remembered across recompositions, so the list keeps its scroll position when check marks
    // change.
    val scrollState = rememberScrollState()
    Column(
                modifier = Modifier
                    .background(primary2)
                    .fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        ) {
            AgreementFullScreenTopContent()
            // weight(1f) gives this column all height the header and bottom button leave free,
            // which keeps the confirm button pinned to the bottom however long the list is.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Stays outside the scrolling column, so the all-agree button remains visible
                // while the items scroll.
                AllAgreementBtn(checked = allChecked, onClick = onClickCheckAll)
                // Only this inner column scrolls; its height is bounded by the weighted parent
                // column.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .verticalScroll(scrollState),
                    horizontalAlignment = Alignment.Start,
                ) {
                    AgreementItemList(
                        items = agreements,
                        onClickCheckBox = onClickCheckBox,
                        moveDetailPage = moveDetailPage
                    )
                }
            }
            //bottom btn
            Box(
                modifier = Modifier
                    .then(
                        Modifier.padding(
                            start = 20.dp,
                            top = 0.dp,
                            end = 20.dp,
                            bottom = 20.dp
                        )
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // stringResource resolves the label on each composition, so it follows the current
                // locale.
                PositiveButton(
                    onClick = onClickPositive,
                    textStyle = body1Regular,
                    text = stringResource(id = user_agreement_full_confirm),
                    enabled = positiveEnabled,
                )
            }
    }

}

/**
 * The clickable Surface overload is marked experimental in this Material version, hence the
 * opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun AllAgreementBtn(
    checked: Boolean,
    onClick: () -> Unit,
) {
    // The whole 52dp-high bordered row is the touch target, not just the icon.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp, bottomEnd = 4.dp, bottomStart = 4.dp),
        color = primary2,
        border = BorderStroke(1.dp, neutral5),
    ) {
        Row(
            modifier = Modifier
                .then(Modifier.fillMaxWidth())
                .then(Modifier.padding(16.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon only mirrors the checked parameter; the caller's state has to flip for it
            // to change.
            Image(
                painter = if (checked) painterResource(DrawableResources.navi_ic_24_check_circle_blue)
                else painterResource(DrawableResources.navi_ic_24_check_circle_off),
                contentDescription = null,
            )
            Text(
                modifier = Modifier.padding(start = 8.dp, end = 20.dp),
                text = stringResource(id = user_agreement_all_confirm),
                color = neutral1,
                style = body1Bold,
            )
        }
    }
}

/**
 * Info-dot row explaining optional items. The 24dp box centers the small dot in a square the size
 * of a normal icon.
 */
@Composable
private fun AgreementPopupDescription() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(DrawableResources.navi_ic_08_infodot),
                contentDescription = null,
            )
        }

        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = stringResource(id = user_agreement_other_desc),
            color = neutral2,
            style = body2Regular,
        )
    }
}

/**
 * List part of the dialog. It adds the divider and description under the items whenever at least
 * one optional agreement exists.
 */
@Composable
private fun AgreementListContent(
    modifier: Modifier,
    state: AgreementState,
    moveDetailPage: (String, String) -> Unit,
    onClickCheckAll: () -> Unit,
    onClickCheckBox: (String, Boolean) -> Unit
) {
    val agreements = state.agreements
    // Repeats the optional filter from AgreementItemList so the description block shares its
    // show-or-hide rule with the optional section.
    val optionalAgreements = agreements.filter { it.required == false }
    // This scroll state belongs to the dialog list and is separate from the one in the full-screen
    // layout.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AllAgreementBtn(
            checked = state.isAllChecked,
            onClick = onClickCheckAll,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AgreementItemList(
                items = agreements,
                onClickCheckBox = onClickCheckBox,
                moveDetailPage = moveDetailPage
            )

            // With only required items, neither the trailing divider nor the description is drawn.
            if (optionalAgreements.isNotEmpty()) {
                Divider(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 24.dp,
                        end = 0.dp,
                        bottom = 8.dp
                    ),
                    color = bg,
                    thickness = 1.dp,
                    startIndent = 0.dp,
                )

                AgreementPopupDescription()
            }
        }
    }
}

/**
 * Emits item rows straight into the caller's column: required items first, then optional ones
 * behind a divider. Each group keeps its input order.
 */
@Composable
private fun AgreementItemList(
    items: List<AgreementItem>,
    onClickCheckBox: (String, Boolean) -> Unit,
    moveDetailPage: (String, String) -> Unit,
) {
    // An item is placed by comparing required to true and to false, so input order across the two
    // groups is not preserved. For example, [optional A, required B] renders as B, divider, A.
    val requiredAgreements = items.filter { it.required == true }
    val optionalAgreements = items.filter { it.required == false }

    // 필수 항목
    requiredAgreements.forEach { item ->
        AgreementItemContent(
            item = item,
            onClickCheckBox = onClickCheckBox,
            onClickLink = moveDetailPage
        )
    }

    // Without optional items the divider is skipped too, so no divider ends up after the last row.
    if (optionalAgreements.isNotEmpty()) {
        // 선택 항목
        Divider(
            modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            color = bg,
            thickness = 1.dp,
            startIndent = 0.dp,
        )
        optionalAgreements.forEach { item ->
            AgreementItemContent(
                item = item,
                onClickCheckBox = onClickCheckBox,
                onClickLink = moveDetailPage
            )
        }
    }
}

/**
 * One agreement row: check icon, title, and a detail link on the right. Tapping anywhere on the
 * row except the link toggles the item.
 */
@Composable
private fun AgreementItemContent(
    item: AgreementItem,
    onClickCheckBox: (String, Boolean) -> Unit,
    onClickLink: (String, String) -> Unit,
) {
    // The row sends the requested new value rather than toggling anything: an unchecked item with
    // code "aaa1" produces onClickCheckBox("aaa1", true).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onClickCheckBox(item.code, item.isChecked.not()) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Checked items also get a darker color and bold style on the title, so icon and text
        // change together.
        val icon = if (item.isChecked)
            painterResource(DrawableResources.navi_ic_24_check_middle_on)
        else painterResource(DrawableResources.navi_ic_24_check_middle_off)

        Image(
            modifier = Modifier
                .then(Modifier.padding(top = 4.dp, end = 8.dp, bottom = 4.dp)),
            painter = icon,
            contentDescription = null,
        )

        // lines() splits only on explicit line breaks, not on visual wrapping. A title "x\ny"
        // counts as 2 lines and gets 4dp above and below, while a long single-line title that
        // wraps still gets 6dp.
        val textPaddingVertical = if (item.title.lines().size >= 2) 4.dp else 6.dp

        Text(
            modifier = Modifier
                .then(
                    Modifier.Companion
                        .fillMaxWidth()
                        .padding(
                            top = textPaddingVertical,
                            bottom = textPaddingVertical
                        )
                )
                .then(Modifier.weight(1f)),
            text = item.title,
            color = if (item.isChecked) neutral1 else neutral3,
            style = if (item.isChecked) body2Bold else body2Regular
        )

        // The link text keeps its space even without a url, but is only clickable and visible with one
        var linkModifier: Modifier = Modifier.padding(start = 8.dp, top = 6.dp, end = 0.dp, bottom = 6.dp)
        // The link passes the item title along with its url, so the detail page can use the title
        // as its heading.
        if (item.url != null) {
            linkModifier = linkModifier.clickable(onClick = { onClickLink(item.title, item.url) })
        }
        // The link text is hidden with a transparent color instead of being removed, so titles
        // line up whether or not a row has a url.
        Text(
            modifier = linkModifier,
            text = stringResource(id = user_agreement_other_link),
            color = if (item.url != null) neutral3 else Color.Transparent,
            style = body2Regular
        )
    }
}

/**
 * Header of the full-screen page: a title and a subtitle with fixed spacing above, between and
 * below.
 */
@Composable
private fun AgreementFullScreenTopContent() {
    Column(
        modifier = Modifier
            .then(
                Modifier.padding(
                    start = 19.dp,
                    top = 64.dp,
                    end = 0.dp,
                    bottom = 40.dp
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // TextAlign.Center acts within the text's own width, which only shows when the text wraps,
        // while the column keeps both texts left-aligned.
        Text(
            text = stringResource(id = user_agreement_full_title),
            color = neutral1,
            textAlign = TextAlign.Center,
            style = title1Bold
        )
        Text(
            modifier = Modifier.then(Modifier.padding(top = 12.dp)),
            text = stringResource(id = user_agreement_full_sub_title),
            color = neutral3,
            textAlign = TextAlign.Center,
            style = body2Regular
        )
    }
}

/**
 * The confirm button in the dialog. Its checked parameter only controls whether the button is
 * enabled.
 */
@Composable
private fun AgreementConfirmButton(
    checked: Boolean,
    onClick: () -> Unit) {
    PositiveButton(
        onClick = onClick,
        textStyle = body1Regular,
        text = stringResource(id = StringIds.label_agree),
        enabled = checked
    )
}
