/*
 * Buys a DLC item through DlcApi, makes sure a file matching the server's MD5 hash is on disk, and
 * returns it as DlcContentInfo. While a purchase is in progress, invoke returns
 * NowDownloadingException. The flag is set when invoke is called and cleared in doFinally once the
 * chain ends or is disposed. The file work runs on the io scheduler. An existing valid file is
 * reused; otherwise the item is downloaded and checked. An empty path means no usable file was
 * obtained.
 */
package dlc.control

import com.brisavik.navi.drive.sdk.common.dlc.DlcDownloader
import com.brisavik.navi.renewal.domain.usecase.common.NowDownloadingException
import dlc.DlcContentInfo
import dlc.DlcPathInfoProvider
import dlc.DlcType
import dlc.GenderType
import dlc.LangType
import app.api.DlcApi
import app.beehive.dto.BuyDlcResp
import app.drive.common.FileUtils2
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DlcPurchaser(
    private val dlcService: DlcApi,
    private val dlcDownloader: DlcDownloader,
    private val dlcPathInfoProvider: DlcPathInfoProvider,
) {
    private var downloading = false

    operator fun invoke(contentId: String): Single<DlcContentInfo> {
        return if (downloading) {
            Single.error(NowDownloadingException())
        } else {
            downloading = true

            dlcService.buyDlc(contentId)
                .flatMap(::loadDlcContent)
                .doFinally(::clearDownloading)
        }
    }

    private fun loadDlcContent(resp: BuyDlcResp): Single<DlcContentInfo> {
        // A null or unrecognised type string becomes SOUND.
        val dlcType = toDlcType(resp.dlc.dlcType)
        return Single.fromCallable {
            resolveDlcFilePath(resp, this, dlcType)
        }
            .subscribeOn(Schedulers.io())
            .map { buildDlcContent(resp, it) }
    }

    private fun resolveDlcFilePath(
        resp: BuyDlcResp,
        purchaser: DlcPurchaser,
        dlcType: DlcType
    ): String {
        // If the URL's extension fails the check, nothing is downloaded and the empty path still
        // flows into buildDlcContent.
        if (!FileUtils2.isExtensionVoiceValid(resp.dlc.url)) {
            return ""
        }
        val tmpFilePath = purchaser.dlcPathInfoProvider.getDlContentsFilePath(resp.dlc.id, dlcType)
        // A file already on disk whose hash matches is returned without downloading again.
        return if (purchaser.isDlcValid(tmpFilePath, resp.dlc.hashKey)) {
            tmpFilePath
        } else {
            val newFilePath = purchaser.dlcDownloader.downloadDlc(dlcType, resp.dlc.id, resp.dlc.url)
            // A downloaded file with the wrong hash is deleted, and the empty path is returned
            // instead.
            if (!purchaser.isDlcValid(newFilePath, resp.dlc.hashKey)) {
                purchaser.deleteDlcFile(newFilePath)
                ""
            } else {
                newFilePath
            }
        }
    }

    private fun toDlcType(str: String?): DlcType {
        // Only the exact string "car_icon" maps to CAR_ICON, so "CAR_ICON" or null gives SOUND.
        return if (str == "car_icon") DlcType.CAR_ICON else DlcType.SOUND
    }

    private fun clearDownloading() {
        downloading = false
    }

    private fun isDlcValid(filePath: String, md5Hash: String): Boolean {
        // The existence check short-circuits, so the MD5 is computed only for a file that exists.
        return FileUtils2.isExistsFile(filePath) && FileUtils2.isMd5Valid(filePath, md5Hash)
    }

    private fun buildDlcContent(
        resp: BuyDlcResp,
        filePath: String
    ): DlcContentInfo {
        // contentType 0 gives FEMALE and any other value MALE. expireType 1 means expire. A
        // languageType with no matching LangType code falls back to KOREAN.
        return DlcContentInfo(
            contentId = resp.dlc.id,
            name = resp.dlc.name,
            filePath = filePath,
            md5Hash = resp.dlc.hashKey,
            genderType = if (resp.dlc.contentType == 0) GenderType.FEMALE else GenderType.MALE,
            dlcType = toDlcType(resp.dlc.dlcType),
            expire = resp.dlc.expireType == 1,
            imgUrl = resp.dlc.imgUrl,
            langType = LangType.entries.find { it.code == resp.dlc.languageType } ?: LangType.KOREAN
        )
    }

    private fun deleteDlcFile(filePath: String) {
        FileUtils2.deleteFile(filePath)
    }
}
