/*
 * Uploads the image of each error report item, then sends one report built from the upload results
 * and the caller's type, subtype and comment. The suspend invoke waits on the Rx chain and gives
 * back a Boolean for whether it succeeded.
 */
package app.errorreport.usecase

import app.params.EndPoint
import app.params.ReportFile
import app.params.ReportParams
import app.params.StartPoint
import app.drive.common.coordX
import app.drive.common.coordY
import app.drive.common.dateString
import app.entity.ErrorReportItemEntity
import app.util4.awaitResult
import errorreport2.ErrorReportApiRepository
import io.reactivex.Observable
import java.io.File

class ErrorReportSender(private val errorReportRepository: ErrorReportApiRepository) {
  suspend operator fun invoke(errorList: List<ErrorReportItemEntity>, type:String, subType:String?, comment:String) : Boolean {
    // concatMapSingle uploads one image at a time in list order, so the report files keep the
    // order of errorList.
    val result = Observable.fromIterable(errorList).concatMapSingle { errorItem ->
      errorReportRepository.uploadErrorReportImage(File(errorItem.imageUri)).map {
        errorItem to it
      }
    }.toList().map { resultList ->
      val startEntity = resultList.first().first
      // Each report file's coordinates and date string are parsed from the image file name with
      // ".png" removed.
      ReportParams(
        StartPoint(startEntity.from, startEntity.startX, startEntity.startY),
        EndPoint(startEntity.to, startEntity.goalX, startEntity.goalY, startEntity.goalRpFlag, "POI", startEntity.goalPoiId),
        startEntity.trandId,
        type,
        subType,
        comment,
        resultList.map { (errorItem, uploadResp) ->
          ReportFile(
            errorItem.netVer,
            uploadResp.url,
            errorItem.mapVer,
            File(errorItem.imageUri).name.replace(".png", "").trim().coordX().toInt(),
            File(errorItem.imageUri).name.replace(".png", "").trim().coordY().toInt(),
            File(errorItem.imageUri).name.replace(".png", "").trim().dateString(" ")
          )
        }
      )
    }.flatMap { param -> errorReportRepository.requestErrorReport(param).toSingleDefault(Unit) }

    // The result is the isSuccess of what awaitResult returns.
    return result.awaitResult().isSuccess
  }
}
