/*
 * Renders a collapsible parking filter panel made of rounded chip buttons: one chip per parking
 * option, plus a date chip. ParkingDetailFilterContent reads everything it shows from a
 * FilterState. It hands taps back through its callbacks and does not change that state itself. The
 * season toggle narrows the option chips to two types and hides the date chip.
 */
package parking.home.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.parking.filter.FilterState
import app.parking.filter.FilterState2.Filter.ParkingOptionItem.ParkingOption
import ui.compose.screen.FlowRow

/**
 * Pill chip for the date. Selection changes only the border and the text colour, and the chip's
 * height comes from its vertical padding.
 */
@Composable
fun DateFilterButton(
    name: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(32.dp))
            .then(
                if (selected) {
                    Modifier.border(
                        width = 0.9.dp,
                        DesignColorPalette.neutral3,
                        shape = RoundedCornerShape(32.dp)
                    )
                } else {
                    Modifier
                }
            )
            .background(DesignColorPalette.bg2, shape = RoundedCornerShape(32.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            color = if (selected) DesignColorPalette.neutral1 else DesignColorPalette.neutral2,
            style = body2Regular
        )
    }
}

/**
 * Differs from DateFilterButton in its fixed 36dp height, its centred text and an optional
 * onClick.
 */
@Composable
fun OptionFilterButton(
    name: String,
    selected: Boolean,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(32.dp))
            .then(if (selected) {
                Modifier.border(
                    width = 0.9.dp,
                    DesignColorPalette.neutral3,
                    shape = RoundedCornerShape(32.dp)
                )
            }else{
                Modifier
            })
            .background(DesignColorPalette.bg2, shape = RoundedCornerShape(32.dp))
            .then(if(onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .height(36.dp)
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = name,
            color = if (selected) DesignColorPalette.neutral1 else DesignColorPalette.neutral2,
            style = body2Regular
        )
    }
}

/**
 * Expands in and shrinks out over 500ms whenever visible flips. Content is only drawn while it is
 * visible or animating.
 */
@Composable
fun ParkingDetailFilterContent(
    visible: Boolean,
    filter: FilterState,
    onToggleOption: (type:ParkingOption) -> Unit,
    onClickDatePick:(()->Unit)
) = AnimatedVisibility(
    visible = visible,
    enter = expandVertically(animationSpec = tween(500)),
    exit = shrinkVertically(animationSpec = tween(500))
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 14.dp, end = 14.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Full-width 1dp divider at the top of the panel.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(DesignColorPalette.neutral6)
        )
        FlowRow(
            modifier = Modifier
                .padding(top = 10.dp),
            horizontalSpacing = 10.dp,
            verticalSpacing = 8.dp,
        ) {
            // With only the season toggle on, just the public-service and non-mechanical options are shown
            val filteredOptions = if (!filter.isToggleAll && !filter.isToggleParking && filter.isToggleSeason) {
                // Keeps the original order of filter.options. For example, four options of which
                // only PUBLIC_SERVICE and NON_MECHANICAL match give two chips. Every other toggle
                // combination shows all options.
                filter.options.filter { it.type == ParkingOption.PUBLIC_SERVICE || it.type == ParkingOption.NON_MECHANICAL }
            } else {
                filter.options
            }

            for (option in filteredOptions) {
                OptionFilterButton(
                    name = option.optionName,
                    selected = option.selected,
                    onClick = { onToggleOption(option.type) },
                )
            }

            // Shown whenever the season toggle is off, whatever the other toggles are. Its label
            // is currentDateStr and its highlight comes from isSelectedDate().
            if(filter.isToggleSeason.not()){
                DateFilterButton(
                    name = filter.currentDateStr,
                    selected = filter.isSelectedDate(),
                    onClick = onClickDatePick
                )
            }
        }
    }
}
