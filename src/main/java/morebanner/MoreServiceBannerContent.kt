package morebanner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.home2.MoreInUseNoticeBanner.ServiceBanner

/**
 * One in-use service card of the in-use notice tab: the banner's tag, its title and its data lines;
 * a tap hands the banner to onBannerClick.
 */
@Composable
fun MoreServiceBannerContent(
    item: ServiceBanner,
    onBannerClick: (ServiceBanner) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable { onBannerClick(item) }
            .padding(16.dp)
    ) {
        Text(text = item.tag.text, modifier = Modifier.padding(bottom = 4.dp))
        Text(text = item.title, fontWeight = FontWeight.Bold)
        item.dataArray.forEach { data ->
            Text(text = data.content, fontWeight = if (data.emphasized) FontWeight.Bold else FontWeight.Normal)
        }
    }
}
