package morecontent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.home2.MoreInUseNoticeBanner.NoticeBanner
import app.home2.MoreInUseNoticeBanner.ServiceBanner
import app.more2.MoreInUseNoticeInfo

/**
 * The in-use / notice banner block of the more screen. Normally it shows only the representative
 * banner, the service banner before the notice banner, with a "more" link; with devMode on it
 * lists every service and notice banner.
 */
@Composable
fun MoreInUseNoticeBannerContent(
    banner: MoreInUseNoticeInfo,
    onServiceMoreClick: () -> Unit,
    onNoticeMoreClick: () -> Unit,
    devMode: Boolean,
    onItemClick: (ServiceBanner) -> Unit,
    onNoticeItemClick: (NoticeBanner) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        if (devMode) {
            banner.serviceBanners.forEach { ServiceBannerRow(it, onItemClick) }
            banner.noticeBanners.forEach { NoticeBannerRow(it, onNoticeItemClick) }
            MoreLink(onNoticeMoreClick)
        } else {
            val service = banner.representServiceBanner
            val notice = banner.representNoticeBanner
            when {
                service != null -> ServiceBannerRow(service, onItemClick)
                notice != null -> NoticeBannerRow(notice, onNoticeItemClick)
            }
            MoreLink(onServiceMoreClick)
        }
    }
}

@Composable
private fun ServiceBannerRow(banner: ServiceBanner, onClick: (ServiceBanner) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable { onClick(banner) }.padding(vertical = 8.dp)) {
        Text(text = banner.tag.text, modifier = Modifier.padding(end = 8.dp))
        Column {
            Text(text = banner.title, fontWeight = FontWeight.Bold)
            banner.dataArray.forEach { data ->
                Text(text = data.content, fontWeight = if (data.emphasized) FontWeight.Bold else FontWeight.Normal)
            }
        }
    }
}

@Composable
private fun NoticeBannerRow(banner: NoticeBanner, onClick: (NoticeBanner) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable { onClick(banner) }.padding(vertical = 8.dp)) {
        Text(text = banner.title, fontWeight = FontWeight.Bold)
        Text(text = banner.content)
    }
}

@Composable
private fun MoreLink(onClick: () -> Unit) {
    Text(text = "더보기", modifier = Modifier.clickable(onClick = onClick).padding(vertical = 8.dp))
}
