/*
 * Maps an EventTopBanner into a MainTopBannerItem by normalizing each optional string field one by
 * one.
 */
package app.charger2

import app.electro.model.EventTopBanner

// Empty strings become null; backspace characters are stripped from the title.
fun EventTopBanner.toItemModel(): MainTopBannerItem {
    // The title is checked for emptiness before backspaces are removed, so a title such as "\b\b"
    // passes the check and becomes "" rather than null; id and order are copied as they are.
    return MainTopBannerItem(
        id = this.id,
        kind = this.kind?.takeIf { it.isNotEmpty() },
        badge = this.badge?.takeIf { it.isNotEmpty() },
        title = this.title?.takeIf { it.isNotEmpty() }?.replace("\b", ""),
        subTitle = this.subTitle?.takeIf { it.isNotEmpty() },
        titleSoft = this.titleSoft?.takeIf { it.isNotEmpty() },
        landingUrl = this.landingUrl?.takeIf { it.isNotEmpty() },
        keyImgUrl = this.keyImgUrl?.takeIf { it.isNotEmpty() },
        bgImgUrl = this.bgImgUrl?.takeIf { it.isNotEmpty() },
        lottieImgUrl = this.lottieImgUrl?.takeIf { it.isNotEmpty() },
        order = this.order,
        tab = this.tab?.takeIf { it.isNotEmpty() },
        highlight_color = this.highlight_color?.takeIf { it.isNotEmpty() }
    )
}
