/*
 * Adds one bordered lazy-list item with an "agree to all" row, a divider and one row for each
 * term, and shows nothing inside that item when the list is empty. The checked states come from
 * the caller: isAllChecked for the top row and each term's isChecked for its own row. Taps are
 * passed back through callbacks: the all-check callback takes no argument, while the check and
 * view callbacks take the term's code. Because nothing is remembered here, the caller must send
 * new terms or a new isAllChecked value before any icon changes.
 */
package app.parking.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.navigation2.NaviDrawables
import app.navigation2.NaviVerticalStringResources
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral4
import app.design.typography.neutral6
import app.design.typography.TDesignShape
import app.design.typography.TDesignTheme
import app.parking.resources.ParkingStringIds
import app.terms.TermContentItem as TermAgreement
import vertical.common.compose.singleClickable

/**
 * As an extension on LazyListScope, this must be called inside a lazy list's content block. The
 * modifier is applied only to the bordered Column, not to the list item around it.
 */
fun LazyListScope.TermLayoutWithBorder(
    modifier: Modifier = Modifier,
    terms: List<TermAgreement>,
    isAllChecked: Boolean,
    clickTermAllAction: () -> Unit,
    clickTermAction: (String) -> Unit,
    goToWebAction: (String) -> Unit,
) {
    item {
        // When terms is empty, the item is still added to the list but has no content.
        if (terms.isNotEmpty()) Column(
            modifier = modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.secondary,
                    shape = TDesignShape.small
                )
        ) {
            Row(
                modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 17.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The caller sets isAllChecked separately, and nothing here works it out from the
                // terms' isChecked values, so the caller must keep the two in step.
                Image(
                    painterResource(if (isAllChecked) NaviDrawables.navi_ic_checkbox_on else NaviDrawables.navi_ic_checkbox_off),
                    contentDescription = stringResource(id = ParkingStringIds.parking_content_description_term_all_check),
                    modifier = Modifier.singleClickable(onClick = clickTermAllAction)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = NaviVerticalStringResources.navi_vertical_parking_season_ticket_purchase_agreement_all),
                    color = neutral1,
                    style = body1Bold
                )
            }
            // This Spacer with a background acts as a divider. Padding comes before background, so
            // the 1dp line is inset 20dp on each side. The 8dp bottom padding leaves a gap above
            // the first term, making the Spacer 9dp tall in total.
            Spacer(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(neutral6)
            )
            // Terms are drawn in list order inside this single lazy item, so they do not scroll or
            // recompose as separate list entries.
            terms.forEach { term ->
                TermItem(term, clickTermAction, goToWebAction)
            }
        }
    }
}

@Composable
private fun TermItem(item: TermAgreement, clickTermAction: (String) -> Unit, goToWebAction: (String) -> Unit) {
    Row(Modifier
        .fillMaxWidth()
        .padding(
            start = 20.dp, end = 20.dp, bottom = 11.dp
        ), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // A tap on the icon reports item.code, not the title, so the caller must find the term by
        // its code.
        Image(
            painter = painterResource(if (item.isChecked) {
                NaviDrawables.navi_ic_check_on
            } else {
                NaviDrawables.navi_ic_check_off
            }),
            contentDescription = stringResource(id = ParkingStringIds.parking_content_description_term_check),
            modifier = Modifier.singleClickable(onClick = {
                clickTermAction(item.code)
            })
        )
        // weight(1F) gives the title all the width left between the icon and the "show" text. A
        // long title is cut to one line with an ellipsis instead of pushing the "show" text out of
        // the row.
        Text(
            text = item.title,
            modifier = Modifier
                .weight(1F)
                .padding(start = 8.dp),
            color = neutral2,
            style = body2Regular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Start
        )
        // The "show" text can be clicked only when landingUrl is not null. Even then the callback
        // gets item.code, not the URL, so the caller must look up the address from the code.
        Text(
            text = stringResource(id = NaviVerticalStringResources.navi_vertical_parking_season_ticket_purchase_agreement_show),
            modifier = Modifier.singleClickable(
                enabled = item.landingUrl != null,
                onClick = {
                    goToWebAction(item.code)
                }),
            color = neutral4,
            style = body2Regular,
        )
    }
}

@Preview
@Composable
private fun TermLayoutPreview1() {
    TDesignTheme {

    }
}
