/*
 * Copies a notice response's id, image, title and url unchanged into the domain notice.
 */
package app.mapper3

import app.electro.model.ElectroNotice
import app.electro.model2.ElectroNoticeResp

fun ElectroNoticeResp.toDomain(): ElectroNotice {
    return ElectroNotice(
        id = this.id,
        image = this.image,
        title = this.title,
        url = this.url
    )
}
