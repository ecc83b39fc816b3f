/*
 * Bundles event banners, an expanded flag and click and expand callbacks, each defaulting to
 * empty, false or no-op.
 */
package app.checkpoint

import app.electro.model.EventBanner

data class MainEventBanner(
    val eventBanners: List<EventBanner> = emptyList(),
    val isExpanded: Boolean = false,
    val adClick: (String, String) -> Unit = { _, _-> },
    val expandView: (Boolean) -> Unit = {}
)
