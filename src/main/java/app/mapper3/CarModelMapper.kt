/*
 * Copies a widget response's id, image, name and year unchanged into the domain widget.
 */
package app.mapper3

import app.electro.model.ElectroWidget
import app.electro.model2.ElectroWidgetResp

fun ElectroWidgetResp.toDomainModel(): ElectroWidget {
    return ElectroWidget(
        id = this.id,
        image = this.image,
        name = this.name,
        year = this.year
    )
}
