/*
 * Bundles service and notice banner lists, each paired with one nullable representative banner;
 * the defaults mean no banners.
 */
package app.more2

import app.home2.MoreInUseNoticeBanner.NoticeBanner
import app.home2.MoreInUseNoticeBanner.ServiceBanner

data class MoreInUseNoticeInfo(
		val representServiceBanner: ServiceBanner? = null ,
		val representNoticeBanner: NoticeBanner? = null,
		val serviceBanners : List<ServiceBanner> = emptyList(),
		val noticeBanners : List<NoticeBanner> = emptyList()
)
