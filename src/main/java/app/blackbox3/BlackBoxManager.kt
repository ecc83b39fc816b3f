/*
 * Drives a single recording engine and manages the folder of recorded MP4 files. The engine's
 * listener pushes errors and states into two subjects, which are mapped to the app's
 * RecordingState, merged and delivered on the Android main thread through the stream that
 * startRecording returns. Reading blackBoxList first trims the folder: it deletes files whose
 * names break the expected pattern and, when the folder is over the configured limit, the oldest
 * files. It then builds item data from name tokens and media duration. Most other properties read
 * or write the injected settings directly, so their values persist there rather than in this
 * object.
 */
package app.blackbox3

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.camera.recorder.RecorderFormatProvider
import app.capture.factory.CaptureSessionFactory
import app.common3.BlackBoxRecorder
import app.drive.common.DateFormatter
import app.drive.common.FileUtils2
import app.model5.BlackBoxItemData
import app.navi.settings3.AppSettings
import blackbox.RecorderError
import blackbox.RecorderListener
import blackbox.RecorderState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import media.recorder.RecordOption
import media.recorder.RecorderFormat
import org.koin.core.component.KoinComponent
import blackbox2.BlackBoxRecorder as RecorderEngine
import timber.log.Timber

class BlackBoxManager(
    private val context: Context,
    settingPrefDataSource: AppSettings
) : KoinComponent, BlackBoxRecorder {

    private val settingPrefs = settingPrefDataSource
    /**
     * The base directory comes from a separate settings singleton, not from settingPrefs;
     * recordings live in its BlackBox subfolder.
     */
    private val saveDir: String = app.lab2.AppSettings.getInstance().getAppDataDir() + "DortaLorSDK/"
    override val blackBoxDirName = "BlackBox"
    override val blackBoxDir = saveDir + blackBoxDirName + "/"

    /**
     * Created once per manager; every control method below forwards to this single instance.
     */
    private val recorder: RecorderEngine = CaptureSessionFactory.create(context)

    /**
     * Accepted names are 8 digits, underscore, 6 digits, underscore, a name part, underscore, an
     * extra part and a .mp4 suffix, e.g. 12345678_123456_A_B.mp4; trimBlackBoxFolder deletes any
     * file whose whole name does not match.
     */
    private val filePattern =
        Pattern.compile("^[0-9]{8}_[0-9]{6}_[a-zA-Z0-9._가-힣ㄱ-ㅎㅏ-ㅣ\\u0020,/-]+_[a-zA-Z0-9._가-힣ㄱ-ㅎㅏ-ㅣ\\u0020!-~]+[.]{1}mp4$")
    /**
     * PublishSubjects replay nothing, so a subscriber only receives events emitted after it
     * subscribes.
     */
    private val errorSubject = PublishSubject.create<RecorderError>()
    private val stateSubject = PublishSubject.create<RecorderState>()

    /**
     * States and errors are each mapped by enum name to RecordingState and merged into one stream
     * observed on the main thread.
     */
    private val blackBoxState: Observable<BlackBoxRecorder.RecordingState> =
        stateSubject.map(BlackBoxStateMapper)
            .mergeWith(errorSubject.map(BlackBoxErrorMapper))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The listener is registered before initialize so any event raised during initialization
     * already reaches the subjects.
     */
    init {
        observeRecorderState()
        recorder.initialize()
    }

    /**
     * Every call returns the same shared stream; because it is backed by PublishSubjects, states
     * emitted before the caller subscribes are not delivered to it.
     */
    override fun startRecording(option: RecordOption): Observable<BlackBoxRecorder.RecordingState> {
        recorder.blackBoxOption = option
        recorder.startRecord()

        return blackBoxState
    }

    private fun observeRecorderState() {
        val recorderStateListener = object : RecorderListener {
            override fun onError(error: RecorderError) {
                errorSubject.onNext(error)

            }

            override fun onState(state: RecorderState) {
                stateSubject.onNext(state)
            }
        }

        recorder.addStateListener(recorderStateListener)
    }

    /**
     * Restarts with whatever option the last startRecording assigned, since blackBoxOption is not
     * reset here.
     */
    override fun reRecording() {
        recorder.stopRecord()
        recorder.startRecord()
    }

    override fun stopRecording() {
        recorder.stopRecord()
    }

    override fun release() {
        recorder.release()
    }

    /**
     * Reads and writes go straight to the settings store on every access; nothing is cached in
     * this object.
     */
    override var isUseBlackBox: Boolean
        get() = settingPrefs.blackBoxEnable
        set(useBlackBox) {
            settingPrefs.blackBoxEnable = useBlackBox
        }

    /**
     * Recomputed on every read: trims the folder, lists it, sorts it newest first and builds one
     * item per readable file, so each read touches the disk and may delete files.
     */
    override val blackBoxList: ArrayList<BlackBoxItemData>
        get() {
            trimBlackBoxFolder()
            val list = ArrayList<BlackBoxItemData>()
            val fileList = FileUtils2.getFileList(blackBoxDir)

            // A missing or empty folder yields an empty list.
            if (fileList == null || fileList.size <= 0) return list

            val count = fileList.size

            // 파일명의 날짜+시간 문자열 기준 최신 순 정렬
            val comparator = Comparator { file1: File, file2: File ->
                val datePart1 = getDatePart(file1.name, "_")
                val timePart1 = getTimePart(file1.name)
                val key1 = datePart1 + timePart1
                val datePart2 = getDatePart(file2.name, "_")
                val timePart2 = getTimePart(file2.name)
                val key2 = datePart2 + timePart2
                // Arguments are compared in reverse to get newest first; after trimming, every key
                // is 14 digits, so string order matches numeric order, e.g. 12345678123456 sorts
                // before 12345678123455.
                key2.compareTo(key1)
            }
            fileList.sortWith(comparator)
            for (i in 0 until count) {
                val file = fileList[i]

                try {
                    var name = file.name.trim()
                    var datePart = getDatePart(name, "_")
                    var fileDate = DateFormatter.dateFormatSlash(datePart)
                    // Name and extra parts are the third and fourth underscore-separated tokens; a
                    // name with fewer tokens throws, and the catch below deletes the file.
                    var namePart = getNamePart(name)
                    var extPart = getExtraPart(name)

                    val metaRetriver = MediaMetadataRetriever()
                    var length = try {
                        metaRetriver.setDataSource(context, Uri.fromFile(file))
                        // A missing duration makes !! throw and an unparsable one makes toLong
                        // throw; either way the catch below deletes the file, and the finally
                        // block releases the retriever on both paths.
                        metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                            .toLong()
                    } finally {
                        metaRetriver.release()
                    }

                    // Splits milliseconds into units, e.g. 3,725,000 ms gives 1 hour, leaving
                    // 125,000 ms for 2 minutes, leaving 5,000 ms for 5 seconds, so runTime becomes
                    // "1시간 2분 5초"; leftover milliseconds are dropped.
                    var hours = TimeUnit.MILLISECONDS.toHours(length)
                    length -= TimeUnit.HOURS.toMillis(hours)

                    var minutes = TimeUnit.MILLISECONDS.toMinutes(length)
                    length -= TimeUnit.MINUTES.toMillis(minutes)

                    var seconds = TimeUnit.MILLISECONDS.toSeconds(length)

                    var runTime = if (hours > 0) {
                        "${hours}시간 "
                    } else {
                        ""
                    }

                    runTime += if (minutes > 0) {
                        "${minutes}분 "
                    } else {
                        ""
                    }

                    runTime += if (seconds > 0) {
                        "${seconds}초"
                    } else {
                        ""
                    }

                    // All units at zero, as for a clip shorter than 1,000 ms, would leave the
                    // string empty, so it falls back to 0초.
                    if (runTime == "") {
                        runTime += "0초"
                    }

                    // The last argument is file.length(), in bytes.
                    list.add(
                        BlackBoxItemData(
                            file.name,
                            fileDate,
                            namePart,
                            extPart,
                            runTime,
                            file.length()
                        )

                    )
                } catch (e: Exception) {
                    // Any failure while reading a file, including a token or metadata error,
                    // deletes that file from disk instead of listing it.
                    Timber.d(e)
                    FileUtils2.deleteFile(file.absolutePath)
                }
            }

            return list
        }

    /**
     * 필터 조건에 유효하지 않은 파일 삭제, 폴더 최대 용량 초과 시 oldest file 삭제
     */
    private fun trimBlackBoxFolder() {

        //파일 조건 체크 잘못된 파일 삭제
        val fileList = FileUtils2.getFileList(blackBoxDir)
        // There is nothing to trim when the folder is missing or empty.
        if (fileList == null || fileList.size == 0) return

        val count = fileList.size
        // The size index is read once up front and decides the limit below.
        val fileFolderSizeIndex = settingPrefs.blackBoxFolderMaxSizeIndex


        for (i in 0 until count) {
            val file = fileList[i]
            val fileName = file.name

            // matches requires the whole name to fit the pattern; each mismatching file is deleted
            // and its path passed to refreshImgVideoFiles.
            if (fileName.matches(filePattern.pattern().toRegex()).not()) {
                var blackBoxFilePath = file.absolutePath
                FileUtils2.deleteFile(blackBoxFilePath)
                FileUtils2.refreshImgVideoFiles(context, blackBoxFilePath)
            }
        }

        //최대 용량 초과시 이전 파일 삭제
        val changedFileList = FileUtils2.getFileList(blackBoxDir)
        // The folder is listed again so the size pass only sorts files that survived the pattern
        // check.
        if (changedFileList == null || changedFileList.size == 0) return

        // Sizes become megabytes as floats, e.g. 1,610,612,736 bytes / 1,048,576 = 1536 MB, which
        // exceeds the 1024 MB limit of index 0.
        val MB = 1024 * 1024f

        // Folder Size
        var folderSize = FileUtils2.getDirSize(blackBoxDir) / MB

        //Folder Max Size Settings
        val folderMaxSize = when (fileFolderSizeIndex) {
            // Indices 0, 1 and 2 allow 1, 2 and 4 GiB; any other index uses the free disk space as
            // the limit.
            0 -> 1024f
            1 -> 2048f
            2 -> 4096f
            else -> FileUtils2.getAvailableSpace() / MB    //무제한 Disk Space Free Size
        }

        // Files are removed one at a time and the folder is re-measured after each deletion,
        // stopping as soon as it fits; if every file is removed without fitting, the loop simply
        // ends.
        if (folderSize > folderMaxSize) {
            // Newest first; equal keys compare as equal.
            // The 14-digit key fits in a Long.
            val comparator = Comparator { file1: File, file2: File ->
                val datePart1 = getDatePart(file1.name, "_")
                val timePart1 = getTimePart(file1.name)
                val key1 = (datePart1 + timePart1).toLong()
                val datePart2 = getDatePart(file2.name, "_")
                val timePart2 = getTimePart(file2.name)
                val key2 = (datePart2 + timePart2).toLong()
                key2.compareTo(key1)
            }
            changedFileList.sortWith(comparator)

            // sortWith: 최신 순 정렬, 끝(가장 오래된 파일)부터 삭제
            for (i in changedFileList.size - 1 downTo 0) {
                val oldestFile = changedFileList[i]
                FileUtils2.deleteFile(oldestFile.absolutePath)

                // Folder Size
                folderSize = FileUtils2.getDirSize(blackBoxDir) / MB
                if (folderSize <= folderMaxSize) break
            }
        }
    }

    /**
     * The delimiter is a regular expression passed to pickToken; every caller here passes "_".
     */
    private fun getDatePart(fileName: String, delimiters: String): String {
        return pickToken(fileName, delimiters, indice = 0)
    }

    private fun getTimePart(fileName: String): String {
        return pickToken(fileName, "_", indice = 1)
    }

    private fun getNamePart(fileName: String): String {
        return pickToken(fileName, "_", indice = 2)
    }

    private fun getExtraPart(fileName: String): String {
        return pickToken(fileName, "_", indice = 3)
    }

    /**
     * Trims, strips the extension, splits on the delimiter regex and returns the token at indice,
     * e.g. "12345678_123456_A_B.mp4" gives 12345678, 123456, A and B for indices 0 to 3; an index
     * beyond the token count throws ArrayIndexOutOfBoundsException.
     */
    private fun pickToken(fileName: String, delimiters: String, indice: Int): String {
        // Characters at or below space are trimmed from both ends before the last dot and
        // everything after it are cut.
        val trimmed = fileName.trim { it <= ' ' }.withoutExtension()
        val tokens = Regex(delimiters).split(trimmed)
        return when {
            tokens.isEmpty() -> arrayOf<String>()
            // A trailing empty token, as left by a name ending in the delimiter, is dropped along
            // with any empty tokens just before it; otherwise all tokens are kept.
            tokens.last().isNotEmpty() -> tokens.asSequence().take(tokens.lastIndex + 1)
                .toList().toTypedArray()

            else -> tokens.asSequence().take(tokens.lastIndex).toList().toTypedArray()
                .dropLastWhile(String::isEmpty).toTypedArray()
        }[indice]
    }

    // 마지막 '.' 이후(확장자) 제거
    private fun String.withoutExtension(): String {
        // With no dot the whole string is kept; e.g. "a.b.mp4" becomes "a.b".
        val dotIndex = lastIndexOf(".")
        return substring(0, if (dotIndex < 0) length else dotIndex)
    }

    override var isUseAudio: Boolean
        get() = settingPrefs.blackBoxAudio
        set(audioOn) {
            settingPrefs.blackBoxAudio = audioOn
        }

    /**
     * Same value as blackBoxDir, ending with a slash.
     */
    override val blackBoxFolderPath: String
        get() = blackBoxDir

    override var blackBoxQualityIndex: Int
        get() = settingPrefs.blackBoxQualityIndex
        set(index) {
            settingPrefs.blackBoxQualityIndex = index
        }

    /**
     * Rebuilt on each read from RecorderFormatProvider; supportRecorderFormatList below returns
     * the same mapping.
     */
    override val blackBoxQualityList: List<BlackBoxRecorder.BlackBoxRecorderFormatData>
        get() = RecorderFormatProvider.supportedRecorderFormats(context).map(::toQualityItem)

    /**
     * The limit is in bytes; 1024 * 1024 * 1024 is 1,073,741,824 and still fits in an Int, so only
     * the final 2L or 4L widens the product to Long, giving 2,147,483,648 and 4,294,967,296.
     */
    override val fileFolderMaxSize: Long
        get() {
            return when (settingPrefs.blackBoxFolderMaxSizeIndex) {
                0 -> 1024 * 1024 * 1024L
                1 -> 1024 * 1024 * 1024 * 2L
                2 -> 1024 * 1024 * 1024 * 4L
                // Index 3 returns -1, the index that trimBlackBoxFolder bounds only by free disk
                // space; unknown indices fall back to 1 GiB here.
                3 -> -1
                else -> 1024 * 1024 * 1024L
            }
        }

    /**
     * A changed index takes effect on the next trim, which runs whenever blackBoxList is read.
     */
    override var fileFolderMaxSizeIndex: Int
        get() = settingPrefs.blackBoxFolderMaxSizeIndex
        set(index) {
            settingPrefs.blackBoxFolderMaxSizeIndex = index
        }

    override var isBlackBoxOn: Boolean
        get() = settingPrefs.blackBoxOn
        set(enable) {
            settingPrefs.blackBoxOn = enable
        }

    override val supportRecorderFormatList: List<BlackBoxRecorder.BlackBoxRecorderFormatData>
        get() = RecorderFormatProvider.supportedRecorderFormats(context).map(::toQualityItem)
}

/**
 * Copies bitrate, framerate and resolution, and maps the encoder type by enum name; a type with no
 * matching constant becomes H264.
 */
private fun toQualityItem(format: RecorderFormat) = BlackBoxRecorder.BlackBoxRecorderFormatData(
    bitrate = format.bitrate,
    framerate = format.framerate,
    resolution = format.resolution,
    encoderType = try {
        BlackBoxRecorder.BlackBoxRecorderFormatData.EncoderType.valueOf(format.encoderType.name)
    } catch (e: IllegalArgumentException) {
        BlackBoxRecorder.BlackBoxRecorderFormatData.EncoderType.H264
    }
)
