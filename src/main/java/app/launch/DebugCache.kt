package app.launch

import com.kakao.i.TelteVio
import java.io.File
import org.apache.commons.io.FileUtils
import org.apache.commons.io.filefilter.FileFilterUtils
import timber.log.Timber

private const val ONE_DAY = 86_400_000L

/** Creates a time-stamped file in the debug directory after deleting files older than a day. */
fun createCacheFile(prefix: String, extension: String): File {
  val cacheDir = File(TelteVio.getConfig().debugDir)
  val now = System.currentTimeMillis()
  if (!cacheDir.exists()) {
    // mkdirs also creates any missing parent directories.
    cacheDir.mkdirs()
  }
  // Files last modified more than 24 hours ago are deleted.
  val ageFilter = FileFilterUtils.ageFileFilter(now - ONE_DAY)
  val oldFiles =
      FileFilterUtils.filter(ageFilter, File(TelteVio.getConfig().debugDir).listFiles().asIterable())
  if (oldFiles != null) {
    for (oldFile in oldFiles) {
      if (FileUtils.deleteQuietly(oldFile)) {
        Timber.tag("Cache").d("Delete old cache : $oldFile")
      }
    }
  }
  // %<t reuses the same timestamp: prefix "log" and extension "txt" give log_YYYYMMDDHHMMSS.txt.
  val outputFileName =
      String.format(
          "%s%tY%<tm%<td%<tH%<tM%<tS%s",
          "${prefix}_", System.currentTimeMillis(), ".$extension")
  return File(cacheDir, outputFileName)
}
