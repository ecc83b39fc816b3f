/*
 * Copies a widget's id, image, name and year into the navi widget type.
 */
package app.mapping2

import app.electro.model.ElectroWidget
import navi.electro.NaviElectroWidget

fun ElectroWidget.toNavi() = NaviElectroWidget(
    id = this.id,
    image = this.image,
    name = this.name,
    year = this.year
)
