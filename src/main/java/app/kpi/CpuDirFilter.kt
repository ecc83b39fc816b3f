package app.kpi

import java.io.File
import java.io.FileFilter

/**
 * Accepts the per-core folders of /sys/devices/system/cpu (cpu0, cpu1, ...), so their count is
 * the number of cores.
 */
class CpuDirFilter : FileFilter {
    override fun accept(pathname: File): Boolean = Regex("cpu[0-9]+").matches(pathname.name)
}
