/*
 * Maps a parking VerticalUserAgreement to a TermContentItem, copying code, title, url and
 * required, and starting unchecked.
 */
package app.terms

import app.parking.model.VerticalUserAgreement

/**
 * VerticalUserAgreement to TermContentItem
 */
fun VerticalUserAgreement.toTermContentItem(): TermContentItem {
    return TermContentItem(
        code = this.code,
        title = this.title,
        landingUrl = this.url,
        required = this.required,
        isChecked = false
    )
}
