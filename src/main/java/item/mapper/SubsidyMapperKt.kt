/*
 * Maps a subsidy car model to a BrivaVikSubsidyItem, with the brand's desc as modelName and the
 * car's own name as carName.
 */
package item.mapper

import app.carinsurance.BrivaVikSubsidyItem
import app.lanrenia.BrivaVikSubsidyList

fun BrivaVikSubsidyList.CarModel.toItem() = BrivaVikSubsidyItem(
    imageUrl = this.imageUrl,
    minPrice = this.minPrice,
    maxPrice = this.maxPrice,
    modelName = this.brand.desc,
    carName = this.name,
    landingWebUrl = this.webViewUrl,
    isSupportedSubsidy = this.isSubsidySupported
)
