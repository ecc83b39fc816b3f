/*
 * Lists saved error-report captures and deletes them, wrapping file access in RxJava types. Each
 * PNG in the capture directory is paired with an info file that has the same base name in the info
 * directory. That info file is decoded with ByteReader into an ErrorReportItemData. Paths are
 * built by joining the AppSettings directory strings directly with file names, so those directory
 * values are expected to end with a separator. Directory listings run when a method is called,
 * while the per-file reading and deleting run only once the returned stream is subscribed.
 */
package app.errorreport2

import android.content.Context
import app.drive.common.FileUtils2 as FileUtils
import app.drive.common.dateString
import app.drive.theme2.ByteReader
import app.navi.settings2.AppSettings
import app.report.ErrorReportItemData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File

/**
 * Errorreport Store
 * 
 * エラーレポート関連ものの管理、操作を行うクラス
 */
class ErrorReportStore(private val context: Context, private val settingRepository: AppSettings) {

    /** 保存しているエラーレポートのフレーム画像ファイルのリストを取得 */
    fun getErrorReportItemList(): Observable<ErrorReportItemData> {
        val captureDir = settingRepository.errorCaptureDir
        val infoDir = settingRepository.errorCaptureInfoDir
        // A null listing becomes an empty Observable; otherwise each PNG produces exactly one
        // item, either parsed or default.
        return FileUtils.getFileList(captureDir)?.let { fileList ->
            Observable
                .fromIterable(fileList)
                .flatMapSingle { pngFile: File -> Single.create { singleEmitter: SingleEmitter<ErrorReportItemData> ->
                    val fileName = pngFile.name
                    // The base name is everything before the last dot, so with infoDir "/i/" the
                    // file "x.png" maps to "/i/x.info". A name without a dot makes substring throw
                    // here, outside the try, and that exception is not turned into a default item.
                    val infoFilePath = infoDir + fileName.substring(0, fileName.lastIndexOf(".")) + ".info"
                    val infoFilePath2 = infoDir + fileName.substring(0, fileName.lastIndexOf(".")) + ".info2"
                    val infoFilePath3 = infoDir + fileName.substring(0, fileName.lastIndexOf(".")) + ".info3"
                    var existsInfoFile = true
                    // Checks run in the order .info, .info2, .info3, and the first match wins;
                    // infoVersion records which one matched and decides how many fields are read.
                    var infoVersion = 1
                    // 1 がなければ 2 を 2 がなければ 3 を Info Data に選択
                    val infoFile =
                        if (FileUtils.isExistsFile(infoFilePath)) File(infoFilePath)
                        else if (FileUtils.isExistsFile(infoFilePath2)) {
                            infoVersion = 2
                            File(infoFilePath2)
                        } else if (FileUtils.isExistsFile(infoFilePath3)) {
                            infoVersion = 3
                            File(infoFilePath3)
                        } else { existsInfoFile = false; null }

                    if (existsInfoFile && infoFile != null) {
                        try {
                            // Fields must be read in the order they were written: three
                            // length-prefixed strings, then for version 2 and up an int and a
                            // string, then for version 3 four ints and three strings.
                            val byteReader = ByteReader(FileUtils.readFile(infoFile))
                            // Info Data version 1 のデータ読み出し
                            val bestShotLevel = byteReader.readStringWithIntLen()
                            val locationManagerMode = byteReader.readStringWithIntLen()
                            val locationDetection = byteReader.readStringWithIntLen()
                            // Info Data version 2 以上
                            var desktopModeUseState = -1
                            // Versions that lack these fields keep the defaults: -1 for ints,
                            // "cloud" for the mode string and empty strings for the opening page.
                            var desktopModeState = "cloud"
                            if (2 <= infoVersion) {
                                desktopModeUseState = byteReader.readInt()
                                desktopModeState = byteReader.readStringWithIntLen()
                            }
                            // Info Data version 3 以上
                            var youtubeLandscape = -1
                            var youtubeTabState = -1
                            var googleTabState = -1
                            var useAliveTabState = -1
                            var openingAppName = ""
                            var openingPageTitle = ""
                            var openingPageUrl = ""
                            if (3 <= infoVersion) {
                                youtubeLandscape = byteReader.readInt()
                                youtubeTabState = byteReader.readInt()
                                googleTabState = byteReader.readInt()
                                useAliveTabState = byteReader.readInt()
                                openingAppName = byteReader.readStringWithIntLen()
                                openingPageTitle = byteReader.readStringWithIntLen()
                                openingPageUrl = byteReader.readStringWithIntLen()
                            }
                            // The date text comes from the info file name after trimming control
                            // and space characters, not from the file contents.
                            val errorReportItemData = ErrorReportItemData(
                                pngFile.absolutePath, infoFile.absolutePath,
                                infoFile.name.trim { it <= ' ' }.dateString(" "),
                                bestShotLevel, locationManagerMode, locationDetection,
                                desktopModeUseState, desktopModeState,
                                youtubeLandscape, youtubeTabState, googleTabState, useAliveTabState,
                                openingAppName, openingPageTitle, openingPageUrl
                            )
                            singleEmitter.onSuccess(errorReportItemData)
                        } catch (e: Exception) {
                            // 万が一 info ファイルの読み込みに失敗した場合も初期値で通す
                            singleEmitter.onSuccess(ErrorReportItemData())
                        }
                    } else {
                        // Info Data がない場合は初期値で通す
                        singleEmitter.onSuccess(ErrorReportItemData())
                    }
                }}
        } ?:
        Observable.empty()
    }

    /**
     * Deletes the PNG, passes the same path to refreshImgVideoFiles, then deletes the info file;
     * it completes whatever the delete calls do.
     */
    fun deleteErrorReportItem(errorReportItemData: ErrorReportItemData): Completable = Completable.create { completableEmitter ->
        // 対応する png ファイル, info ファイルを削除
        val imageUri = errorReportItemData.imageUri
        FileUtils.deleteFile(imageUri)
        FileUtils.refreshImgVideoFiles(imageUri, context)
        FileUtils.deleteFile(errorReportItemData.infoUri)
        completableEmitter.onComplete()
    }

    /** 全てのキャプチャファイル(info, png)を消去する */
    fun deleteAllCapture() : Completable {
        // Only the capture directory is emptied; info files remain until deleteUselessInfo removes
        // them. A null listing completes at once.
        return FileUtils.getFileList(settingRepository.errorCaptureDir)?.let { fileList ->
            Observable.fromIterable(fileList)
                .flatMapCompletable { file -> Completable.create { completableEmitter ->
                    FileUtils.deleteFile(file.absolutePath)
                    completableEmitter.onComplete()
                }}
        } ?: Completable.complete()
    }

    /** capture が消されてて info だけ残ってる不要ファイルを削除 */
    fun deleteUselessInfo() : Completable {
        val captureDir = settingRepository.errorCaptureDir
        return FileUtils.getFileList(settingRepository.errorCaptureInfoDir)?.let { fileList ->
            Observable.fromIterable(fileList)
                .map { file -> Pair(file, File(captureDir + file.name.substring(0, file.name.lastIndexOf(".")) + ".png")) }
                .flatMapCompletable { (infoFile, file) -> Completable.create { completableEmitter ->
                    if (file.absolutePath.let { !FileUtils.isExistsFile(it) })
                        // The info file is deleted only when that PNG no longer exists.
                        FileUtils.deleteFile(infoFile.absolutePath)
                    completableEmitter.onComplete()
                } }
        } ?: Completable.complete()
    }
}
