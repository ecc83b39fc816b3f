/*
 * Converts error-report items between the data and entity forms by copying fields positionally in
 * both directions. The entity takes one extra trailing value the data form lacks, so an entity
 * mapped back and then forward again has that value reset to false.
 */
package app.navi.mapper

import app.entity.ErrorReportItemEntity
import app.mapper4.BidirectionalMapper
import app.report.ErrorReportItemData
import com.brisavik.navi.component.setting.datasource.mapper.MapperDelegate

class NaviRouteMapper : BidirectionalMapper<ErrorReportItemData, ErrorReportItemEntity> {
    private val mapper = MapperDelegate<ErrorReportItemData, ErrorReportItemEntity>()

    /**
     * Arguments are positional, so their order must match the entity constructor; the final
     * argument is always false because the data form has nothing to supply it.
     */
    override fun forwardMap(value: ErrorReportItemData): ErrorReportItemEntity {
        return ErrorReportItemEntity(
            value.imageUri,
            value.infoUri,
            value.date,
            value.from,
            value.to,
            value.address,
            value.netVer,
            value.mapVer,
            value.startX,
            value.startY,
            value.goalX,
            value.goalY,
            value.goalPoiId,
            value.goalRpFlag,
            value.trandId,
            false
        )
    }

    /**
     * Same fields in the same order, leaving out the entity's final value.
     */
    override fun reverseMap(value: ErrorReportItemEntity): ErrorReportItemData {
        return ErrorReportItemData(
            value.imageUri,
            value.infoUri,
            value.date,
            value.from,
            value.to,
            value.address,
            value.netVer,
            value.mapVer,
            value.startX,
            value.startY,
            value.goalX,
            value.goalY,
            value.goalPoiId,
            value.goalRpFlag,
            value.trandId
        )
    }
}
