/*
 * Converts error report records between the stored entity form and the item form, in both
 * directions. Most fields pass through unchanged, and only the date string is rewritten through
 * DateFormatter. Each direction builds its target with positional arguments, so the argument order
 * must match the constructor's parameter order.
 */
package app.speech.store

import app.drive.common.DateFormatter
import app.entity.ErrorReportItemEntity
import app.report2.ErrorReportItem
import com.brisavik.navi.renewal.ui.mapper.MapperDelegate
import mapper.BidirectionalMapper

class RecentRouteMapper : BidirectionalMapper<ErrorReportItemEntity, ErrorReportItem> {

    private val mapperDelegate : MapperDelegate<ErrorReportItemEntity, ErrorReportItem> = MapperDelegate()

    override fun forwardMap(value: ErrorReportItemEntity): ErrorReportItem {
        // The entity's start and goal coordinates, goal POI id and goal route flag fill the item's
        // from/to slots purely by position.
        return ErrorReportItem(value.imageUri, value.infoUri
            , DateFormatter.dateFormatDateSpaceTimeWithoutSeconds(value.date)
            , value.from, value.to, value.address, value.netVer, value.mapVer, value.startX
            , value.startY, value.goalX, value.goalY
            , value.goalPoiId, value.goalRpFlag, value.trandId, value.checked)
    }

    /**
     * The reverse mapping reads fromX, fromY, toX, toY, toPoiId and toRpFlag back into the
     * entity's start and goal slots, again by position.
     */
    override fun reverseMap(value: ErrorReportItem): ErrorReportItemEntity {
        return ErrorReportItemEntity(value.imageUri, value.infoUri, DateFormatter.dateFormatNormalFromDot(value.date)
            , value.from, value.to, value.address, value.netVer, value.mapVer, value.fromX
            , value.fromY, value.toX, value.toY
            , value.toPoiId, value.toRpFlag, value.transId, value.checked)
    }
}
