/*
 * Renders one pre-expanded, expandable info section for each vertical service entry of a
 * ServiceInfo, stacked in a top-aligned column with bottom padding. Each section's heading is the
 * caller's title when one is given; otherwise it is a localized string built from that entry's
 * code.
 */
package app.booking.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking3.ServiceInfo
import app.navigation2.NaviVerticalStringIds
import app.verticalcode.toName
import vertical.common.compose.ExpandableInfos

@Composable
internal fun BookingServiceInfo(serviceInfo: ServiceInfo, title : String?) {
    // With an empty verticalServiceInfos list, nothing is emitted, not even the padded column.
    if (serviceInfo.verticalServiceInfos.isNotEmpty()) {
        Column(
            modifier = Modifier
                .padding(bottom = 90.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            serviceInfo.verticalServiceInfos.forEach {
                // A non-null title is reused for every section, so all headings match; with null,
                // each heading is the string resource formatted with toName(it.code).
                val bookingInfoTitle = title ?: stringResource(
                    id = NaviVerticalStringIds.navi_vertical_composite_booking_service_info,
                    toName(it.code)
                )
                ExpandableInfos(
                    title = bookingInfoTitle,
                    infos = it.infos,
                    expanded = true
                )
            }
        }
    }
}
