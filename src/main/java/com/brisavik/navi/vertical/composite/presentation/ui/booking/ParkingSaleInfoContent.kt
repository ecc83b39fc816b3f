/*
 * Composable that lays out a parking discount policy. Each essential item appears as an optional
 * one-line title and an optional description, with 16dp between items. The policy's description
 * lines follow inside a rounded, tinted box with 10dp between lines. Empty titles, item
 * descriptions and description lists are skipped instead of being drawn as blank text.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.bg2
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import androidx.compose.material.Text
import app.parking.pick.ParkingPick

/**
 * Holds one DiscountPolicy, whose essential items and description lines are read again on each
 * composition.
 */
internal class ParkingSaleInfoContent(
    private val section: ParkingPick.DiscountPolicy,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 0.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The index is used only to recognise the last item when spacing.
            section.essential.forEachIndexed { index, item ->
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title is cut to one ellipsized line across the full width, so a long
                    // title never makes the item taller.
                    if (item.title.isNotEmpty()) {
                        Text(
                            text = item.title,
                            modifier = Modifier.fillMaxWidth(),
                            color = neutral1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = body1Regular,
                        )
                    }
                    if (item.description.isNotEmpty()) {
                        // This 1dp gap is added even when the title was empty and not drawn.
                        Spacer(modifier = Modifier.size(1.dp))
                        // Unlike the title, the description has no line limit and wraps freely.
                        Text(
                            text = item.description,
                            color = neutral2,
                            style = body1Regular,
                        )
                    }
                }
                // Spacers go only between items: with 3 items, indices 0 and 1 get one and index 2
                // does not, and an empty list produces none.
                if (index < section.essential.size - 1) {
                    Spacer(modifier = Modifier.size(16.dp))
                }
            }
            // The whole tinted box is left out when there are no description lines.
            if (section.description.isNotEmpty()) {
                // The 16dp gap is needed only when items were drawn above; otherwise the box
                // starts right under the top padding.
                if (section.essential.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
                // Clipping before background makes the bg2 fill follow the 2dp rounded corners,
                // and padding after background keeps the text inset inside the tinted area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(2.dp))
                        .background(bg2)
                        .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    section.description.forEachIndexed { index, line ->
                        Text(
                            text = line,
                            color = neutral2,
                            style = body2Regular,
                        )
                        // Same between-only rule as the items, with 10dp: two lines get exactly
                        // one spacer.
                        if (index != section.description.size - 1) {
                            Spacer(modifier = Modifier.height(10.dp))
                        }
                    }
                }
            }
        }
    }
}
